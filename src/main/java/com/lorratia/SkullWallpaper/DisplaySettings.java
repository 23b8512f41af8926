/*
 * Reads and writes one int in a private preferences file. getDisplayMode reads it. The options
 * menu changes it through handleOptionsItem, which returns whether it consumed the item, so
 * callers can fall through to other handlers.
 */
package com.lorratia.SkullWallpaper;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

/**
 * The stored display mode of the photo index: RecyclerView.VERTICAL for a grid (the default) or
 * RecyclerView.HORIZONTAL for a list.
 */
public final class DisplaySettings {
	private static final String PREFERENCES_NAME = "display_settings";
	private static final String DISPLAY_MODE = "display_mode";

	private DisplaySettings() {
	}

	public static int getDisplayMode(Context context) {
		// When nothing has been stored yet, the default VERTICAL gives the grid.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(DISPLAY_MODE, RecyclerView.VERTICAL);
	}

	/**
	 * Stores the mode of a display-mode menu item. Returns false, storing nothing, for any other
	 * item.
	 */
	public static boolean handleOptionsItem(Activity activity, MenuItem item) {
		int displayMode;
		switch (item.getItemId()) {
		case R.id.display_grid:
			displayMode = RecyclerView.VERTICAL;
			break;
		case R.id.display_list:
			displayMode = RecyclerView.HORIZONTAL;
			break;
		default:
			return false;
		}
		// apply() writes to disk in the background but updates the in-memory preferences at once,
		// so an immediate getDisplayMode sees the new mode.
		activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putInt(DISPLAY_MODE, displayMode).apply();
		return true;
	}
}
