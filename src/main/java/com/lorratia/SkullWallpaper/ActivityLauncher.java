/*
 * Sends every screen change through AdHelper.showInterstitial. That call either starts the screen
 * at once or hands the start to the interstitial.
 */
package com.lorratia.SkullWallpaper;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
	private ActivityLauncher() {
	}

	/**
	 * Starts a screen through the interstitial, which runs the start at the point its timing
	 * chooses: at once when no ad is ready.
	 */
	public static void start(final Activity activity, final Intent intent) {
		AdHelper.showInterstitial(activity, new Runnable() {
			@Override
			public void run() {
				// This may run after start() has returned, when the interstitial's timing defers
				// it.
				activity.startActivity(intent);
			}
		});
	}
}
