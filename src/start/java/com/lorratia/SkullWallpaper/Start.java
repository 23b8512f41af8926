/*
 * Runs the app headless. It asks the package manager for the launch intent, loads that class by
 * name, and lets Robolectric take it through create, start and resume before draining the main
 * looper. The decor view is then measured and laid out by hand at the configured screen size. Its
 * visible texts are printed depth-first and it is drawn into a PNG.
 */
package com.lorratia.SkullWallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The app's start in its host here, Robolectric (mvn -B test -Pstart): starts the activity that
 * the manifest names for MAIN/LAUNCHER, prints its title and the texts on its screen, and saves
 * a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs posted tasks, such as layout or adapter work queued during setup, before anything
		// is read.
		ShadowLooper.idleMainLooper();

		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		View screen = activity.getWindow().getDecorView();
		// The qualifiers give 360dp by 640dp at xxhdpi (density 3), so width and height come to
		// 1080 by 1920 pixels.
		screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, width, height);

		System.out.println("Started " + launcher.getName() + ", title: " + activity.getTitle());
		printTexts(screen);

		Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value of 100 has no effect. The target directory
			// must exist, or the stream throws FileNotFoundException.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static void printTexts(View view) {
		// A view that is not visible hides its whole subtree, so its children are skipped as well.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views with empty text are left out.
		if ((view instanceof TextView) && (((TextView) view).getText().length() > 0)) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
