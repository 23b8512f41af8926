/*
 * Holds the ad placement values that screens pass to AdHelper.loadAd. CONTENT is the only one.
 */
package com.lorratia.SkullWallpaper;

public final class AdConfig {
	private AdConfig() {
	}

	/**
	 * Where on a screen an ad stands.
	 */
	public enum Placement {
		CONTENT
	}
}
