/*
 * Builds a grid screen. onCreate runs setupActivity and then fills the recycler with one entry per
 * class name from getActivityClasses(). The entries are laid out by a ColumnGridLayoutManager
 * given MIN_SPAN_COUNT. Each entry is bound to an explicit intent for its screen and labelled from
 * the manifest. A tap goes through ActivityLauncher, so an interstitial may come first.
 */
package com.lorratia.SkullWallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen whose content is a grid of the app's screens, one entry per name that
 * getActivityClasses() gives. Tapping an entry opens that screen.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {
	private static final int MIN_SPAN_COUNT = 2;

	protected DetachingRecyclerView recyclerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupActivity() calls setupContentView(), so R.id.recycler exists only after this line.
		setupActivity();

		// The layout's recycler must be a DetachingRecyclerView, or this cast throws
		// ClassCastException.
		recyclerView = (DetachingRecyclerView) findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, MIN_SPAN_COUNT));
		recyclerView.setAdapter(new ScreenAdapter(this, getActivityClasses()));
	}

	@Override
	protected void setupContentView() {
		setContentView(R.layout.recycler_main);
	}

	private static final class ScreenAdapter extends RecyclerView.Adapter<ScreenAdapter.ScreenHolder> {
		static final class ScreenHolder extends RecyclerView.ViewHolder {
			final TextView label;

			ScreenHolder(View view) {
				super(view);
				label = (TextView) view.findViewById(R.id.label);
			}
		}

		private final Activity activity;
		private final String[] classNames;

		ScreenAdapter(Activity activity, String[] classNames) {
			this.activity = activity;
			this.classNames = classNames;
		}

		@Override
		public ScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ScreenHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false));
		}

		@Override
		public void onBindViewHolder(ScreenHolder holder, int position) {
			// Names are relative to the package, as DashboardActivity matches them.
			final Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + classNames[position]);
			PackageManager packageManager = activity.getPackageManager();
			try {
				// The entry is labelled with the screen's title from the manifest.
				holder.label.setText(packageManager.getActivityInfo(intent.getComponent(), 0).loadLabel(packageManager));
			} catch (PackageManager.NameNotFoundException e) {
				// When the manifest has no such activity, the raw class name becomes the label.
				holder.label.setText(classNames[position]);
			}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The intent is captured per bind. A recycled holder's new listener replaces
					// the old one, so a tap opens the screen of the entry it now shows.
					ActivityLauncher.start(activity, intent);
				}
			});
		}

		@Override
		public int getItemCount() {
			// One entry per name, so an empty array gives an empty grid.
			return classNames.length;
		}
	}
}
