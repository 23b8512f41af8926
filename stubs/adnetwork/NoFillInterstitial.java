/*
 * Stand-in for the ad network's interstitial: the ad network is not rebuilt here. It never has an
 * ad ready, so InterstitialHelperBase runs the caller's action at once.
 */
package adnetwork;

import android.app.Activity;

import com.lorratia.SkullWallpaper.ActionTiming;
import com.lorratia.SkullWallpaper.InterstitialHelperBase;

public class NoFillInterstitial extends InterstitialHelperBase {
	@Override
	protected boolean isAvailableFor(Activity activity) {
		return true;
	}

	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected boolean isInterstitialReady() {
		return false;
	}

	@Override
	protected boolean isShowing() {
		return false;
	}

	@Override
	protected int getState() {
		return ActionTiming.ON_DISMISS;
	}

	@Override
	protected void prepare() {
		// The stand-in network has no ads to load.
	}
}
