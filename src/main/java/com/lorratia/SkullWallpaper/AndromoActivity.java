/*
 * Gives every screen the same start. The theme chosen by screen kind goes on before the superclass
 * builds the window. setupActivity() then fills the content, title and Up arrow from the subclass
 * hooks. Up in the action bar behaves as Back. Subclasses choose root status and detail styling by
 * overriding the two boolean hooks, which both default to false.
 */
package com.lorratia.SkullWallpaper;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base activity of the app's screens. A screen gives its content, title and type through the
 * hooks below and calls setupActivity() from onCreate.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before the window is made.
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);
	}

	/**
	 * Sets the content view and the title, and shows the Up arrow on every screen but the root.
	 */
	protected void setupActivity() {
		// The content view goes in first, so the layout exists before the title and action bar are
		// touched.
		setupContentView();
		setTitle(getActivityTitle());

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// A root screen, such as Dashboard, gets no arrow because it has nothing to go Up to.
			actionBar.setDisplayHomeAsUpEnabled(!isRootScreen());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up goes back to the screen that opened this one.
		if (item.getItemId() == android.R.id.home) {
			// Back pops this screen. Returning true marks the item as consumed, so the superclass
			// never sees home.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Detail screens get the unpinned detail style, the others the app's theme. Public, since it
	 * overrides ContextThemeWrapper's own getThemeResId().
	 */
	public int getThemeResId() {
		return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
	}

	protected boolean isRootScreen() {
		return false;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Screens that show ads load them again here.
	 */
	public void refreshAds() {
	}

	public abstract String[] getActivityClasses();

	protected abstract void setupContentView();

	protected abstract String getActivityTitle();

	protected abstract String getActivityType();

	protected abstract boolean isNavigationEnabled();
}
