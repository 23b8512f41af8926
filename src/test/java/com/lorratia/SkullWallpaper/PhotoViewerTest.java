/*
 * Robolectric tests for the photo viewer activity Gallery107109_Content. It is opened at a
 * position given by the "index_position" extra, and each page's view is reached through the
 * viewer's pagerAdapter.fragmentRefs. This lets checks read one page's title, caption, photo and
 * caption panel. The tests cover the theme and starting page, moving to the next page, the caption
 * toggle kept across activity recreation, and the long-press context menu. openViewerAt and page
 * are reused by ShareAndWallpaperTest.
 */
package com.lorratia.SkullWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {
	@Before
	public void decodeInline() {
		// Any photo decoding the viewer starts through AsyncTask has therefore finished by the
		// time the main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * setup() drives the activity with this intent through creation to a resumed, visible state.
	 * Idling the main looper afterwards lets the pager create its fragments and their views.
	 */
	static ActivityController<Gallery107109_Content> openViewerAt(int index) {
		Intent intent = new Intent().putExtra("index_position", index);
		ActivityController<Gallery107109_Content> controller = Robolectric.buildActivity(Gallery107109_Content.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	static View page(Gallery107109_Content viewer, int index) {
		// This works only for positions the pager has made a fragment for, such as the current
		// page. Other positions give no fragment to read a view from.
		return viewer.pagerAdapter.fragmentRefs.get(index).get().getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void opensAtIndexPositionAndMovesBetweenPages() throws Exception {
		Gallery107109_Content viewer = openViewerAt(2).get();
		assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
		// Position 2 is the third photo. Its title, caption and asset skull_3.jpg show that
		// positions count from 0 while the file names count from 1.
		assertEquals(2, viewer.viewPager.getCurrentItem());
		View page = page(viewer, 2);
		assertEquals("Ocean Skull", text(page, R.id.title));
		assertEquals("A skull in blue", text(page, R.id.caption));
		int expected = BitmapFactory.decodeStream(viewer.getAssets().open("Gallery107109/gallery_681320_660614_107109/skull_3.jpg")).getPixel(0, 0);
		ImageView photo = (ImageView) page.findViewById(R.id.photo);
		assertEquals(expected, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));

		// setCurrentItem leaves work posted to the looper, so idling lets the pager build page 3
		// before it is read.
		viewer.viewPager.setCurrentItem(3);
		ShadowLooper.idleMainLooper();
		assertEquals("Golden Skull", text(page(viewer, 3), R.id.title));
	}

	/**
	 * Toggles the captions item, then recreates the activity, which saves and restores its state.
	 * The caption panel of page 1 in the new instance shows whether the toggle survived.
	 */
	private static int captionsAfterToggleAndRecreation(ActivityController<Gallery107109_Content> controller) {
		controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		controller.recreate();
		ShadowLooper.idleMainLooper();
		return page(controller.get(), 1).findViewById(R.id.caption_panel).getVisibility();
	}

	@Test
	public void captionStateSurvivesRecreation() {
		ActivityController<Gallery107109_Content> controller = openViewerAt(1);
		// Captions start hidden (GONE). The first toggle shows them and the second hides them
		// again, each time after a recreation.
		assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption_panel).getVisibility());
		assertEquals(View.VISIBLE, captionsAfterToggleAndRecreation(controller));
		assertEquals(View.GONE, captionsAfterToggleAndRecreation(controller));
	}

	@Test
	public void longPressOnThePhotoOpensTheContextMenu() {
		Gallery107109_Content viewer = openViewerAt(0).get();
		// Android shows a view's context menu as an AlertDialog with a list, so the items are read
		// from its list adapter in menu order.
		page(viewer, 0).findViewById(R.id.photo).performLongClick();
		Object dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		ListAdapter items = ((AlertDialog) dialog).getListView().getAdapter();
		assertEquals(2, items.getCount());
		assertEquals("Set as wallpaper", items.getItem(0).toString());
		assertEquals("Share", items.getItem(1).toString());
	}
}
