/*
 * Runs one asset decode per instance. doInBackground opens and decodes the asset, stores the
 * drawable in ImageCache and returns it. onPostExecute then runs on the main thread and hands the
 * drawable to the view if the view still wants it. The view is held weakly so a pending task does
 * not keep a finished screen's views alive. The application context is kept instead of the view's
 * for the same reason.
 */
package com.lorratia.SkullWallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread and keeps it in the ImageCache. The image is set on the
 * view only while the view's tag still names that asset: a recycled view has moved on.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final WeakReference<ImageView> imageViewRef;
	private final Context context;
	private final String asset;

	public ImageLoadTask(ImageView imageView, String asset) {
		imageViewRef = new WeakReference<ImageView>(imageView);
		context = imageView.getContext().getApplicationContext();
		this.asset = asset;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		InputStream in = null;
		try {
			in = context.getAssets().open(asset);
			// decodeStream returns null for data it cannot decode. That gives a null result, and
			// nothing is cached.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			// The drawable is cached even when the view has gone, so the next request for this
			// asset hits.
			ImageCache.getInstance(context).put(asset, drawable);
			return drawable;
		} catch (IOException e) {
			Log.e("ImageLoadTask", "Unable to load " + asset, e);
			return null;
		} finally {
			if (in != null) {
				try {
					// A failed close is ignored, because the bitmap is already decoded.
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		ImageView imageView = imageViewRef.get();
		if ((drawable != null) && (imageView != null) && asset.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// Clearing the tag marks the view as filled, so another task for this asset finishing
			// later finds no match.
			imageView.setTag(null);
		}
	}
}
