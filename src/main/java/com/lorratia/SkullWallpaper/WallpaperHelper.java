/*
 * Asks the package manager, through the application instance, which wallpaper intents some
 * installed app can handle, and starts the system picker. Callers check canOpenPicker before
 * openPicker, because startActivity with no handler throws ActivityNotFoundException.
 */
package com.lorratia.SkullWallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The ways this device offers to set a wallpaper besides setting it directly.
 */
public final class WallpaperHelper {
	private WallpaperHelper() {
	}

	/**
	 * True when an app here takes an image through "Set as" (ACTION_ATTACH_DATA).
	 */
	public static boolean hasSetAsSupport() {
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
		// With flags 0 every matching activity is listed, and an empty list gives false.
		return !packageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * True when an app here takes ACTION_SET_WALLPAPER, the system's wallpaper picker.
	 */
	public static boolean canOpenPicker() {
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
	}

	public static void openPicker(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static PackageManager packageManager() {
		return AndromoApplication.getInstance().getPackageManager();
	}
}
