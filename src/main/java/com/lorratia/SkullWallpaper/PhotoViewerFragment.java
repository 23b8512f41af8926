/*
 * Builds each page of the viewer from its arguments bundle. newInstance stores the asset, title,
 * caption and caption visibility there and hands over the shared ImageCache. onCreateView reads
 * them back to fill the views. On a cache hit the photo is set at once. On a miss the view is
 * tagged with the asset and an ImageLoadTask fills it later. setCaptionsShown updates the
 * arguments always, and the panel only while the view exists.
 */
package com.lorratia.SkullWallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it. Whether the
 * captions show is kept in the arguments, so it survives re-creation.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ASSET = "asset";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_SHOWN = "captions_shown";

	private ImageCache imageCache;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String asset, String title, String caption, boolean captionsShown, ImageCache imageCache) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ASSET, asset);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_SHOWN, captionsShown);
		fragment.setArguments(args);
		// A plain field rather than an argument, so it is null after the system re-creates the
		// fragment.
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		captionPanel.setVisibility(args.getBoolean(CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);

		// A fragment that the system re-created was not handed a cache: it takes the app's.
		if (imageCache == null) {
			imageCache = ImageCache.getInstance(getActivity());
		}
		String asset = args.getString(ASSET);
		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		// The tag must be set before loadDrawable. On a miss the task compares the tag when it
		// finishes, and the tag stays in place until then.
		photo.setTag(asset);
		BitmapDrawable drawable = imageCache.loadDrawable(asset, new ImageLoadTask(photo, asset));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			// On a hit the tag is cleared at once, so no task for this asset finishing later sets
			// the image again.
			photo.setTag(null);
		}
		// A long-press on the photo opens the viewer's context menu.
		getActivity().registerForContextMenu(photo);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Null marks the view as gone, so setCaptionsShown after this only updates the arguments.
		captionPanel = null;
	}

	public void setCaptionsShown(boolean shown, boolean animate) {
		// Written first so the choice still holds when the view is built again, even when there is
		// no view now.
		getArguments().putBoolean(CAPTIONS_SHOWN, shown);
		if (captionPanel != null) {
			if (animate) {
				// Fading in runs alpha from 0 to 1, fading out from 1 to 0. The animation lasts
				// config_shortAnimTime milliseconds.
				AlphaAnimation fade = shown ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
				fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
				captionPanel.startAnimation(fade);
			}
			captionPanel.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}
}
