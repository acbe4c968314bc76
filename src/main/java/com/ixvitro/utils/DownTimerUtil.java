package com.ixvitro.utils;

import android.os.CountDownTimer;

/**
 * Each timer stores its listener in a shared static field, so a newer timer of the same kind
 * redirects the callbacks of an older one still running.
 */
public class DownTimerUtil {

	private CountDownListener mListener;

	public static RegCodeTimerListener regListener;
	public static CheckPhoneListener checkListener;
	public static OpenDiyCodeTimerListener diyListener;
	public static OpenVpnCodeTimerListener vpnListener;
	public static UnsubscribeVpnListener unListener;

	public static class RegCodeTimer extends CountDownTimer {

		public RegCodeTimer(long millisInFuture, long countDownInterval,
				RegCodeTimerListener listener) {
			super(millisInFuture, countDownInterval);
			regListener = listener;
		}

		@Override
		public void onFinish() {
			// The listener passed to the constructor must be non-null, or both callbacks throw.
			regListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			regListener.onTick(getDownTime(millisUntilFinished));
		}
	}

	public static class OpenDiyCodeTimer extends CountDownTimer {

		public OpenDiyCodeTimer(long millisInFuture, long countDownInterval,
				OpenDiyCodeTimerListener listener) {
			super(millisInFuture, countDownInterval);
			diyListener = listener;
		}

		@Override
		public void onFinish() {
			diyListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			diyListener.onTick(getDownTime(millisUntilFinished));
		}
	}

	public interface OpenDiyCodeTimerListener {
		public void onFinish();

		public void onTick(String second);
	}

	public static class OpenVpnCodeTimer extends CountDownTimer {

		public OpenVpnCodeTimer(long millisInFuture, long countDownInterval,
				OpenVpnCodeTimerListener listener) {
			super(millisInFuture, countDownInterval);
			vpnListener = listener;
		}

		@Override
		public void onFinish() {
			vpnListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {

			vpnListener.onTick(getDownTime(millisUntilFinished));
		}
	}

	public interface OpenVpnCodeTimerListener {
		public void onFinish();

		public void onTick(String second);
	}

	public static class UnsubscribeVpnTimer extends CountDownTimer {

		public UnsubscribeVpnTimer(long millisInFuture, long countDownInterval,
				UnsubscribeVpnListener listener) {
			super(millisInFuture, countDownInterval);
			unListener = listener;
		}

		@Override
		public void onFinish() {
			unListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			unListener.onTick(getDownTime(millisUntilFinished));
		}
	}

	public interface UnsubscribeVpnListener {
		public void onFinish();

		public void onTick(String second);
	}

	public static class CheckPhoneTimer extends CountDownTimer {

		public CheckPhoneTimer(long millisInFuture, long countDownInterval,
				CheckPhoneListener listener) {
			super(millisInFuture, countDownInterval);
			checkListener = listener;
		}

		@Override
		public void onFinish() {
			checkListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			checkListener.onTick(getDownTime(millisUntilFinished));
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
	 * Whole seconds left, rounded down and padded to two digits. For example, 9500 gives "09" and
	 * 12000 gives "12".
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
