/*
 * Builds sliding TranslateAnimations for showing and hiding ads, chosen by an integer mode. IN_*
 * codes (1000s) give animations that end at the view's resting place, and OUT_* codes (2000s) give
 * animations that start there. Horizontal travel is one full screen width and vertical travel is
 * three-twentieths of the screen width. Both are read from AdConfig.currentActivity through
 * AdUtils, so an activity must be set before either method runs.
 */
package com.taobao.munion.ads.internal;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory
{
	public final static int IN_DEFAULT = 1000;
	public final static int IN_LEFT = 1001;
	public final static int IN_RIGHT = 1002;
	public final static int IN_UP = 1003;
	public final static int IN_DOWN = 1004;
	public final static int IN_UP_LEFT = 1005;
	public final static int IN_UP_RIGHT = 1006;
	public final static int IN_DOWN_LEFT = 1007;
	public final static int IN_DOWN_RIGHT = 1008;
	
	public final static int OUT_DEFAULT = 2000;
	public final static int OUT_LEFT = 2001;
	public final static int OUT_RIGHT = 2002;
	public final static int OUT_UP = 2003;
	public final static int OUT_DOWN = 2004;
	public final static int OUT_UP_LEFT = 2005;
	public final static int OUT_UP_RIGHT= 2006;
	public final static int OUT_DOWN_LEFT = 2007;
	public final static int OUT_DOWN_RIGHT = 2008;
	
	
	/**
	 * Each call overwrites the shared field with a new animation and returns it, so the field only
	 * ever holds the latest one.
	 */
	private static TranslateAnimation inAnimation = null;
	private static TranslateAnimation outAnimation = null;
	
	/**
	 * Start offsets are negative for left or up and positive for right or down, so the view slides
	 * in from that side. IN_DEFAULT and any unmatched code start a full width to the left, the
	 * same as IN_LEFT.
	 */
	public static Animation createInAnimation(int inMode) 
	{
		switch (inMode) {
		case IN_RIGHT:
			inAnimation = new TranslateAnimation(AdUtils.getScreenWidth(AdConfig.currentActivity),
					0, 0, 0);
			break;
		case IN_LEFT:	
			inAnimation = new TranslateAnimation(0 - AdUtils.getScreenWidth(AdConfig.currentActivity),
					0, 0, 0);
			break;
		case IN_UP:
			// The vertical offset uses width, not height. On a 720-pixel-wide screen, 720 * 3 / 20
			// = 108, so the view starts 108 pixels above; the integer division truncates before
			// the float conversion.
			inAnimation = new TranslateAnimation(0, 0, 0 - AdUtils.getScreenWidth(AdConfig.currentActivity) * 3 / 20, 0);
			break;
		case IN_DOWN:
			inAnimation = new TranslateAnimation(0, 0, AdUtils.getScreenWidth(AdConfig.currentActivity) * 3 / 20, 0);
			break;
		case IN_UP_LEFT:
			inAnimation = new TranslateAnimation(0 - AdUtils.getScreenWidth(AdConfig.currentActivity), 0, 0 - AdUtils.getScreenWidth(AdConfig.currentActivity) * 3 / 20, 0);
			break;
		case IN_UP_RIGHT:
			inAnimation = new TranslateAnimation(AdUtils.getScreenWidth(AdConfig.currentActivity), 0, 0 - AdUtils.getScreenWidth(AdConfig.currentActivity) * 3 / 20, 0);
			break;
		case IN_DOWN_LEFT:
			inAnimation = new TranslateAnimation(0 - AdUtils.getScreenWidth(AdConfig.currentActivity), 0, AdUtils.getScreenWidth(AdConfig.currentActivity) * 3 / 20, 0);
			break;
		case IN_DOWN_RIGHT:
			inAnimation = new TranslateAnimation(AdUtils.getScreenWidth(AdConfig.currentActivity), 0, AdUtils.getScreenWidth(AdConfig.currentActivity) * 3 / 20, 0);
			break;
		default:
			inAnimation = new TranslateAnimation(0 - AdUtils.getScreenWidth(AdConfig.currentActivity),
					0, 0, 0);
			break;

		}
		return inAnimation;
	}

	/**
	 * Mirrors createInAnimation with the deltas moved to the end values, so the view moves away
	 * toward the named side. OUT_DEFAULT and unmatched codes leave to the right, like OUT_RIGHT.
	 */
	public static Animation createOutAnimation(int outMode)
	{
		switch(outMode) {
		case OUT_RIGHT:
			outAnimation = new TranslateAnimation(0,
					+AdUtils.getScreenWidth(AdConfig.currentActivity),
					0, 0);
			break;
		case OUT_LEFT:
			outAnimation = new TranslateAnimation(0,
					-AdUtils.getScreenWidth(AdConfig.currentActivity),
					0, 0);
			break;
		case OUT_UP:
			outAnimation = new TranslateAnimation(0, 0, 0, - AdUtils.getScreenWidth(AdConfig.currentActivity) * 3 / 20);
			break;
		case OUT_DOWN:
			outAnimation = new TranslateAnimation(0, 0, 0, + AdUtils.getScreenWidth(AdConfig.currentActivity) * 3 / 20);
			break;
		case OUT_UP_LEFT:
			outAnimation = new TranslateAnimation(0, - AdUtils.getScreenWidth(AdConfig.currentActivity), 0, - AdUtils.getScreenWidth(AdConfig.currentActivity) * 3 / 20);
			break;
		case OUT_UP_RIGHT:
			outAnimation = new TranslateAnimation(0, + AdUtils.getScreenWidth(AdConfig.currentActivity), 0, - AdUtils.getScreenWidth(AdConfig.currentActivity) * 3 / 20);
			break;
		case OUT_DOWN_LEFT:
			outAnimation = new TranslateAnimation(0, - AdUtils.getScreenWidth(AdConfig.currentActivity), 0, + AdUtils.getScreenWidth(AdConfig.currentActivity) * 3 / 20);
			break;
		case OUT_DOWN_RIGHT:
			outAnimation = new TranslateAnimation(0, + AdUtils.getScreenWidth(AdConfig.currentActivity), 0, + AdUtils.getScreenWidth(AdConfig.currentActivity) * 3 / 20);
			break;
		default:
			outAnimation = new TranslateAnimation(0,
					+AdUtils.getScreenWidth(AdConfig.currentActivity),
					0, 0);
			break;
		}
		return outAnimation;
	}
}
