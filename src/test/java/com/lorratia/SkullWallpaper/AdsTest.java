/*
 * Checks two parts of InterstitialHelperBase through a test subclass. The first is when the
 * caller's action runs under each ActionTiming. The second is how the audio receiver records a
 * paused item and is unregistered. The subclass is always available and reports both loaded and
 * ready from one flag. So show's return value and the run counts depend only on the state and that
 * flag. The audio test writes the base class's static fields directly before reading them.
 */
package com.lorratia.SkullWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/** An interstitial whose ad readiness and timing the test sets. */
	private static final class Interstitial extends InterstitialHelperBase {
		final int state;
		final boolean ready;

		Interstitial(int state, boolean ready) {
			this.state = state;
			this.ready = ready;
		}

		@Override
		protected boolean isAvailableFor(Activity activity) {
			return true;
		}

		@Override
		protected boolean isLoaded() {
			return ready;
		}

		@Override
		protected boolean isInterstitialReady() {
			return ready;
		}

		@Override
		protected boolean isShowing() {
			return false;
		}

		@Override
		protected int getState() {
			return state;
		}

		@Override
		protected void prepare() {
		}
	}

	private static final class Counter implements Runnable {
		int runs;

		@Override
		public void run() {
			runs++;
		}
	}

	/** Shows, then fails, then is dismissed; returns the runs after each step. */
	private static String runsThrough(int state, boolean ready) {
		Interstitial interstitial = new Interstitial(state, ready);
		Counter action = new Counter();
		// show is expected to return true exactly when an ad is ready.
		assertEquals(ready, interstitial.show(action));
		// The digits record the run count after show, after failure and after dismissal. For
		// example, "011" means nothing ran during show and the failure that followed ran the
		// action once.
		String runs = "" + action.runs;
		interstitial.handleFailure();
		runs += action.runs;
		interstitial.handleDismissal();
		return runs + action.runs;
	}

	@Test
	public void actionRunsOnceAtTheChosenPoint() {
		assertEquals("111", runsThrough(ActionTiming.BEFORE_SHOW, true));
		assertEquals("111", runsThrough(ActionTiming.AFTER_SHOW, true));
		assertEquals("011", runsThrough(ActionTiming.ON_FAILURE, true));
		assertEquals("011", runsThrough(ActionTiming.ON_DISMISS, true));
		// With no ad ready the action runs at once, whatever the timing.
		assertEquals("111", runsThrough(ActionTiming.ON_DISMISS, false));

		// Dismissing twice must still leave a single run: the first dismissal is expected to use
		// up the pending action.
		Interstitial interstitial = new Interstitial(ActionTiming.ON_DISMISS, true);
		Counter action = new Counter();
		interstitial.show(action);
		interstitial.handleDismissal();
		interstitial.handleDismissal();
		assertEquals(1, action.runs);
	}

	/** A Paused broadcast of the audio service with its item. */
	private static Intent paused(final AudioItem item) {
		// An anonymous Intent subclass. Every string extra reads as "Paused" and every parcelable
		// extra as the item, whatever the key, so the test does not depend on the key names.
		return new Intent("") {
			@Override
			public String getStringExtra(String name) {
				return AudioPlayback.State.Paused.name();
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T extends Parcelable> T getParcelableExtra(String name) {
				return (T) item;
			}
		};
	}

	@Test
	public void audioReceiverKeepsTheFirstPausedItemWhileAwaitingIt() {
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		AudioItem first = new AudioItem();
		// These fields are static and shared, so the test sets them instead of relying on state
		// left by earlier code.
		InterstitialHelperBase.pendingAudioItem = null;
		InterstitialHelperBase.awaitingPaused = true;
		receiver.onReceive(RuntimeEnvironment.getApplication(), paused(first));
		// A second Paused broadcast must not replace the first item. awaitingPaused is expected to
		// be cleared after the first one.
		receiver.onReceive(RuntimeEnvironment.getApplication(), paused(new AudioItem()));
		assertSame(first, InterstitialHelperBase.pendingAudioItem);
		assertFalse(InterstitialHelperBase.awaitingPaused);

		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
		manager.registerReceiver(receiver, new IntentFilter(""));
		InterstitialHelperBase.localBroadcastManager = manager;
		InterstitialHelperBase.registeredReceiver = receiver;
		InterstitialHelperBase.unregisterAudioReceiver();
		// A second call, when nothing is registered, is expected not to throw.
		InterstitialHelperBase.unregisterAudioReceiver();
		assertNull(InterstitialHelperBase.registeredReceiver);
		// sendBroadcast returns false when no receiver matches, which shows the receiver has left
		// the manager.
		assertFalse(manager.sendBroadcast(new Intent("")));
	}
}
