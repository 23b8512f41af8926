/*
 * Holds one action to run around an interstitial ad. The subclass's getState value decides when it
 * runs: before the ad shows, after it shows, on failure, or on dismissal. Each path also calls
 * AdHelper.onInterstitialDone. Static fields hold a local broadcast receiver that captures the
 * audio item when playback pauses while awaitingPaused is set.
 */
package com.lorratia.SkullWallpaper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase
{
	private Runnable pendingAction;
	boolean isEnabled = true;
	static AudioItem pendingAudioItem;
	static boolean awaitingPaused;
	static LocalBroadcastManager localBroadcastManager;
	static Context appContext;
	static AudioServiceReceiver registeredReceiver;

	private void runPendingAction()
	{
		if (pendingAction != null)
		{
			pendingAction.run();
			// Cleared after running, so the action runs at most once per show call even when
			// several paths reach here.
			pendingAction = null;
		}
	}

	/**
	 * With BEFORE_SHOW the action runs first. If no ad is ready, or the state is AFTER_SHOW, it
	 * runs now. Otherwise it waits for handleFailure or handleDismissal. Returns whether an ad was
	 * ready.
	 */
	public final boolean show(Runnable action)
	{
		pendingAction = action;

		if (getState() == ActionTiming.BEFORE_SHOW)
		{
			runPendingAction();
			AdHelper.onInterstitialDone();
		}

		boolean showingInterstitial = false;
		if (isInterstitialReady())
		{
			showingInterstitial = true;
		}
		if (!showingInterstitial || (getState() == ActionTiming.AFTER_SHOW))
		{
			runPendingAction();
			AdHelper.onInterstitialDone();
		}

		return showingInterstitial;
	}

	protected final void handleFailure()
	{
		if ((getState() == ActionTiming.ON_FAILURE) || (getState() == ActionTiming.ON_DISMISS))
		{
			runPendingAction();
		}

		AdHelper.onInterstitialDone();
	}

	protected final void handleDismissal()
	{
		if (getState() == ActionTiming.ON_DISMISS)
		{
			runPendingAction();
		}

		AdHelper.onInterstitialDone();
	}

	protected void onShown()
	{
	}

	protected abstract boolean isAvailableFor(Activity activity);

	protected abstract boolean isLoaded();

	protected abstract boolean isInterstitialReady();

	protected abstract boolean isShowing();

	protected abstract int getState();

	protected abstract void prepare();

	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent)
		{
			if ((intent != null) && ("".equals(intent.getAction())))
			{
				String newPlaybackStateName = intent.getStringExtra("");
				AudioPlayback.State newPlaybackState = AudioPlayback.State.valueOf(newPlaybackStateName);
				switch (newPlaybackState)
				{
					case Preparing:
					case Playing:
					case Stopped:
					// Nothing to do
					break;

					case Paused:
					// Keeps only the first pause seen after awaitingPaused was set, then clears
					// the flag.
					if (awaitingPaused)
					{
						pendingAudioItem = (AudioItem) intent.getParcelableExtra("");
						awaitingPaused = false;
					}
					break;
				}
			}
		}
	}

	static void unregisterAudioReceiver()
	{
		if (registeredReceiver != null)
		{
			// Remove the receiver for audio service messages
			try
			{
				localBroadcastManager.unregisterReceiver(registeredReceiver);
			}
			catch (IllegalArgumentException e)
			{
				Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
				e.printStackTrace();
			}
			// The reference is dropped even when unregistering threw.
			registeredReceiver = null;
		}
	}
}
