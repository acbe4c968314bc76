package com.welnoza;

/**
 * Results of WelnoZa's background jobs; errNo 0 is success. Called on worker threads.
 */
public interface WelnoZaListener {

	void onDecodeDone(int errNo, String errMsg);

	void onAudioResampleDone(int errNo, String errMsg);

	void onAudioMixDone(int errNo, String errMsg);

	void onEncodeDone(int errNo, String errMsg);
}
