/*
 * Exercises the root screen end to end. It covers the grid of screen entries, tapping one, the
 * share and display-mode menu items, and the recycler dropping its adapter when detached. It also
 * checks the span counts ColumnGridLayoutManager picks on phones and tablets. The span tests build
 * a bare RecyclerView of fixed width and attach the manager by hand, so they need no activity.
 */
package com.lorratia.SkullWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	private static RecyclerView laidOutRecycler(Dashboard dashboard) {
		RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
		// Laid out by hand at 1080 by 1920 so the recycler creates its child views. Without a
		// layout, getChildCount() would be 0.
		recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		recycler.layout(0, 0, 1080, 1920);
		return recycler;
	}

	@Test
	public void listsTheGalleryAndOpensItOnTap() {
		Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
		RecyclerView recycler = laidOutRecycler(dashboard);
		// activity_000_classes is expected to hold exactly one screen.
		assertEquals(1, recycler.getChildCount());
		View entry = recycler.getChildAt(0);
		assertEquals("Skull Wallpapers", ((TextView) entry.findViewById(R.id.label)).getText().toString());

		// getNextStartedActivity below expects the start to have happened during the click itself.
		entry.performClick();
		assertEquals(Gallery107109.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void optionsMenuSharesTheAppAndStoresTheDisplayMode() {
		Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
		// The options menu is built by hand into a RoboMenu so that clickMenuItem can find the
		// share and display items.
		dashboard.onCreateOptionsMenu(new RoboMenu(dashboard));

		shadowOf(dashboard).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Only the suffix is checked, so the text around the store page can change.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.lorratia.SkullWallpaper"));

		shadowOf(dashboard).clickMenuItem(R.id.display_list);
		// The display items are expected to reach DisplaySettings.handleOptionsItem and store
		// their mode.
		assertEquals(RecyclerView.HORIZONTAL, DisplaySettings.getDisplayMode(dashboard));
		shadowOf(dashboard).clickMenuItem(R.id.display_grid);
		assertEquals(RecyclerView.VERTICAL, DisplaySettings.getDisplayMode(dashboard));

		// An item that is not a display mode is left to the next handler.
		assertFalse(DisplaySettings.handleOptionsItem(dashboard, new RoboMenuItem(R.id.share)));
		// The dashboard does not handle thumbnail, so onOptionsItemSelected falls through to
		// false.
		assertFalse(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.thumbnail)));
	}

	@Test
	public void detachedRecyclerDropsItsAdapter() {
		Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
		RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
		((ViewGroup) recycler.getParent()).removeView(recycler);
		assertNull(recycler.getAdapter());
	}

	@Test
	public void phoneKeepsTheMinimumSpanCount() {
		// A width of 1000 pixels on a phone still yields the span count of 3 given to the
		// constructor.
		assertEquals(3, spanCountFor(1000));
	}

	@Test
	@Config(qualifiers = "sw600dp-w600dp-h960dp-mdpi")
	public void tabletTakesTheSpanCountNearestTheTargetWidth() {
		// Target column width: 600 / 3 = 200; 1000 / 5 = 200.
		assertEquals(5, spanCountFor(1000));
	}

	@Test
	@Config(qualifiers = "sw600dp-w600dp-h960dp-mdpi")
	public void tabletKeepsItsSpanCountWhenAttachedAgain() {
		RecyclerView recycler = new RecyclerView(RuntimeEnvironment.getApplication());
		// layout sets the width that the manager reads when it is attached.
		recycler.layout(0, 0, 1000, 500);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 3);
		manager.onAttachedToWindow(recycler);
		// Attached twice, and the span count is expected to stay 5 rather than change again.
		manager.onAttachedToWindow(recycler);
		assertEquals(5, manager.getSpanCount());
	}

	/**
	 * Returns the span count after one attach to a recycler of the given width and 500 pixels
	 * high.
	 */
	private static int spanCountFor(int width) {
		RecyclerView recycler = new RecyclerView(RuntimeEnvironment.getApplication());
		recycler.layout(0, 0, width, 500);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 3);
		manager.onAttachedToWindow(recycler);
		return manager.getSpanCount();
	}
}
