/*
 * Answers two questions for menus and actions: whether setting a wallpaper is blocked, and which
 * intent shares the app. The wallpaper check goes through the application instance, so
 * AndromoApplication must already have been created.
 */
package com.lorratia.SkullWallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/**
 * What this device and the app allow: setting a wallpaper, and sharing the app.
 */
public final class FeatureCheck {
	private FeatureCheck() {
	}

	/**
	 * True when this device cannot set a wallpaper, or setting one is not allowed here.
	 */
	public static boolean isWallpaperDisabled() {
		// isSetWallpaperAllowed only exists from API 24 (N), so older devices are treated as
		// allowed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return false;
		}
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(AndromoApplication.getInstance());
		return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
	}

	/**
	 * A chooser to share the app: its name and its store page.
	 */
	public static Intent createShareIntent(Activity activity) {
		String appName = activity.getString(R.string.app_name);
		// Built from the package name, so it follows whatever package the app is built under.
		// DashboardTest checks its ?id= suffix.
		String storePage = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		// share_app_text takes the app name and the store page as its two format arguments.
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, appName, storePage));
		return Intent.createChooser(intent, activity.getString(R.string.share_using));
	}
}
