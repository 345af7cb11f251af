/*
 * Builds 300 ms vertical slides measured in the view's own height: one brings a panel up into
 * place and one drops it out. Each call returns a new animation that the caller starts on its
 * view.
 */
package com.example.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations of the bottom panels: in from the bottom edge, and out to it.
 */
public class AnimationUtil {

	private static final long DURATION = 300;

	/** Slides a view from below its place into its place. */
	public static TranslateAnimation moveToViewLocation() {
		// The Y offset runs from 1.0 to 0.0 of the view's height, so a 400 px panel starts 400 px
		// lower and ends in place.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(DURATION);
		return animation;
	}

	/** Slides a view from its place down out of sight. */
	public static TranslateAnimation moveToViewBottom() {
		// This runs the other way, from 0.0 to 1.0 of the view's height. No fill-after is set, so
		// when it ends the view is drawn in its own place again.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration(DURATION);
		return animation;
	}
}
