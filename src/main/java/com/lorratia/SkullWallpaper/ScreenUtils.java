/*
 * Reads sizes from the context's current resources, so the answers follow configuration changes
 * such as rotation.
 */
package com.lorratia.SkullWallpaper;

import android.content.Context;

public final class ScreenUtils {
	private ScreenUtils() {
	}

	/**
	 * A tablet is a device whose smallest screen width is at least 600dp.
	 */
	public static boolean isTablet(Context context) {
		// This is the width in dp of the narrower side, so it stays the same when the device
		// rotates.
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/**
	 * The screen width in pixels, in the current orientation.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
