/*
 * A RecyclerView that swaps its adapter for null once it is detached from the window, asking
 * RecyclerView to remove and recycle the views it currently shows.
 */
package com.lorratia.SkullWallpaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that releases its adapter when it is detached from the window.
 * 
 */
@SuppressWarnings("unused")
public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Runs after the superclass detach, so after reattaching the list shows nothing until an
		// adapter is set again.
		swapAdapter(null, true);
	}
}
