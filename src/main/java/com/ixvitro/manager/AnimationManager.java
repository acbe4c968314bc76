/*
 * Builds view animations: a one-second slide that swaps which of two images is visible, and one
 * shared sideways shake that repeats without end, created on first request and reused afterwards.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class AnimationManager {

	/**
	 * Cached by createTranslateAnimation, so every caller receives this same instance.
	 */
	private static Animation manimation = null;

	/**
	 * double imageView move anim
	 * 
	 * @param cxt
	 * @param direction
	 *            true shows imgs[0] sliding in from the right, false shows
	 *            imgs[1] sliding in from the left
	 */
	public static void createImgMoveAnimation(Activity cxt, boolean direction,
			ImageView... imgs) {
		DisplayMetrics dm = new DisplayMetrics();
		cxt.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;

		Animation animation = null;
		// imgs needs at least two entries. For a 1080-pixel-wide screen, the shown image starts
		// 540 pixels to the right (true) or left (false) of its place and slides back to 0 in 1000
		// ms.
		if (direction) {
			imgs[0].setVisibility(View.VISIBLE);

			imgs[1].setVisibility(View.GONE);

			animation = new TranslateAnimation(screenWidth / 2, 0, 0, 0);
			animation.setDuration(1000);
			imgs[0].startAnimation(animation);

		} else {
			imgs[0].setVisibility(View.GONE);

			imgs[1].setVisibility(View.VISIBLE);

			animation = new TranslateAnimation(-screenWidth / 2, 0, 0, 0);
			animation.setDuration(1000);
			imgs[1].startAnimation(animation);

		}

	}

	/**
	 * @return 闪烁效果
	 */
	public static Animation createTranslateAnimation() {

		if (manimation == null) {
			manimation = new TranslateAnimation(0, 10, 0, 0);
			manimation.setDuration(250);
			manimation.setRepeatCount(Animation.INFINITE);
			manimation.setRepeatMode(Animation.REVERSE);
		}

		return manimation;

	}

}
