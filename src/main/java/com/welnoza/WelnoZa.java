/*
 * Runs four audio jobs through native methods, each on its own AsyncTask: decoding a file,
 * resampling to a chosen rate, channel count and format, mixing a background track with timed
 * recordings, and encoding to WAV or MP3. Each start method checks that stage's state int, which
 * the task sets to its busy value just before the native call and to its done value right after. A
 * start request that arrives while the stage reads busy is only logged. Outcomes reach the
 * registered listener as the native integer code plus a message looked up in that stage's string
 * table. Progress is polled through the percent getters.
 */
package com.welnoza;

import android.os.AsyncTask;
import android.util.Log;

import java.text.NumberFormat;
import java.util.Arrays;

public class WelnoZa {
	private static final String TAG = "WelnoZa";
	private static final int AV_TIME_BASE = 1000000;

	/**
	 * Read from every worker thread; when it is null, results are only logged or dropped.
	 */
	private WelnoZaListener welnoZaListener;
	
	private DecodeTask decodeTask;
	private ResampleTask resampleTask;
	private MixTask mixTask;
	private EncodeTask encodeTask;

	/**
	 * The four state fields start at the Java default 0, and the is-busy checks compare only
	 * against the busy constant, so 0 counts as not busy for every stage.
	 */
	private int audioDecodeState;		//音频解码状态
	private static final int DECODE_IDLE = 0;
	private static final int DECODE_DECODING = 1;
	private static final int DECODE_DONE = 2;

	
	private int audioResampleState;		//音频重采样状态
	private static final int RESAMPLE_IDLE = 10;
	private static final int RESAMPLE_RESAMPLING = 11;
	private static final int RESAMPLE_DONE = 12;
	
	private int audioMixState;			//音频合成状态
	private static final int MIX_IDLE = 20;
	private static final int MIX_MIXING = 21;
	private static final int MIX_DONE = 22;

	private int audioEncodeState;		//音频压缩状态
	private static final int ENCODE_IDLE = 30;
	private static final int ENCODE_ENCODING = 31;
	private static final int ENCODE_DONE = 32;

	
	/**
	 * The task bodies return this after a native call; the native code itself goes only to the
	 * listener.
	 */
	public static final int WELNOZA_SUCCESS = 0;
	
	/**
	 * The message tables are indexed by the native return code, with 0 as the success message, so
	 * the order of entries has to match the native codes.
	 */
	private static final String[] GETAUDIOPARAMSERRORCODE = {
		"Get Audio Params Success", 
		"Native memory alloc failed",
		"Cannot Open Input File",
		"Cannot Find Stream Info in the input file",
		"Input File Has No Audio Stream",
		"Cannot find corresponding Codec",
		"Cannot open the Codec Error"
	};
	private static final String[] DECODEERRORCODE = {
		"Decode Over",
		"Native memory alloc failed",
		"Cannot Open Input File",
		"Cannot Find Stream Info in the input file",
		"Input File Has No Audio Stream",
		"Cannot find corresponding Codec",
		"Cannot open the Codec Error",
		"Context is not initialized",
		"Seek To Specified Start Time Failed",
		"Could not open the decoded file",
		"Error while decoding",
		"Error while writing decoded audio frame",
		"Packet Size Less Than Zero",
		"Input File Is Not An Audio File",
		"Decode Canceled"
	};
	/**
	 * The last entry, index 8, is reported by ResampleTask's own Java-side parameter check rather
	 * than by the native resample.
	 */
	private static final String[] AUDIORESAMPLEERRORCODE = {
		"Audio Resample Over",
		"Could not open the resample source file",
		"Could not open the resample dest file",
		"Audio Resample Context init failed",
		"Native memory alloc failed",
		"Resample Error",
		"Error while writing resampled audio frame",
		"Resample Canceled",
		"Invalid Parameter: AudioParams"
	};
	/**
	 * MixTask reports its Java-side failures as code 10 (this length) and 11 (length + 1), both
	 * past the end of this table, and passes their messages directly.
	 */
	private static final String[] AUDIOMIXERRORCODE = {
		"Audio Mix Over",
		"Could not open the Background Wav File",
		"Could not open the Mixed Audio File",
		"Native memory alloc failed",
		"Could not open the Recorded Wav File",
		"The Mixed Wav File Resample Error",
		"The Mixed Wav File Remove Error",
		"The Mixed Wav File Rename Error",
		"Error while writing mixed audio frame",
		"AudioMix Canceled"
	};
	private static final String[] ENCODEERRORCODE = {
		"Encode Over",
		"Native memory alloc failed",
		"Could not deduce output format from outfile extension",
		"Format Context Allocate Error",
		"Invalid Encoded File Suffix",
		"Can't find suitable audio encoder",
		"Could not open the source file",
		"Can't open the output audio codec",
		"Could not alloc audio stream",
		"Output file dose not contain any audio stream",
		"Can't open the output file",
		"Could not write header for output file",
		"Context is not initialized",
		"SwrContext init failed",
		"Error while writing encoded audio frame",
		"Encode Canceled"
	};

	public WelnoZa() {
		// Runs once per instance, before any other native method can be called through this
		// object.
		nativeAvRegister();
	}
	
	private native void nativeAvRegister();
	private native long[] nativeGetAudioInfo(String inputFile);	
	private native void nativeStopDecode();
	private native int nativeDecode(String inputFile, String outputFile,int startTime, int endTime);
	private native void nativeStopResample();
	private native int nativeResample(String inputFile, String outputFile, long outSampleRate, int outChannels, int outSampleFormat);
	private native void nativeStopMix();
	private native int nativeAudioMix(String bgFile,double bgVolume,String[] orderedRecordedFiles,int[] sortedTimestamps,double recordVolume,String mixedFile,long outSampleRate,int outChannels, int outSampleFormat);
	private native void nativeStopEncode();
	private native int nativeEncode(String pcmFile, String encodedFile, String type, boolean needFadein, double fadeInDuration, boolean needFadeout, double fadeOutDuration, int layer);
	private native double nativeGetDecodePercent();
	private native double nativeGetResamplePercent();
	private native double nativeGetAudioMixPercent();
	private native double nativeGetEncodePercent();
	
	/**
	 * Element 0 of the native array is a status that indexes GETAUDIOPARAMSERRORCODE directly, so
	 * a status outside 0..6 throws an ArrayIndexOutOfBoundsException at the log call; elements 1
	 * to 3 feed the AudioParams constructor.
	 */
	public AudioParams getAudioParams(String filePath) {
		long[] audioInfo = nativeGetAudioInfo(filePath);	//jni方法调用
		Log.d(TAG, GETAUDIOPARAMSERRORCODE[(int) audioInfo[0]]);
		// Any nonzero status gives null, so callers must null-check before reading the parameters.
		return audioInfo[0]!=0? null: new AudioParams(audioInfo[1], (int)audioInfo[2], (int)audioInfo[3]);
	}
	
	public double getDecodePercent() {
		return nativeGetDecodePercent();
	}
	public double getResamplePercent() {
		return nativeGetResamplePercent();
	}
	public double getAudioMixPercent() {
		return nativeGetAudioMixPercent();
	}
	public double getEncodePercent() {
		return nativeGetEncodePercent();
	}
	
	/**
	 * No callback fires when the request is dropped because decoding is busy.
	 */
	public void decode(String inputFile, String outputFile, int startTime, int endTime) {
		if(isDecoding()) Log.d(TAG, "please wait until this task completed then start a new task!");
		else {
			decodeTask = new DecodeTask();
			decodeTask.execute(inputFile, outputFile, startTime, endTime);
		}
	}
	
	public void audioResample(String inputFile, String outputFile, AudioParams audioParams) {
		if(isResampling()) Log.d(TAG, "please wait until this task completed then start a new task!");
		else {
			resampleTask = new ResampleTask();
			resampleTask.execute(inputFile, outputFile, audioParams);
		}
	}
	public void audioMix(String bgFile,double bgVolume,String[] orderedRecordedFiles,int[] sortedTimestamps,double recordVolume,String mixedFile, AudioParams audioParams) {
		if(isMixing()) Log.d(TAG, "please wait until this task completed then start a new task!");
		else {
			mixTask = new MixTask();
			mixTask.execute(bgFile, bgVolume, orderedRecordedFiles, sortedTimestamps, recordVolume, mixedFile, audioParams);
		}
	}
	public void encode(String pcmFile, String encodedFile, boolean needFadein, double fadeInDuration, boolean needFadeout, double fadeOutDuration, int quality) {
		if(isEncoding()) Log.d(TAG, "please wait until this task completed then start a new task!");
		else {
			encodeTask = new EncodeTask();
			encodeTask.execute(pcmFile, encodedFile, needFadein, fadeInDuration, needFadeout, fadeOutDuration, quality);
		}
	}
	
	/**
	 * Expects params as input path, output path, start time and end time, in the order decode()
	 * passes them.
	 */
	private class DecodeTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			Log.d(TAG, "Begin Decode!");
			
			audioDecodeState = DECODE_DECODING;
			int result = nativeDecode((String)params[0], (String)params[1], (int)params[2], (int)params[3]);
			// The state is set to done before the listener runs, so the listener can start a new
			// decode from inside its callback.
			audioDecodeState = DECODE_DONE;
			// The listener runs on the AsyncTask worker thread, not the UI thread. The native
			// result reaches callers only through the listener, because the task itself always
			// returns WELNOZA_SUCCESS.
			if(welnoZaListener != null) welnoZaListener.onDecodeDone(result, getReturnString("decode", result));
			
			return WELNOZA_SUCCESS;
			
		}
				
	}
	private class ResampleTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			AudioParams audioParams = (AudioParams)params[2];
			//检测输出音频参数是否合法
			if(audioParams==null || audioParams.getSampleRate()<8000 || audioParams.getSampleRate()>192000 || (audioParams.getChannels()!=1 && audioParams.getChannels()!=2) || (audioParams.getSampleFmt()!=8 && audioParams.getSampleFmt()!=16)) {
				Log.d(TAG, "Invalid Parameter: AudioParams");
				if(welnoZaListener != null) welnoZaListener.onAudioResampleDone(AUDIORESAMPLEERRORCODE.length-1, AUDIORESAMPLEERRORCODE[AUDIORESAMPLEERRORCODE.length-1]);
				// Returns before the state changes, so a rejected resample never makes
				// isResampling true.
				return -1;
			}
			Log.d(TAG, "Begin Audio Resample!");
			
			audioResampleState = RESAMPLE_RESAMPLING;
			int result = nativeResample((String)params[0], (String)params[1], audioParams.getSampleRate(), audioParams.getChannels(), audioParams.getSampleFmt());
			audioResampleState = RESAMPLE_DONE;
			if(welnoZaListener != null) welnoZaListener.onAudioResampleDone(result, getReturnString("resample", result));
			
			return WELNOZA_SUCCESS;			
		}
		
	}
	private class MixTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			AudioParams audioParams = (AudioParams)params[6];		
			Log.d(TAG, "Begin Audio Mix!");
			
			// The state is set to busy before validation, so each early return below resets it to
			// MIX_DONE.
			audioMixState = MIX_MIXING;						
			
			//检测音频合成:时间戳合法性			
			int recordedFilesNum = ((int[])params[3]).length;
			if(recordedFilesNum>=1) {
				//保留原始顺序后将时间戳升序排列
				int[] originalTimeStamps = new int[recordedFilesNum];		//原始顺序时间戳数组						
				// Copies the original order first, because Arrays.sort sorts the caller's
				// sortedTimestamps array in place and the caller sees it sorted afterwards.
				for(int i=0; i< originalTimeStamps.length; i++) originalTimeStamps[i] = ((int[])params[3])[i];
				Arrays.sort((int[])params[3]);									//升序排列后的时间戳数组
				//检测音频合成:时间戳是否合法
				if(((int[])params[3])[0] < 0) {
					audioMixState = MIX_DONE;
					Log.d(TAG, "Invalid TimeStamp!");
					if(welnoZaListener != null) welnoZaListener.onAudioMixDone(AUDIOMIXERRORCODE.length+1, "Invalid TimeStamp!");
					return -1;
				}

				// Reorders the files to follow the sorted timestamps. For example, timestamps
				// {30,10,20} with files {a,b,c} become {10,20,30} with {b,c,a}.
				String[] orderedSortedFiles = stringArraySort(originalTimeStamps, (int[])params[3], (String[])params[2]);
				
				//jni方法调用
				int result;
				// A null AudioParams sends zeros for rate, channels and format instead of
				// validated values.
				if(audioParams==null) result = nativeAudioMix((String)params[0], (double)params[1], orderedSortedFiles, (int[])params[3], (double)params[4], (String)params[5], 0, 0, 0);
				else result = nativeAudioMix((String)params[0], (double)params[1], orderedSortedFiles, (int[])params[3], (double)params[4], (String)params[5], audioParams.getSampleRate(),audioParams.getChannels(), audioParams.getSampleFmt());
				
				audioMixState = MIX_DONE;
				if(welnoZaListener != null) welnoZaListener.onAudioMixDone(result, getReturnString("audiomix", result));
			}
			else {
				audioMixState = MIX_DONE;
				Log.d(TAG, "Audio Mix At least needs one Recorded File!");
				if(welnoZaListener != null) welnoZaListener.onAudioMixDone(AUDIOMIXERRORCODE.length, "Audio Mix At least needs one Recorded File!");
				return -1;
			}
			
			return WELNOZA_SUCCESS;			
		}
		
	}
	private class EncodeTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			//是否支持编码格式判断
			String encodeType = getEncodedFileName((String)params[1]);
			// An unsupported extension ends the task with no listener callback and leaves the
			// encode state unchanged.
			if(encodeType == null) return -1;
			Log.d(TAG, "Begin Encode!");
		
			audioEncodeState = ENCODE_ENCODING;
			//jni方法调用
			int result = nativeEncode((String)params[0], (String)params[1], encodeType, (boolean)params[2], (double)params[3], (boolean)params[4], (double)params[5], (int)params[6]);
			audioEncodeState = ENCODE_DONE;
			if(welnoZaListener != null) welnoZaListener.onEncodeDone(result, getReturnString("encode", result));
			return WELNOZA_SUCCESS;			
		}
		
	}
	
/*--------------------------------------功能函数--------------------------------------------*/	
	private String getEncodedFileName(String encodedFile) {
		String encodeType = null;
		// Takes the text after the last dot, case-insensitively: "song.MP3" gives "MP3" and
		// "a.wav" gives "PCM_ALAW". A path like "/a.b/file" yields "b/file", which is logged as
		// invalid and returns null.
		int pStr = encodedFile.lastIndexOf('.');
		if(pStr<0) Log.d(TAG, "The File path should include an extension!");
		else {
			String subStr = encodedFile.substring(pStr+1);
			if(subStr.equalsIgnoreCase("wav")) encodeType = "PCM_ALAW";
			else if(subStr.equalsIgnoreCase("mp3")) encodeType = "MP3";
			else Log.d(TAG, "Invalid File extension!");
		}
		return encodeType;	
	}
	/**
	 * For 3725, this gives second 5 and minute 62, then hour 1 and minute 2, so "1:02:05"; 59
	 * gives "00:59" because the hour is dropped when it is zero. Any negative input prints
	 * "00:00", since every part is then zero or negative.
	 */
	public static String getFormatTime(int seconds) {
		int second = seconds % 60;
		int minute = seconds / 60;
		int hour = minute / 60;
		minute = minute % 60;
		return (""+(hour>0?hour+":":"")+(minute<10?"0":"")+(minute>0?minute:0)+":"+(second<10?"0":"")+(second>0?second:0));
	}
	private int getIntIndex(int[] intArr, int target) {
		// Returns the first matching index, or 0 when nothing matches, which looks the same as a
		// match at index 0.
		int Index = 0;
		for(int i=0; i<intArr.length; i++) {
			if(intArr[i] == target) {
				Index = i;
				break;
			}
		}
		return Index;
	}
	private String[] stringArraySort(int[] originalTimeStamps, int[] sortedTimeStamps, String[] originalStringArr) {
		// The two timestamp arrays must be at least as long as originalStringArr, or indexing
		// sortedTimeStamps[i] throws. originalTimeStamps is overwritten, so callers pass a copy.
		String[] orderedSortedStringArr = new String[originalStringArr.length];
		for(int i=0; i<originalStringArr.length; i++) {
			int index = getIntIndex(originalTimeStamps,sortedTimeStamps[i]);
			orderedSortedStringArr[i] = originalStringArr[index];
			originalTimeStamps[index] = -1;		//timestamps are non-negative here, so a used entry is never matched again
		}
		return orderedSortedStringArr;
	}
	
	
	/**
	 * Takes a fraction, so 0.1234 formats as 12.34% with exactly two decimals; separators and
	 * symbol placement follow the default locale.
	 */
	public String formatPercentToString(double percent) {
		NumberFormat percentInstance = NumberFormat.getPercentInstance();
		percentInstance.setMaximumFractionDigits(2);
		percentInstance.setMinimumFractionDigits(2);
		return percentInstance.format(percent);
	}
	
	/**
	 * True only between the worker setting the busy state and setting the done state.
	 */
	public boolean isDecoding() {
		if(audioDecodeState == DECODE_DECODING) return true;
		else return false;
	}
	public boolean isResampling() {
		if(audioResampleState == RESAMPLE_RESAMPLING) return true;
		else return false;
	}
	public boolean isMixing() {
		if(audioMixState == MIX_MIXING) return true;
		else return false;
	}
	public boolean isEncoding() {
		if(audioEncodeState == ENCODE_ENCODING) return true;
		else return false;
	}
	
	/**
	 * The native stop runs only while the stage reads busy; otherwise nothing happens.
	 */
	public void stopDecode() {
		if(isDecoding()) nativeStopDecode();
	}
	public void stopResample() {
		if(isResampling()) nativeStopResample();
	}
	public void stopMix() {
		if(isMixing()) nativeStopMix();
	}
	public void stopEncode() {
		if(isEncoding()) nativeStopEncode();
	}
	
	/**
	 * Each stage is first stopped natively, then its task is cancelled with interruption. The
	 * listener call inside doInBackground is not gated on cancellation, so a callback can still
	 * follow once the native call returns.
	 */
	public void release() {
		stopDecode();		
		if(decodeTask != null) decodeTask.cancel(true);
		stopResample();
		if(resampleTask != null) resampleTask.cancel(true);
		stopMix();
		if(mixTask != null) mixTask.cancel(true);
		stopEncode();
		if(encodeTask != null) encodeTask.cancel(true);
	}
	
	/*-------------------------- AudioKit结果回调 -------------------------------------*/
	public void setWelnoZaListener(WelnoZaListener welnoZaListener) {
		// Replaces any earlier listener; null turns the callbacks off.
		this.welnoZaListener = welnoZaListener;
	}
	
	/*----------------------------String返回值判断  -------------------------------*/
	private String getReturnString(String task, int returnCode) {
		// A negative code, a code past the chosen table, or an unknown task name all give the
		// default text. For example, "audiomix" with code 10 is unrecognized.
		String returnString = "Unrecognized Return Code!";
		if(returnCode<0) return returnString;
		if(task.equals("decode")&&returnCode<DECODEERRORCODE.length) returnString = DECODEERRORCODE[returnCode];
		else if(task.equals("resample")&&returnCode<AUDIORESAMPLEERRORCODE.length) returnString = AUDIORESAMPLEERRORCODE[returnCode];
		else if(task.equals("audiomix")&&returnCode<AUDIOMIXERRORCODE.length) returnString = AUDIOMIXERRORCODE[returnCode];
		else if(task.equals("encode")&&returnCode<ENCODEERRORCODE.length) returnString = ENCODEERRORCODE[returnCode];
		return returnString;		
	}


}
