/*
 * Keeps one interstitial for the whole process, made lazily on first use. On each screen change it
 * decides whether that interstitial gets the caller's action. showInterstitial hands the action
 * over when the interstitial reports itself available for the activity, and otherwise runs it at
 * once. onInterstitialDone asks for a fresh ad once the shown one is used up. Banners are
 * separate: loadAd swaps a new BannerView into the given layout.
 */
package com.lorratia.SkullWallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

import adnetwork.BannerView;
import adnetwork.NoFillInterstitial;

/**
 * The app's side of its ads: the banner of a screen and the interstitial shown before a screen
 * opens.
 */
public final class AdHelper {
	/**
	 * Null until initialize() runs. It is shared by every activity, so its state outlives each
	 * screen.
	 */
	private static InterstitialHelperBase interstitial;

	private AdHelper() {
	}

	/**
	 * Sets up the interstitial and asks for its first ad.
	 */
	public static void initialize() {
		if (interstitial == null) {
			interstitial = new NoFillInterstitial();
			interstitial.prepare();
		}
	}

	/**
	 * Puts a banner for the placement into the layout, in place of any earlier one.
	 */
	public static void loadAd(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
		if (adLayout != null) {
			adLayout.removeAllViews();
			adLayout.addView(new BannerView(activity));
		}
	}

	static void showInterstitial(Activity activity, Runnable action) {
		// Calling this here means the method works even if the app never called initialize(). A
		// second call does nothing.
		initialize();
		if (interstitial.isAvailableFor(activity)) {
			interstitial.show(action);
		} else {
			action.run();
		}
	}

	/**
	 * Called once an interstitial has run its course: the next ad is asked for.
	 */
	public static void onInterstitialDone() {
		// Before initialize() there is nothing to reload. An ad that is still loaded is kept
		// rather than asked for again.
		if ((interstitial != null) && !interstitial.isLoaded()) {
			interstitial.prepare();
		}
	}
}
