package com.welnoza;

/**
 * Sample rate (Hz), channel count and sample format (bits per sample) of an audio stream. The
 * format defaults to 16 bits, which the resampler accepts.
 */
public class AudioParams {

	private long sampleRate;
	private int channels;
	private int sampleFmt = 16;

	public AudioParams() {
	}

	public AudioParams(long sampleRate, int channels, int sampleFmt) {
		this.sampleRate = sampleRate;
		this.channels = channels;
		this.sampleFmt = sampleFmt;
	}

	public long getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(long sampleRate) {
		this.sampleRate = sampleRate;
	}

	public int getChannels() {
		return channels;
	}

	public void setChannels(int channels) {
		this.channels = channels;
	}

	public int getSampleFmt() {
		return sampleFmt;
	}

	public void setSampleFmt(int sampleFmt) {
		this.sampleFmt = sampleFmt;
	}
}
