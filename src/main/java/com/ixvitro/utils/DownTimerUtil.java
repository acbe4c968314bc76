/*
 * Wraps Android's CountDownTimer in five timer classes that forward each tick, formatted as
 * remaining whole seconds, and the final finish to a listener interface of their own. Each timer
 * takes its listener in the constructor, keeps it final, and formats ticks through the shared
 * getDownTime helper. Nothing counts down until the caller invokes start() inherited from
 * CountDownTimer.
 */
package com.ixvitro.utils;

import android.os.CountDownTimer;

/**
 * Each timer keeps its own listener, so a newer timer of the same kind does not take over the
 * callbacks of an older one still running.
 */
public class DownTimerUtil {

	private CountDownListener mListener;

	public static RegCodeTimerListener regListener;
	public static CheckPhoneListener checkListener;
	public static OpenDiyCodeTimerListener diyListener;
	public static OpenVpnCodeTimerListener vpnListener;
	public static UnsubscribeVpnListener unListener;

	/**
	 * millisInFuture is the total length and countDownInterval the spacing of onTick calls; the
	 * listener must be non-null, as neither callback checks it.
	 */
	public static class RegCodeTimer extends CountDownTimer {

		private final RegCodeTimerListener mRegListener;

		public RegCodeTimer(long millisInFuture, long countDownInterval,
				RegCodeTimerListener listener) {
			super(millisInFuture, countDownInterval);
			mRegListener = listener;
		}

		@Override
		public void onFinish() {
			mRegListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mRegListener.onTick(getDownTime(millisUntilFinished));
		}
	}

	/**
	 * Same forwarding as RegCodeTimer, for its own listener type.
	 */
	public static class OpenDiyCodeTimer extends CountDownTimer {

		private final OpenDiyCodeTimerListener mDiyListener;

		public OpenDiyCodeTimer(long millisInFuture, long countDownInterval,
				OpenDiyCodeTimerListener listener) {
			super(millisInFuture, countDownInterval);
			mDiyListener = listener;
		}

		@Override
		public void onFinish() {
			mDiyListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mDiyListener.onTick(getDownTime(millisUntilFinished));
		}
	}

	public interface OpenDiyCodeTimerListener {
		public void onFinish();

		public void onTick(String second);
	}

	/**
	 * Same forwarding as RegCodeTimer, for its own listener type.
	 */
	public static class OpenVpnCodeTimer extends CountDownTimer {

		private final OpenVpnCodeTimerListener mVpnListener;

		public OpenVpnCodeTimer(long millisInFuture, long countDownInterval,
				OpenVpnCodeTimerListener listener) {
			super(millisInFuture, countDownInterval);
			mVpnListener = listener;
		}

		@Override
		public void onFinish() {
			mVpnListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {

			mVpnListener.onTick(getDownTime(millisUntilFinished));
		}
	}

	public interface OpenVpnCodeTimerListener {
		public void onFinish();

		public void onTick(String second);
	}

	/**
	 * Same forwarding as RegCodeTimer, for its own listener type.
	 */
	public static class UnsubscribeVpnTimer extends CountDownTimer {

		private final UnsubscribeVpnListener mUnListener;

		public UnsubscribeVpnTimer(long millisInFuture, long countDownInterval,
				UnsubscribeVpnListener listener) {
			super(millisInFuture, countDownInterval);
			mUnListener = listener;
		}

		@Override
		public void onFinish() {
			mUnListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mUnListener.onTick(getDownTime(millisUntilFinished));
		}
	}

	public interface UnsubscribeVpnListener {
		public void onFinish();

		public void onTick(String second);
	}

	/**
	 * Same forwarding as RegCodeTimer, for its own listener type.
	 */
	public static class CheckPhoneTimer extends CountDownTimer {

		private final CheckPhoneListener mCheckListener;

		public CheckPhoneTimer(long millisInFuture, long countDownInterval,
				CheckPhoneListener listener) {
			super(millisInFuture, countDownInterval);
			mCheckListener = listener;
		}

		@Override
		public void onFinish() {
			mCheckListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mCheckListener.onTick(getDownTime(millisUntilFinished));
		}
	}

	public interface RegCodeTimerListener {
		public void onFinish();

		public void onTick(String second);
	}

	public interface CheckPhoneListener {
		public void onFinish();

		public void onTick(String second);
	}

	/**
	 * Truncates to whole seconds and pads below ten: 9999 ms gives "09", 0 gives "00", and 65000
	 * gives "65", since minutes are not split out.
	 */
	private static String getDownTime(long time) {
		String timer = String.valueOf(time / 1000);
		if (Long.valueOf(timer) < 10) {
			timer = "0" + timer;
		}
		return timer;
	}

	public interface CountDownListener {
		public void onFinish();

		public void onTick(String second);
	}

}
