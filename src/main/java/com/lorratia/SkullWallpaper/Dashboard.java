/*
 * Configures the launcher screen by answering the hooks. Ads are shown and the action bar is kept.
 * It is the root, so it has no Up arrow. The entries come from the activity_000_classes array and
 * the title is the app name.
 */
package com.lorratia.SkullWallpaper;

/**
 * The app's root screen, and the one it starts with: its screens as a grid, with a banner.
 */
public class Dashboard extends DashboardActivity {
	private static NavigationHelper navigationHelper = new NavigationHelper();

	@Override
	protected boolean shouldHideActionBar() {
		return false;
	}

	@Override
	protected boolean shouldShowAds() {
		return true;
	}

	@Override
	protected boolean isRootScreen() {
		return true;
	}

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityType() {
		return "Dashboard";
	}

	@Override
	protected boolean isNavigationEnabled() {
		// Passing "none" to this NavigationHelper makes the answer always false.
		return navigationHelper.isEnabled(this, "none");
	}
}
