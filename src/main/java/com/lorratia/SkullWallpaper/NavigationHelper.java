/*
 * Any type string other than "none", null included, answers true.
 */
package com.lorratia.SkullWallpaper;

import android.app.Activity;

/**
 * Answers whether the app's navigation of a kind (a drawer, tabs) is on for a screen. "none"
 * means the screen has no such navigation.
 */
public class NavigationHelper {
	public boolean isEnabled(Activity activity, String navigationType) {
		return !"none".equals(navigationType);
	}
}
