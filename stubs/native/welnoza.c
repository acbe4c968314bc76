/*
 * Stand-in for the audio kit's native library (libwelnoza.so) behind com.welnoza.WelnoZa, which
 * can't be had. It hands the work to FFmpeg (libavformat, libavcodec, libswresample, libavutil);
 * mp3 is encoded by LAME through libavcodec's libmp3lame encoder.
 *
 * Files between the steps are WAV (RIFF, PCM 16-bit, or 8-bit unsigned where 8 is asked), as the
 * recorder writes them. Units: decode start/end in seconds (end < 0: to the end of the file); mix
 * timestamps in milliseconds; volumes are gains (1.0 = as is); fades in seconds; the encode
 * "layer" is the bit rate in bit/s. Percents are fractions from 0 to 1. Return codes index the
 * message arrays of WelnoZa.
 */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>
#include <string.h>
#include <stdlib.h>

#include <libavformat/avformat.h>
#include <libavcodec/avcodec.h>
#include <libavutil/audio_fifo.h>
#include <libavutil/channel_layout.h>
#include <libavutil/opt.h>
#include <libswresample/swresample.h>

/* Codes shared by the audio info and decode messages. */
enum { OPEN_OK = 0, OPEN_ENOMEM = 1, OPEN_EINPUT = 2, OPEN_ESTREAMINFO = 3, OPEN_ENOAUDIO = 4,
	OPEN_ENOCODEC = 5, OPEN_ECODECOPEN = 6 };

enum { DECODE_OK = 0, DECODE_ENOMEM = 1, DECODE_ESEEK = 8, DECODE_EOUTPUT = 9, DECODE_EDECODE = 10,
	DECODE_EWRITE = 11, DECODE_CANCELED = 14 };

enum { RESAMPLE_OK = 0, RESAMPLE_ESOURCE = 1, RESAMPLE_EDEST = 2, RESAMPLE_ESWR = 3,
	RESAMPLE_ENOMEM = 4, RESAMPLE_ERESAMPLE = 5, RESAMPLE_EWRITE = 6, RESAMPLE_CANCELED = 7 };

enum { MIX_OK = 0, MIX_EBACKGROUND = 1, MIX_EOUTPUT = 2, MIX_ENOMEM = 3, MIX_ERECORDED = 4,
	MIX_ERESAMPLE = 5, MIX_EWRITE = 8, MIX_CANCELED = 9 };

enum { ENCODE_OK = 0, ENCODE_ENOMEM = 1, ENCODE_EFORMAT = 2, ENCODE_EFORMATCTX = 3,
	ENCODE_ESUFFIX = 4, ENCODE_ENOENCODER = 5, ENCODE_ESOURCE = 6, ENCODE_ECODECOPEN = 7,
	ENCODE_ESTREAM = 8, ENCODE_EOUTPUT = 10, ENCODE_EHEADER = 11, ENCODE_ESWR = 13,
	ENCODE_EWRITE = 14, ENCODE_CANCELED = 15 };

static volatile int stopDecode, stopResample, stopMix, stopEncode;
static volatile double decodePercent, resamplePercent, mixPercent, encodePercent;

/* ---------------------------------------------------------------- reading any audio file */

#define RD_EDECODE (-1)
#define RD_ESWR (-2)
#define RD_ENOMEM (-3)

typedef struct
{
	AVFormatContext *fmt;
	AVCodecContext *dec;
	AVStream *st;
	AVPacket *pkt;
	AVFrame *frame;
	SwrContext *swr;
	int outRate;
	AVChannelLayout outLayout;
	enum AVSampleFormat outFmt;
	uint8_t *buf;			/* converted frames, packed */
	int bufFrames;
	int inputDone, done;
	int64_t firstPts;		/* time of the first decoded frame, AV_TIME_BASE units */
} Reader;

static void reader_close(Reader *r)
{
	swr_free(&r->swr);
	av_frame_free(&r->frame);
	av_packet_free(&r->pkt);
	avcodec_free_context(&r->dec);
	avformat_close_input(&r->fmt);
	av_freep(&r->buf);
	av_channel_layout_uninit(&r->outLayout);
}

/* Opens the best audio stream of path and its decoder. Returns an OPEN_ code. */
static int reader_open(Reader *r, const char *path)
{
	const AVCodec *codec;
	int idx;

	memset(r, 0, sizeof(*r));
	r->firstPts = AV_NOPTS_VALUE;
	if (avformat_open_input(&r->fmt, path, NULL, NULL) < 0)
		return OPEN_EINPUT;
	if (avformat_find_stream_info(r->fmt, NULL) < 0)
		return OPEN_ESTREAMINFO;
	idx = av_find_best_stream(r->fmt, AVMEDIA_TYPE_AUDIO, -1, -1, NULL, 0);
	if (idx < 0)
		return OPEN_ENOAUDIO;
	r->st = r->fmt->streams[idx];
	codec = avcodec_find_decoder(r->st->codecpar->codec_id);
	if (!codec)
		return OPEN_ENOCODEC;
	r->dec = avcodec_alloc_context3(codec);
	r->pkt = av_packet_alloc();
	r->frame = av_frame_alloc();
	if (!r->dec || !r->pkt || !r->frame)
		return OPEN_ENOMEM;
	if (avcodec_parameters_to_context(r->dec, r->st->codecpar) < 0)
		return OPEN_ECODECOPEN;
	r->dec->pkt_timebase = r->st->time_base;
	if (avcodec_open2(r->dec, codec, NULL) < 0)
		return OPEN_ECODECOPEN;
	return OPEN_OK;
}

static int reader_channels(Reader *r)
{
	return r->dec->ch_layout.nb_channels;
}

/* Sets what reader_read gives: packed frames of fmt at rate with channels. */
static void reader_set_output(Reader *r, int rate, int channels, enum AVSampleFormat fmt)
{
	r->outRate = rate;
	av_channel_layout_default(&r->outLayout, channels);
	r->outFmt = fmt;
}

/* Length of the stream in output frames, or -1 if the file does not tell. */
static int64_t reader_total_frames(Reader *r)
{
	if (r->fmt->duration == AV_NOPTS_VALUE || r->fmt->duration <= 0)
		return -1;
	return av_rescale(r->fmt->duration, r->outRate, AV_TIME_BASE);
}

static int reader_init_swr(Reader *r, AVFrame *f)
{
	AVChannelLayout in;
	int ret;

	if (f->ch_layout.order == AV_CHANNEL_ORDER_UNSPEC)
		av_channel_layout_default(&in, f->ch_layout.nb_channels);
	else if (av_channel_layout_copy(&in, &f->ch_layout) < 0)
		return RD_ENOMEM;
	ret = swr_alloc_set_opts2(&r->swr, &r->outLayout, r->outFmt, r->outRate,
			&in, f->format, f->sample_rate, 0, NULL);
	av_channel_layout_uninit(&in);
	if (ret < 0 || swr_init(r->swr) < 0)
		return RD_ESWR;
	return 0;
}

static int reader_convert(Reader *r, const uint8_t **in, int n)
{
	int cap = swr_get_out_samples(r->swr, n);
	int got;

	if (cap < 0)
		return RD_ESWR;
	if (cap == 0)
		return 0;
	if (cap > r->bufFrames)
	{
		av_freep(&r->buf);
		if (av_samples_alloc(&r->buf, NULL, r->outLayout.nb_channels, cap, r->outFmt, 0) < 0)
			return RD_ENOMEM;
		r->bufFrames = cap;
	}
	got = swr_convert(r->swr, &r->buf, cap, in, n);
	return got < 0 ? RD_ESWR : got;
}

/* The next chunk of converted frames in r->buf: its frame count, 0 at the end, RD_* on error. */
static int reader_read(Reader *r)
{
	int ret, n;

	for (;;)
	{
		if (r->done)
			return 0;
		ret = avcodec_receive_frame(r->dec, r->frame);
		if (ret == 0)
		{
			if (r->firstPts == AV_NOPTS_VALUE)
			{
				int64_t ts = r->frame->best_effort_timestamp;
				r->firstPts = ts == AV_NOPTS_VALUE ? 0
						: av_rescale_q(ts, r->st->time_base, AV_TIME_BASE_Q);
			}
			if (!r->swr && (ret = reader_init_swr(r, r->frame)) < 0)
				return ret;
			n = reader_convert(r, (const uint8_t **) r->frame->extended_data, r->frame->nb_samples);
			av_frame_unref(r->frame);
			if (n != 0)
				return n;
			continue;
		}
		if (ret == AVERROR_EOF)
		{
			r->done = 1;
			return r->swr ? reader_convert(r, NULL, 0) : 0;
		}
		if (ret != AVERROR(EAGAIN) || r->inputDone)
			return RD_EDECODE;
		if (av_read_frame(r->fmt, r->pkt) < 0)
		{
			r->inputDone = 1;
			avcodec_send_packet(r->dec, NULL);
			continue;
		}
		if (r->pkt->stream_index == r->st->index)
		{
			ret = avcodec_send_packet(r->dec, r->pkt);
			/* A damaged packet is skipped, as the ffmpeg tool does. */
			if (ret < 0 && ret != AVERROR_INVALIDDATA)
			{
				av_packet_unref(r->pkt);
				return RD_EDECODE;
			}
		}
		av_packet_unref(r->pkt);
	}
}

/* ---------------------------------------------------------------- writing WAV */

typedef struct
{
	FILE *f;
	int channels, bits;
	uint32_t dataBytes;
} WavOut;

static void put_le(uint8_t *p, uint32_t v, int n)
{
	int i;
	for (i = 0; i < n; i++)
		p[i] = (uint8_t) (v >> (8 * i));
}

static int wav_header(WavOut *w, int rate)
{
	uint8_t h[44];
	int block = w->channels * w->bits / 8;

	memcpy(h, "RIFF", 4);
	put_le(h + 4, 36 + w->dataBytes, 4);
	memcpy(h + 8, "WAVEfmt ", 8);
	put_le(h + 16, 16, 4);
	put_le(h + 20, 1, 2);
	put_le(h + 22, w->channels, 2);
	put_le(h + 24, rate, 4);
	put_le(h + 28, rate * block, 4);
	put_le(h + 32, block, 2);
	put_le(h + 34, w->bits, 2);
	memcpy(h + 36, "data", 4);
	put_le(h + 40, w->dataBytes, 4);
	return fseek(w->f, 0, SEEK_SET) == 0 && fwrite(h, 1, 44, w->f) == 44 ? 0 : -1;
}

static int wav_open(WavOut *w, const char *path, int rate, int channels, int bits)
{
	w->channels = channels;
	w->bits = bits;
	w->dataBytes = 0;
	w->f = fopen(path, "wb");
	if (!w->f)
		return -1;
	return wav_header(w, rate);
}

static int wav_write(WavOut *w, const uint8_t *data, int frames)
{
	size_t bytes = (size_t) frames * w->channels * w->bits / 8;
	if (fwrite(data, 1, bytes, w->f) != bytes)
		return -1;
	w->dataBytes += bytes;
	return 0;
}

/* Writes the final sizes into the header and closes the file. */
static int wav_close(WavOut *w, int rate)
{
	int ret;
	if (!w->f)
		return 0;
	ret = wav_header(w, rate);
	if (fclose(w->f) != 0)
		ret = -1;
	w->f = NULL;
	return ret;
}

static enum AVSampleFormat wav_format(int bits)
{
	return bits == 8 ? AV_SAMPLE_FMT_U8 : AV_SAMPLE_FMT_S16;
}

static double fraction(int64_t done, int64_t total)
{
	if (total <= 0 || done <= 0)
		return 0;
	return done >= total ? 1.0 : (double) done / total;
}

/* ---------------------------------------------------------------- JNI */

JNIEXPORT void JNICALL Java_com_welnoza_WelnoZa_nativeAvRegister(JNIEnv *env, jobject thiz)
{
	/* Formats and codecs register themselves in FFmpeg 4 and later; only the noise is lowered. */
	av_log_set_level(AV_LOG_ERROR);
}

JNIEXPORT jlongArray JNICALL Java_com_welnoza_WelnoZa_nativeGetAudioInfo(JNIEnv *env, jobject thiz,
		jstring inputFile)
{
	const char *path = (*env)->GetStringUTFChars(env, inputFile, NULL);
	jlong info[4] = { 0, 0, 0, 0 };
	jlongArray result;
	Reader r;

	info[0] = reader_open(&r, path);
	if (info[0] == OPEN_OK)
	{
		info[1] = r.dec->sample_rate;
		info[2] = reader_channels(&r);
		info[3] = av_get_bytes_per_sample(r.dec->sample_fmt) * 8;
	}
	reader_close(&r);
	(*env)->ReleaseStringUTFChars(env, inputFile, path);
	result = (*env)->NewLongArray(env, 4);
	if (result)
		(*env)->SetLongArrayRegion(env, result, 0, 4, info);
	return result;
}

JNIEXPORT void JNICALL Java_com_welnoza_WelnoZa_nativeStopDecode(JNIEnv *env, jobject thiz)
{
	stopDecode = 1;
}

JNIEXPORT void JNICALL Java_com_welnoza_WelnoZa_nativeStopResample(JNIEnv *env, jobject thiz)
{
	stopResample = 1;
}

JNIEXPORT void JNICALL Java_com_welnoza_WelnoZa_nativeStopMix(JNIEnv *env, jobject thiz)
{
	stopMix = 1;
}

JNIEXPORT void JNICALL Java_com_welnoza_WelnoZa_nativeStopEncode(JNIEnv *env, jobject thiz)
{
	stopEncode = 1;
}

JNIEXPORT jdouble JNICALL Java_com_welnoza_WelnoZa_nativeGetDecodePercent(JNIEnv *env, jobject thiz)
{
	return decodePercent;
}

JNIEXPORT jdouble JNICALL Java_com_welnoza_WelnoZa_nativeGetResamplePercent(JNIEnv *env, jobject thiz)
{
	return resamplePercent;
}

JNIEXPORT jdouble JNICALL Java_com_welnoza_WelnoZa_nativeGetAudioMixPercent(JNIEnv *env, jobject thiz)
{
	return mixPercent;
}

JNIEXPORT jdouble JNICALL Java_com_welnoza_WelnoZa_nativeGetEncodePercent(JNIEnv *env, jobject thiz)
{
	return encodePercent;
}

/* Decodes [start, end) seconds of any audio file into a 16-bit WAV at the file's own rate. */
static int decode(const char *in, const char *out, int start, int end)
{
	Reader r;
	WavOut w = { 0 };
	int ret, rate, channels, n, created = 0;
	int64_t startFrame, endFrame, pos = -1, total, origin, seekTo;

	ret = reader_open(&r, in);
	if (ret != OPEN_OK)
		goto done;
	rate = r.dec->sample_rate;
	channels = reader_channels(&r);
	reader_set_output(&r, rate, channels, AV_SAMPLE_FMT_S16);
	startFrame = (int64_t) start * rate;
	endFrame = end < 0 ? reader_total_frames(&r) : (int64_t) end * rate;
	total = endFrame - startFrame;
	/*
	 * Times count from the first sample of the stream (an mp3's starts after the encoder delay).
	 * The seek lands half a second early: the frames just after a seek decode damaged (mp3 frames
	 * borrow bits from the ones before), and everything before the start is dropped below.
	 */
	origin = r.fmt->start_time == AV_NOPTS_VALUE ? 0 : r.fmt->start_time;
	seekTo = origin + (int64_t) start * AV_TIME_BASE - AV_TIME_BASE / 2;
	if (start > 0 && avformat_seek_file(r.fmt, -1, INT64_MIN, seekTo, seekTo, 0) < 0)
	{
		ret = DECODE_ESEEK;
		goto done;
	}
	ret = wav_open(&w, out, rate, channels, 16);
	created = w.f != NULL;
	if (ret < 0)
	{
		ret = DECODE_EOUTPUT;
		goto done;
	}
	while ((n = reader_read(&r)) > 0)
	{
		const uint8_t *p = r.buf;
		int64_t skip;

		if (stopDecode)
		{
			ret = DECODE_CANCELED;
			goto done;
		}
		if (pos < 0)
			pos = av_rescale(r.firstPts - origin, rate, AV_TIME_BASE);
		/* Frames before the start (the seek lands on a packet edge) are dropped. */
		skip = startFrame - pos;
		if (skip > 0)
		{
			skip = skip > n ? n : skip;
			p += skip * channels * 2;
			n -= skip;
			pos += skip;
		}
		if (end >= 0 && pos + n > endFrame)
			n = endFrame > pos ? endFrame - pos : 0;
		if (n > 0 && wav_write(&w, p, n) < 0)
		{
			ret = DECODE_EWRITE;
			goto done;
		}
		pos += n;
		decodePercent = fraction(pos - startFrame, total);
		if (end >= 0 && pos >= endFrame)
			break;
	}
	if (n == RD_ENOMEM)
		ret = DECODE_ENOMEM;
	else if (n < 0)
		ret = DECODE_EDECODE;
	else if (wav_close(&w, rate) < 0)
		ret = DECODE_EWRITE;
	else
	{
		ret = DECODE_OK;
		decodePercent = 1.0;
	}
done:
	if (w.f)
		fclose(w.f);
	if (ret != DECODE_OK && created)
		remove(out);
	reader_close(&r);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_welnoza_WelnoZa_nativeDecode(JNIEnv *env, jobject thiz,
		jstring inputFile, jstring outputFile, jint startTime, jint endTime)
{
	const char *in = (*env)->GetStringUTFChars(env, inputFile, NULL);
	const char *out = (*env)->GetStringUTFChars(env, outputFile, NULL);
	int ret;

	stopDecode = 0;
	decodePercent = 0;
	ret = decode(in, out, startTime, endTime);
	(*env)->ReleaseStringUTFChars(env, inputFile, in);
	(*env)->ReleaseStringUTFChars(env, outputFile, out);
	return ret;
}

/* Converts any audio file into a WAV of the rate, channels and bits asked. */
static int resample(const char *in, const char *out, int rate, int channels, int bits)
{
	Reader r;
	WavOut w = { 0 };
	int ret, n, created;
	int64_t pos = 0, total;

	if (reader_open(&r, in) != OPEN_OK)
	{
		reader_close(&r);
		return RESAMPLE_ESOURCE;
	}
	reader_set_output(&r, rate, channels, wav_format(bits));
	total = reader_total_frames(&r);
	ret = wav_open(&w, out, rate, channels, bits);
	created = w.f != NULL;
	if (ret < 0)
	{
		ret = RESAMPLE_EDEST;
		goto done;
	}
	while ((n = reader_read(&r)) > 0)
	{
		if (stopResample)
		{
			ret = RESAMPLE_CANCELED;
			goto done;
		}
		if (wav_write(&w, r.buf, n) < 0)
		{
			ret = RESAMPLE_EWRITE;
			goto done;
		}
		pos += n;
		resamplePercent = fraction(pos, total);
	}
	if (n == RD_ESWR)
		ret = RESAMPLE_ESWR;
	else if (n == RD_ENOMEM)
		ret = RESAMPLE_ENOMEM;
	else if (n < 0)
		ret = RESAMPLE_ERESAMPLE;
	else if (wav_close(&w, rate) < 0)
		ret = RESAMPLE_EWRITE;
	else
	{
		ret = RESAMPLE_OK;
		resamplePercent = 1.0;
	}
done:
	if (w.f)
		fclose(w.f);
	if (ret != RESAMPLE_OK && created)
		remove(out);
	reader_close(&r);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_welnoza_WelnoZa_nativeResample(JNIEnv *env, jobject thiz,
		jstring inputFile, jstring outputFile, jlong outSampleRate, jint outChannels, jint outSampleFormat)
{
	const char *in = (*env)->GetStringUTFChars(env, inputFile, NULL);
	const char *out = (*env)->GetStringUTFChars(env, outputFile, NULL);
	int ret;

	stopResample = 0;
	resamplePercent = 0;
	ret = resample(in, out, (int) outSampleRate, outChannels, outSampleFormat);
	(*env)->ReleaseStringUTFChars(env, inputFile, in);
	(*env)->ReleaseStringUTFChars(env, outputFile, out);
	return ret;
}

typedef struct
{
	float *samples;			/* packed, at the mix rate and channels */
	int64_t frames;
	int64_t at;				/* first frame in the mix */
} Piece;

/* Reads a whole file as packed float at the mix rate and channels. Returns a MIX_ code. */
static int read_piece(Piece *p, const char *path, int rate, int channels)
{
	Reader r;
	int n, cap = 0;

	p->samples = NULL;
	p->frames = 0;
	if (reader_open(&r, path) != OPEN_OK)
	{
		reader_close(&r);
		return MIX_ERECORDED;
	}
	reader_set_output(&r, rate, channels, AV_SAMPLE_FMT_FLT);
	while ((n = reader_read(&r)) > 0)
	{
		if (p->frames + n > cap)
		{
			float *grown;
			cap = (int) (p->frames + n) * 2;
			grown = realloc(p->samples, (size_t) cap * channels * sizeof(float));
			if (!grown)
			{
				n = RD_ENOMEM;
				break;
			}
			p->samples = grown;
		}
		memcpy(p->samples + p->frames * channels, r.buf, (size_t) n * channels * sizeof(float));
		p->frames += n;
	}
	reader_close(&r);
	if (n == RD_ENOMEM)
		return MIX_ENOMEM;
	return n < 0 ? MIX_ERECORDED : MIX_OK;
}

#define MIX_CHUNK 4096

/*
 * Mixes the background (scaled by bgVolume) with each recorded piece (scaled by recordVolume)
 * from its timestamp on. The mix runs at the background's rate and channels and lasts until both
 * the background and the last piece have ended; it is written as a WAV of the rate, channels and
 * bits asked (0: the background's rate and channels, 16 bits).
 */
static int audio_mix(const char *bgFile, double bgVolume, const char **files, const int *timestamps,
		int count, double recordVolume, const char *mixedFile, int outRate, int outChannels, int outBits)
{
	Reader bg;
	Piece *pieces;
	SwrContext *swr = NULL;
	AVChannelLayout mixLayout, outLayout;
	WavOut w = { 0 };
	float *chunk = NULL;
	uint8_t *outBuf = NULL;
	int rate, channels, chunkFrames = MIX_CHUNK, outCap = 0, i, ret, n = 0, bgDone = 0, created = 0;
	int64_t pos = 0, end = 0, total;

	pieces = calloc(count > 0 ? count : 1, sizeof(Piece));
	if (!pieces)
		return MIX_ENOMEM;
	if (reader_open(&bg, bgFile) != OPEN_OK)
	{
		reader_close(&bg);
		free(pieces);
		return MIX_EBACKGROUND;
	}
	rate = bg.dec->sample_rate;
	channels = reader_channels(&bg);
	reader_set_output(&bg, rate, channels, AV_SAMPLE_FMT_FLT);
	av_channel_layout_default(&mixLayout, channels);
	if (outRate <= 0)
		outRate = rate;
	if (outChannels <= 0)
		outChannels = channels;
	if (outBits <= 0)
		outBits = 16;
	av_channel_layout_default(&outLayout, outChannels);

	for (i = 0; i < count; i++)
	{
		ret = read_piece(&pieces[i], files[i], rate, channels);
		if (ret != MIX_OK)
			goto done;
		pieces[i].at = av_rescale(timestamps[i], rate, 1000);
		if (pieces[i].at + pieces[i].frames > end)
			end = pieces[i].at + pieces[i].frames;
	}
	total = reader_total_frames(&bg);
	total = total > end ? total : end;

	if (swr_alloc_set_opts2(&swr, &outLayout, wav_format(outBits), outRate,
			&mixLayout, AV_SAMPLE_FMT_FLT, rate, 0, NULL) < 0 || swr_init(swr) < 0)
	{
		ret = MIX_ERESAMPLE;
		goto done;
	}
	chunk = malloc((size_t) MIX_CHUNK * channels * sizeof(float));
	if (!chunk)
	{
		ret = MIX_ENOMEM;
		goto done;
	}
	ret = wav_open(&w, mixedFile, outRate, outChannels, outBits);
	created = w.f != NULL;
	if (ret < 0)
	{
		ret = MIX_EOUTPUT;
		goto done;
	}
	for (;;)
	{
		int frames, got, cap;

		if (stopMix)
		{
			ret = MIX_CANCELED;
			goto done;
		}
		if (!bgDone)
		{
			n = reader_read(&bg);
			if (n == RD_ENOMEM)
			{
				ret = MIX_ENOMEM;
				goto done;
			}
			if (n < 0)
			{
				ret = MIX_EBACKGROUND;
				goto done;
			}
			bgDone = n == 0;
		}
		if (!bgDone)
		{
			if (n > chunkFrames)
			{
				float *grown = realloc(chunk, (size_t) n * channels * sizeof(float));
				if (!grown)
				{
					ret = MIX_ENOMEM;
					goto done;
				}
				chunk = grown;
				chunkFrames = n;
			}
			frames = n;
			for (i = 0; i < frames * channels; i++)
				chunk[i] = (float) (((const float *) bg.buf)[i] * bgVolume);
		}
		else
		{
			if (pos >= end)
				break;
			frames = end - pos > MIX_CHUNK ? MIX_CHUNK : (int) (end - pos);
			memset(chunk, 0, (size_t) frames * channels * sizeof(float));
		}
		for (i = 0; i < count; i++)
		{
			Piece *p = &pieces[i];
			int64_t from = p->at > pos ? p->at : pos;
			int64_t to = p->at + p->frames < pos + frames ? p->at + p->frames : pos + frames;
			int64_t f;
			int c;

			for (f = from; f < to; f++)
				for (c = 0; c < channels; c++)
					chunk[(f - pos) * channels + c] +=
							(float) (p->samples[(f - p->at) * channels + c] * recordVolume);
		}
		for (i = 0; i < frames * channels; i++)
			chunk[i] = chunk[i] > 1.0f ? 1.0f : chunk[i] < -1.0f ? -1.0f : chunk[i];

		cap = swr_get_out_samples(swr, frames);
		if (cap > outCap)
		{
			av_freep(&outBuf);
			if (av_samples_alloc(&outBuf, NULL, outChannels, cap, wav_format(outBits), 0) < 0)
			{
				ret = MIX_ENOMEM;
				goto done;
			}
			outCap = cap;
		}
		got = swr_convert(swr, &outBuf, outCap, (const uint8_t **) &chunk, frames);
		if (got < 0)
		{
			ret = MIX_ERESAMPLE;
			goto done;
		}
		if (wav_write(&w, outBuf, got) < 0)
		{
			ret = MIX_EWRITE;
			goto done;
		}
		pos += frames;
		mixPercent = fraction(pos, total);
	}
	n = outCap > 0 ? swr_convert(swr, &outBuf, outCap, NULL, 0) : 0;
	if (n < 0)
		ret = MIX_ERESAMPLE;
	else if (wav_write(&w, outBuf, n) < 0 || wav_close(&w, outRate) < 0)
		ret = MIX_EWRITE;
	else
	{
		ret = MIX_OK;
		mixPercent = 1.0;
	}
done:
	if (w.f)
		fclose(w.f);
	if (ret != MIX_OK && created)
		remove(mixedFile);
	for (i = 0; i < count; i++)
		free(pieces[i].samples);
	free(pieces);
	free(chunk);
	av_freep(&outBuf);
	swr_free(&swr);
	reader_close(&bg);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_welnoza_WelnoZa_nativeAudioMix(JNIEnv *env, jobject thiz,
		jstring bgFile, jdouble bgVolume, jobjectArray orderedRecordedFiles, jintArray sortedTimestamps,
		jdouble recordVolume, jstring mixedFile, jlong outSampleRate, jint outChannels, jint outSampleFormat)
{
	const char *bg = (*env)->GetStringUTFChars(env, bgFile, NULL);
	const char *mixed = (*env)->GetStringUTFChars(env, mixedFile, NULL);
	int count = (*env)->GetArrayLength(env, orderedRecordedFiles);
	int stamps = (*env)->GetArrayLength(env, sortedTimestamps);
	const char **files;
	jstring *refs;
	jint *ts;
	int i, ret;

	if (stamps < count)
		count = stamps;
	stopMix = 0;
	mixPercent = 0;
	files = calloc(count > 0 ? count : 1, sizeof(char *));
	refs = calloc(count > 0 ? count : 1, sizeof(jstring));
	ts = (*env)->GetIntArrayElements(env, sortedTimestamps, NULL);
	if (!files || !refs || !ts)
		ret = MIX_ENOMEM;
	else
	{
		for (i = 0; i < count; i++)
		{
			refs[i] = (jstring) (*env)->GetObjectArrayElement(env, orderedRecordedFiles, i);
			files[i] = (*env)->GetStringUTFChars(env, refs[i], NULL);
		}
		ret = audio_mix(bg, bgVolume, files, ts, count, recordVolume, mixed,
				(int) outSampleRate, outChannels, outSampleFormat);
		for (i = 0; i < count; i++)
		{
			(*env)->ReleaseStringUTFChars(env, refs[i], files[i]);
			(*env)->DeleteLocalRef(env, refs[i]);
		}
	}
	if (ts)
		(*env)->ReleaseIntArrayElements(env, sortedTimestamps, ts, JNI_ABORT);
	free(files);
	free(refs);
	(*env)->ReleaseStringUTFChars(env, bgFile, bg);
	(*env)->ReleaseStringUTFChars(env, mixedFile, mixed);
	return ret;
}

/* The supported rate nearest to rate, or rate itself when the encoder takes any. */
static int encoder_rate(const AVCodec *codec, int rate)
{
	const int *r = codec->supported_samplerates;
	int best = rate, diff = -1;

	for (; r && *r; r++)
		if (diff < 0 || abs(*r - rate) < diff)
		{
			diff = abs(*r - rate);
			best = *r;
		}
	return best;
}

typedef struct
{
	AVFormatContext *oc;
	AVCodecContext *enc;
	AVStream *st;
	AVPacket *pkt;
} Output;

static int send_frame(Output *o, AVFrame *frame)
{
	int ret = avcodec_send_frame(o->enc, frame);

	if (ret < 0)
		return -1;
	for (;;)
	{
		ret = avcodec_receive_packet(o->enc, o->pkt);
		if (ret == AVERROR(EAGAIN) || ret == AVERROR_EOF)
			return 0;
		if (ret < 0)
			return -1;
		av_packet_rescale_ts(o->pkt, o->enc->time_base, o->st->time_base);
		o->pkt->stream_index = o->st->index;
		if (av_interleaved_write_frame(o->oc, o->pkt) < 0)
			return -1;
	}
}

/*
 * Encodes a WAV (or any audio file) as MP3 (LAME) or A-law WAV, with a linear fade-in over the
 * first fadeIn seconds and a fade-out over the last fadeOut seconds.
 */
static int encode(const char *in, const char *out, const char *type, int needFadein, double fadeIn,
		int needFadeout, double fadeOut, int bitRate)
{
	Reader r;
	Output o = { 0 };
	const AVCodec *codec;
	AVFrame *frame = NULL;
	AVAudioFifo *fifo = NULL;
	SwrContext *swr = NULL;
	float *chunk = NULL;
	int ret, n = 0, channels, rate, frameSize, opened = 0;
	int64_t total, pos = 0, fadeInFrames, fadeOutFrames;

	memset(&r, 0, sizeof(r));
	if (strcmp(type, "MP3") == 0)
		codec = avcodec_find_encoder_by_name("libmp3lame");
	else if (strcmp(type, "PCM_ALAW") == 0)
		codec = avcodec_find_encoder(AV_CODEC_ID_PCM_ALAW);
	else
		return ENCODE_ESUFFIX;
	if (!codec)
		return ENCODE_ENOENCODER;
	ret = avformat_alloc_output_context2(&o.oc, NULL, NULL, out);
	if (ret < 0)
		return ret == AVERROR(ENOMEM) ? ENCODE_EFORMATCTX : ENCODE_EFORMAT;

	if (reader_open(&r, in) != OPEN_OK)
	{
		ret = ENCODE_ESOURCE;
		goto done;
	}
	channels = reader_channels(&r) > 2 ? 2 : reader_channels(&r);
	rate = encoder_rate(codec, r.dec->sample_rate);
	reader_set_output(&r, rate, channels, AV_SAMPLE_FMT_FLT);

	o.st = avformat_new_stream(o.oc, NULL);
	if (!o.st)
	{
		ret = ENCODE_ESTREAM;
		goto done;
	}
	o.enc = avcodec_alloc_context3(codec);
	o.pkt = av_packet_alloc();
	frame = av_frame_alloc();
	if (!o.enc || !o.pkt || !frame)
	{
		ret = ENCODE_ENOMEM;
		goto done;
	}
	o.enc->sample_rate = rate;
	av_channel_layout_default(&o.enc->ch_layout, channels);
	o.enc->sample_fmt = codec->sample_fmts ? codec->sample_fmts[0] : AV_SAMPLE_FMT_S16;
	o.enc->bit_rate = bitRate;
	o.enc->time_base = (AVRational) { 1, rate };
	if (o.oc->oformat->flags & AVFMT_GLOBALHEADER)
		o.enc->flags |= AV_CODEC_FLAG_GLOBAL_HEADER;
	if (avcodec_open2(o.enc, codec, NULL) < 0)
	{
		ret = ENCODE_ECODECOPEN;
		goto done;
	}
	if (avcodec_parameters_from_context(o.st->codecpar, o.enc) < 0)
	{
		ret = ENCODE_ESTREAM;
		goto done;
	}
	o.st->time_base = o.enc->time_base;
	if (!(o.oc->oformat->flags & AVFMT_NOFILE))
	{
		if (avio_open(&o.oc->pb, out, AVIO_FLAG_WRITE) < 0)
		{
			ret = ENCODE_EOUTPUT;
			goto done;
		}
		opened = 1;
	}
	if (avformat_write_header(o.oc, NULL) < 0)
	{
		ret = ENCODE_EHEADER;
		goto done;
	}

	if (swr_alloc_set_opts2(&swr, &o.enc->ch_layout, o.enc->sample_fmt, rate,
			&o.enc->ch_layout, AV_SAMPLE_FMT_FLT, rate, 0, NULL) < 0 || swr_init(swr) < 0)
	{
		ret = ENCODE_ESWR;
		goto done;
	}
	frameSize = o.enc->frame_size > 0 ? o.enc->frame_size : 1024;
	fifo = av_audio_fifo_alloc(AV_SAMPLE_FMT_FLT, channels, frameSize * 2);
	chunk = malloc((size_t) frameSize * channels * sizeof(float));
	if (!fifo || !chunk)
	{
		ret = ENCODE_ENOMEM;
		goto done;
	}

	total = reader_total_frames(&r);
	if (total < 0 && needFadeout)
	{
		/* The file does not tell its length: count it first. */
		Reader count;
		int c;
		total = 0;
		if (reader_open(&count, in) == OPEN_OK)
		{
			reader_set_output(&count, rate, channels, AV_SAMPLE_FMT_FLT);
			while ((c = reader_read(&count)) > 0)
				total += c;
		}
		reader_close(&count);
	}
	fadeInFrames = needFadein ? (int64_t) (fadeIn * rate) : 0;
	fadeOutFrames = needFadeout ? (int64_t) (fadeOut * rate) : 0;

	for (;;)
	{
		int inputDone = 0, take, i, c;

		if (stopEncode)
		{
			ret = ENCODE_CANCELED;
			goto done;
		}
		while (av_audio_fifo_size(fifo) < frameSize && !inputDone)
		{
			n = reader_read(&r);
			if (n < 0)
			{
				ret = n == RD_ENOMEM ? ENCODE_ENOMEM : n == RD_ESWR ? ENCODE_ESWR : ENCODE_ESOURCE;
				goto done;
			}
			if (n == 0)
				inputDone = 1;
			else if (av_audio_fifo_write(fifo, (void **) &r.buf, n) < n)
			{
				ret = ENCODE_ENOMEM;
				goto done;
			}
		}
		take = av_audio_fifo_size(fifo) < frameSize ? av_audio_fifo_size(fifo) : frameSize;
		if (take == 0)
			break;
		av_audio_fifo_read(fifo, (void **) &chunk, take);
		for (i = 0; i < take; i++)
		{
			int64_t f = pos + i;
			double gain = 1.0;
			if (f < fadeInFrames)
				gain = (double) f / fadeInFrames;
			if (fadeOutFrames > 0 && total > 0 && f >= total - fadeOutFrames)
			{
				double g = (double) (total - f) / fadeOutFrames;
				gain *= g < 0 ? 0 : g;
			}
			if (gain != 1.0)
				for (c = 0; c < channels; c++)
					chunk[i * channels + c] = (float) (chunk[i * channels + c] * gain);
		}

		/* The last frame is padded with silence where the encoder needs whole frames. */
		frame->nb_samples = take;
		if (take < frameSize && o.enc->frame_size > 0
				&& !(codec->capabilities & (AV_CODEC_CAP_SMALL_LAST_FRAME | AV_CODEC_CAP_VARIABLE_FRAME_SIZE)))
		{
			memset(chunk + take * channels, 0, (size_t) (frameSize - take) * channels * sizeof(float));
			frame->nb_samples = frameSize;
		}
		frame->format = o.enc->sample_fmt;
		frame->sample_rate = rate;
		if (av_channel_layout_copy(&frame->ch_layout, &o.enc->ch_layout) < 0
				|| av_frame_get_buffer(frame, 0) < 0)
		{
			ret = ENCODE_ENOMEM;
			goto done;
		}
		if (swr_convert(swr, frame->extended_data, frame->nb_samples,
				(const uint8_t **) &chunk, frame->nb_samples) < 0)
		{
			ret = ENCODE_ESWR;
			goto done;
		}
		frame->pts = pos;
		if (send_frame(&o, frame) < 0)
		{
			ret = ENCODE_EWRITE;
			goto done;
		}
		av_frame_unref(frame);
		pos += take;
		encodePercent = fraction(pos, total);
	}
	if (send_frame(&o, NULL) < 0 || av_write_trailer(o.oc) < 0)
	{
		ret = ENCODE_EWRITE;
		goto done;
	}
	ret = ENCODE_OK;
	encodePercent = 1.0;
done:
	if (opened)
		avio_closep(&o.oc->pb);
	if (ret != ENCODE_OK && opened)
		remove(out);
	av_audio_fifo_free(fifo);
	free(chunk);
	swr_free(&swr);
	av_frame_free(&frame);
	av_packet_free(&o.pkt);
	avcodec_free_context(&o.enc);
	avformat_free_context(o.oc);
	reader_close(&r);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_welnoza_WelnoZa_nativeEncode(JNIEnv *env, jobject thiz,
		jstring pcmFile, jstring encodedFile, jstring type, jboolean needFadein, jdouble fadeInDuration,
		jboolean needFadeout, jdouble fadeOutDuration, jint layer)
{
	const char *in = (*env)->GetStringUTFChars(env, pcmFile, NULL);
	const char *out = (*env)->GetStringUTFChars(env, encodedFile, NULL);
	const char *t = (*env)->GetStringUTFChars(env, type, NULL);
	int ret;

	stopEncode = 0;
	encodePercent = 0;
	ret = encode(in, out, t, needFadein, fadeInDuration, needFadeout, fadeOutDuration, layer);
	(*env)->ReleaseStringUTFChars(env, pcmFile, in);
	(*env)->ReleaseStringUTFChars(env, encodedFile, out);
	(*env)->ReleaseStringUTFChars(env, type, t);
	return ret;
}
