/*
 * On creation the activity either hides the action bar or, when the bar stays and no index is
 * recorded yet, finds where its own class name sits among the names from getActivityClasses and
 * stores that position in matchedIndex. It then loads a content ad when the subclass asks for ads,
 * and initializes AdHelper in every case. The options menu combines the dashboard menu resource
 * with a share item added in code. A selected item goes to the share intent, then to
 * DisplaySettings, then to the superclass, in that order.
 */
package com.lorratia.SkullWallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base activity for the dashboard screens. It optionally shows a content ad
 * and adds a share item to the options menu.
 */
public abstract class DashboardActivity extends AndromoRecyclerActivity {

	private ImageView imageView;
	/**
	 * -1 means no class name matched; onCreate runs the lookup only while the value is still -1
	 * and the action bar is shown.
	 */
	int matchedIndex = -1;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (shouldHideActionBar()) {
			ActionBar supportActionBar = getSupportActionBar();

			if (supportActionBar != null) {
				supportActionBar.hide();
			}
		} else if (matchedIndex == -1) {
			// Find the position of this activity among the configured
			// activity class names
			String[] classNames = getActivityClasses();
			String thisClass = this.getClass().getName();
			final String packageName = getPackageName();
			int length = classNames.length;

			int matched = -1;

			// Entries are relative to the package, so for package com.lorratia.SkullWallpaper an
			// entry Foo matches com.lorratia.SkullWallpaper.Foo; the first match wins, and with no
			// match the index stays -1.
			for (int i = 0; i < length; i++) {
				if (thisClass.equals(packageName + "." + classNames[i])) {
					matched = i;
					break;
				}
			}

			matchedIndex = matched;
		}

		// The ad goes into the contentAdLayout view, so a subclass that returns true must use a
		// layout containing that id.
		if (shouldShowAds()) {
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
			AdHelper.loadAd(this, adLayout, AdConfig.Placement.CONTENT);
		}

		AdHelper.initialize();
	}

	protected abstract boolean shouldHideActionBar();

	protected abstract boolean shouldShowAds();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();

		if (inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		// Added after inflation with group 0 and order 0, always shown as an action with the share
		// icon.
		MenuItem shareMenuItem = menu.add(0, R.id.share, 0,
				R.string.options_menu_share);
		if (shareMenuItem != null) {
			shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			shareMenuItem
					.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (imageView != null) {
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
			imageView = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		// Returns true for share and for items DisplaySettings handles; otherwise the superclass
		// result is returned.
		if (itemId == R.id.share) {
			Intent shareIntent = FeatureCheck.createShareIntent(this);
			startActivity(shareIntent);
		} else if (DisplaySettings.handleOptionsItem(this, item)) {
			// Do nothing else; DisplaySettings handled the menu
			// item
		} else if (super.onOptionsItemSelected(item)) {
			return true;
		} else {
			return false;
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
