/*
 * Bounds the cached images by bitmap bytes rather than by count, and evicts the least recently
 * used first. loadDrawable either returns a hit or starts the caller's ImageLoadTask. That task
 * decodes in the background and calls put, so the next lookup of the same asset hits.
 */
package com.lorratia.SkullWallpaper;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's decoded photos and thumbnails, by asset path, kept within an eighth of the app's
 * memory class. One per app.
 */
public final class ImageCache {
	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> drawables;

	private ImageCache(int maxBytes) {
		drawables = new LruCache<String, BitmapDrawable>(maxBytes) {
			@Override
			protected int sizeOf(String asset, BitmapDrawable drawable) {
				// Sizes are in bytes to match the byte limit. A 4000x3000 ARGB_8888 bitmap counts
				// 4000 * 3000 * 4 = 48,000,000.
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Example: a memory class of 64 MB gives 64 * 1024 * 1024 / 8 = 8,388,608 bytes. Only
			// the first caller's context decides the limit.
			instance = new ImageCache(activityManager.getMemoryClass() * 1024 * 1024 / 8);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset, or starts the task that decodes it and returns
	 * null.
	 */
	public BitmapDrawable loadDrawable(String asset, ImageLoadTask task) {
		BitmapDrawable drawable = drawables.get(asset);
		if (drawable == null) {
			// An AsyncTask runs only once, so each request needs a new task. Two misses on one
			// asset before the first decode ends start two decodes, and the later put replaces the
			// earlier.
			task.execute();
		}
		return drawable;
	}

	void put(String asset, BitmapDrawable drawable) {
		drawables.put(asset, drawable);
	}
}
