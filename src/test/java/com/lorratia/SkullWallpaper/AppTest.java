/*
 * Starts the app the way the system would and checks wiring that lives outside the Java code. It
 * covers the application and launcher activity named in the manifest, the title, the banner in the
 * content ad layout, and whether Glide took its settings from the manifest's module.
 */
package com.lorratia.SkullWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Test
	public void appStartsThroughItsManifest() throws Exception {
		AndromoApplication app = (AndromoApplication) RuntimeEnvironment.getApplication();
		// getInstance() is set in onCreate, so this holds once Robolectric has created the
		// application.
		assertSame(app, AndromoApplication.getInstance());

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Dashboard.class.getName(), launch.getComponent().getClassName());
		Activity dashboard = Robolectric.buildActivity(Dashboard.class, launch).setup().get();
		assertEquals("Skull Wallpaper", dashboard.getTitle().toString());
		LinearLayout adLayout = (LinearLayout) dashboard.findViewById(R.id.contentAdLayout);
		// The banner is expected to be the layout's first child, a TextView that reads "Ad".
		assertEquals("Ad", ((TextView) adLayout.getChildAt(0)).getText().toString());
	}

	@Test
	public void glideAppliesTheManifestsModule() throws Exception {
		// decodeFormat is a private Glide field read by reflection. If Glide renames it,
		// getDeclaredField throws NoSuchFieldException.
		Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(Glide.get(RuntimeEnvironment.getApplication())));
	}
}
