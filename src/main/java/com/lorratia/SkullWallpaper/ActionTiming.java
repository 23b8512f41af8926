/*
 * Four int codes for the point at which the caller's action runs. AdsTest traces each of them
 * through show, failure and dismissal.
 */
package com.lorratia.SkullWallpaper;

/**
 * When InterstitialHelperBase runs the caller's action, as its getState() gives it.
 */
public final class ActionTiming {
	public static final int BEFORE_SHOW = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_FAILURE = 2;
	public static final int ON_DISMISS = 3;

	private ActionTiming() {
	}
}
