/*
 * Records uncompressed PCM from the microphone with AudioRecord on a background thread and writes
 * it to a WAV file. prepare writes a header with zero sizes, the thread appends each buffer and
 * sends its peak level to the MicrophoneView, and release rewrites the header with the final data
 * size. Each step checks the state set by the step before and sets ERROR when called out of order
 * or when it fails, so the calls must run as constructor, setOutputFile, prepare, start, release.
 */
package com.ixvitro.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.ixvitro.view.MicrophoneView;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records PCM from the microphone into a WAV file (uncompressed only) and feeds the loudness of
 * each buffer to a MicrophoneView. Use: getInstanse, setOutputFile, prepare, start, release.
 */
public class AudioRecorderUtil {

	private static final String TAG = "AudioRecorderUtil";

	/** MicrophoneView.setVolume takes 0 to 600. */
	private static final int MAX_VOLUME = 600;

	/**
	 * Normal flow is INITIALIZING, READY, RECORDING, STOPPED; ERROR stays set once reached.
	 */
	public enum State {
		INITIALIZING, READY, RECORDING, ERROR, STOPPED
	}

	private AudioRecord mRecorder;
	private State mState;
	private String mFilePath;
	private RandomAccessFile mWriter;
	private MicrophoneView mMicrophoneView;
	private Thread mRecordThread;
	private volatile boolean mIsRecording;

	private final int mSampleRate;
	private final short mChannels;
	private final short mBits;
	private int mBufferSize;
	private int mPayloadSize;

	/**
	 * The sample rate is cast to int.
	 */
	public static AudioRecorderUtil getInstanse(boolean compressed, long sampleRate, int channels, int bits) {
		return new AudioRecorderUtil(compressed, (int) sampleRate, channels, bits);
	}

	private AudioRecorderUtil(boolean compressed, int sampleRate, int channels, int bits) {
		mSampleRate = sampleRate;
		mChannels = (short) channels;
		mBits = (short) bits;
		if (compressed) {
			Log.e(TAG, "compressed recording is not supported");
			mState = State.ERROR;
			return;
		}
		try {
			// Any channel count other than 2 records mono, and any bit depth other than 8 records
			// 16-bit.
			int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
			int encoding = bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
			// About 1/8 s of audio per read, at least the device minimum.
			mBufferSize = sampleRate / 8 * channels * bits / 8;
			// For example, 44100 Hz mono 16-bit gives 44100 / 8 * 1 * 16 / 8 = 11024 bytes, raised
			// to the device minimum when that is larger.
			int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding);
			if (minSize > mBufferSize) {
				mBufferSize = minSize;
			}
			mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, encoding,
					mBufferSize);
			// The AudioRecord constructor can leave the recorder uninitialized instead of
			// throwing, so the state is checked here.
			if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
				throw new IllegalStateException("AudioRecord initialization failed");
			}
			mState = State.INITIALIZING;
		} catch (Exception e) {
			Log.e(TAG, "init failed", e);
			mState = State.ERROR;
		}
	}

	public State getState() {
		return mState;
	}

	public void setProgress(MicrophoneView view) {
		mMicrophoneView = view;
	}

	public void setOutputFile(String path) {
		// The path is ignored unless the recorder is still INITIALIZING.
		if (mState == State.INITIALIZING) {
			mFilePath = path;
		}
	}

	/**
	 * Opens the output file and writes a WAV header whose sizes are filled in on release.
	 */
	public void prepare() {
		if (mState != State.INITIALIZING || mFilePath == null) {
			mState = State.ERROR;
			return;
		}
		try {
			mWriter = new RandomAccessFile(mFilePath, "rw");
			// An existing file is cut to zero length, so old bytes cannot follow the new data.
			mWriter.setLength(0);
			mPayloadSize = 0;
			// The header takes 44 bytes; the PCM data is written after it.
			writeHeader();
			mState = State.READY;
		} catch (IOException e) {
			Log.e(TAG, "prepare failed", e);
			mState = State.ERROR;
		}
	}

	public void start() {
		if (mState != State.READY) {
			mState = State.ERROR;
			return;
		}
		mRecorder.startRecording();
		mIsRecording = true;
		mState = State.RECORDING;
		mRecordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[mBufferSize];
				while (mIsRecording) {
					int read = mRecorder.read(buffer, 0, buffer.length);
					// Reads that return 0 or a negative error code are skipped; the loop ends only
					// when mIsRecording is cleared.
					if (read <= 0) {
						continue;
					}
					try {
						mWriter.write(buffer, 0, read);
						mPayloadSize += read;
					} catch (IOException e) {
						Log.e(TAG, "write failed", e);
						// A write error ends the loop, but the state stays RECORDING until
						// release.
						mIsRecording = false;
						break;
					}
					showVolume(buffer, read);
				}
			}
		}, TAG);
		mRecordThread.start();
	}

	/**
	 * Stops a running recording, completes the WAV header and frees the microphone.
	 */
	public void release() {
		if (mState == State.RECORDING) {
			mIsRecording = false;
			try {
				// Waiting for the thread ensures that all data and mPayloadSize are final before
				// the header is rewritten.
				mRecordThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			mRecorder.stop();
			try {
				// For example, 10 s of 44.1 kHz mono 16-bit audio gives a data size of 882000 and
				// a RIFF size of 882036.
				mWriter.seek(0);
				writeHeader();
			} catch (IOException e) {
				Log.e(TAG, "header failed", e);
				mState = State.ERROR;
			}
		}
		if (mWriter != null) {
			try {
				mWriter.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
			mWriter = null;
		}
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		// An ERROR state is kept so that callers can see the failure.
		if (mState != State.ERROR) {
			mState = State.STOPPED;
		}
	}

	private void showVolume(byte[] buffer, int length) {
		final MicrophoneView view = mMicrophoneView;
		if (view == null) {
			return;
		}
		int peak = 0;
		if (mBits == 16) {
			for (int i = 0; i + 1 < length; i += 2) {
				// Samples are little-endian: the low byte is read unsigned and the high byte
				// carries the sign; the absolute value of -32768 is 32768 as an int, so a
				// full-scale peak maps to 600 and a peak of 16384 to 300.
				int sample = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
				if (sample > peak) {
					peak = sample;
				}
			}
			peak = peak * MAX_VOLUME / 32768;
		} else {
			for (int i = 0; i < length; i++) {
				// 8-bit PCM is unsigned with 128 as silence, so a byte of 0 gives 128, which maps
				// to 600.
				int sample = Math.abs((buffer[i] & 0xff) - 128);
				if (sample > peak) {
					peak = sample;
				}
			}
			peak = peak * MAX_VOLUME / 128;
		}
		final int volume = peak;
		// The volume is set on the view's UI thread, not on the recording thread.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.setVolume(volume);
			}
		});
	}

	private void writeHeader() throws IOException {
		// For example, 44100 Hz * 1 channel * 16 bits / 8 = 88200 bytes per second.
		int byteRate = mSampleRate * mChannels * mBits / 8;
		mWriter.writeBytes("RIFF");
		// The RIFF size counts everything after its first 8 bytes: 36 more header bytes plus the
		// data.
		mWriter.writeInt(Integer.reverseBytes(36 + mPayloadSize));
		mWriter.writeBytes("WAVE");
		mWriter.writeBytes("fmt ");
		mWriter.writeInt(Integer.reverseBytes(16));
		// Audio format 1 marks uncompressed PCM.
		mWriter.writeShort(Short.reverseBytes((short) 1));
		mWriter.writeShort(Short.reverseBytes(mChannels));
		mWriter.writeInt(Integer.reverseBytes(mSampleRate));
		mWriter.writeInt(Integer.reverseBytes(byteRate));
		// Block align: the bytes in one frame across all channels.
		mWriter.writeShort(Short.reverseBytes((short) (mChannels * mBits / 8)));
		mWriter.writeShort(Short.reverseBytes(mBits));
		mWriter.writeBytes("data");
		mWriter.writeInt(Integer.reverseBytes(mPayloadSize));
	}
}
