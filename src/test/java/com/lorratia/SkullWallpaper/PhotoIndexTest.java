/*
 * Robolectric tests for the photo index activity Gallery107109. The index is laid out at a fixed
 * 1080 by 1920 size so its RecyclerView creates child views. The tests then check three things:
 * each child shows the top-left pixel of the matching asset image, a tap starts
 * Gallery107109_Content at the tapped position, and choosing list display in Dashboard makes a
 * later index use a linear layout. decodeInline makes any AsyncTask work the activities start run
 * on the calling thread. laidOutIndex is also used by ShareAndWallpaperTest.
 */
package com.lorratia.SkullWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {
	@Before
	public void decodeInline() {
		// Runnable::run as the executor makes each AsyncTask's background work run at once on the
		// thread that executes it, instead of being queued for later.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * A RecyclerView creates no child views until it has been measured and laid out, so exact
	 * specs are given by hand. Idling the main looper then runs the posted work, so callers can
	 * read getChildAt straight away.
	 */
	static RecyclerView laidOutIndex(Gallery107109 index) {
		RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
		recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		recycler.layout(0, 0, 1080, 1920);
		ShadowLooper.idleMainLooper();
		return recycler;
	}

	@Test
	public void bindsEachPhotosThumbnailInAGrid() throws Exception {
		Gallery107109 index = Robolectric.setupActivity(Gallery107109.class);
		RecyclerView recycler = laidOutIndex(index);
		assertTrue(recycler.getLayoutManager() instanceof GridLayoutManager);
		// 4dp of spacing, half on each side of a thumbnail (mdpi: 1dp is 1px)
		assertEquals(2, recycler.getLayoutManager().getLeftDecorationWidth(recycler.getChildAt(0)));
		// The thumbnail file names come from a string array resource and are joined to the asset
		// folder below. The count check assumes every thumbnail fits on one 1080 by 1920 screen,
		// because RecyclerView only creates children for rows it can show.
		String[] thumbnails = index.getResources().getStringArray(R.array.Gallery107109_photo_index_files);
		assertEquals(thumbnails.length, recycler.getChildCount());
		for (int i = 0; i < thumbnails.length; i++) {
			ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
			// Only the top-left pixel is compared, so each check assumes the photos differ in that
			// pixel.
			int expected = BitmapFactory.decodeStream(index.getAssets().open("Gallery107109/gallery_681320_660614_107109/" + thumbnails[i])).getPixel(0, 0);
			assertEquals(expected, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));
		}
	}

	@Test
	public void tapOpensTheViewerAtThatPhoto() {
		Gallery107109 index = Robolectric.setupActivity(Gallery107109.class);
		// Child 2 is the third row. The started intent must carry 2 under "index_position", the
		// extra that PhotoViewerTest.openViewerAt also sets.
		laidOutIndex(index).getChildAt(2).performClick();
		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery107109_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("index_position", -1));

		// Up goes back.
		index.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		// isFinishing being true shows that the home item made the index call finish.
		assertTrue(index.isFinishing());
	}

	@Test
	public void storedListModeGivesAList() {
		Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
		// onCreateOptionsMenu is called by hand with a RoboMenu so that the menu items exist for
		// clickMenuItem to find.
		dashboard.onCreateOptionsMenu(new RoboMenu(dashboard));
		shadowOf(dashboard).clickMenuItem(R.id.display_list);

		// The new index is set up only after the menu click, so its layout choice must come from
		// state that outlives the dashboard instance.
		RecyclerView.LayoutManager layout = laidOutIndex(Robolectric.setupActivity(Gallery107109.class)).getLayoutManager();
		assertTrue(layout instanceof LinearLayoutManager);
		// GridLayoutManager extends LinearLayoutManager, so this negative check is needed; the
		// instanceof check above would also pass for a grid.
		assertFalse(layout instanceof GridLayoutManager);
	}
}
