package com.lorratia.SkullWallpaper;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Layout manager that maintains a constant column width depending on screen
 * size.
 * 
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

	/**
	 * Kept in step with the superclass by the setSpanCount override.
	 */
	protected int spanCount;
	/**
	 * The span count given to the constructor, used as the minimum for every recalculation.
	 */
	protected final int minSpanCount;
	/**
	 * Weak, so the layout manager does not keep a RecyclerView alive. It holds null until attached
	 * and again after detaching.
	 */
	protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(
			null);

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
		this.minSpanCount = spanCount;
	}

	// Returns the number of spans whose column width comes closest to the
	// screen width divided by minSpanCount.
	// The number of spans will be greater than or equal to the minSpanCount
	// parameter
	protected final int calculateSpanCount(final int minSpanCount) {
		final RecyclerView recyclerView = recyclerRef.get();

		// If the RecyclerView hasn't been set yet, just return the minimum
		// number of spans
		if (recyclerView == null) {
			return minSpanCount;
		}

		// If the width of the recycler view is not known yet, then wait until
		// it is known
		if (recyclerView.getWidth() == 0) {
			// The listener removes itself after the first layout, then recalculates once the width
			// is known.
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
					new LayoutListener(recyclerView));
			return minSpanCount;
		}

		final Context context = recyclerView.getContext();

		// Calculate span count based on screen
		int spanCount = minSpanCount;

		if (ScreenUtils.isTablet(context)) {
			// Try up to 9 span counts, stopping once the difference to the
			// target column width starts to grow again.
			final int targetWidth = recyclerView.getWidth();
			// Target column width comes from the screen, not the view. Screen 1200, minSpanCount 3
			// gives 400. With a 2000-wide view: 3 spans give 666 (off by 266), 4 give 500 (100), 5
			// give 400 (0), and 6 give 333 (67). 67 is worse than the previous 0, so the loop
			// stops and the result is 5.
			final int thumbnailWidth = ScreenUtils
					.getScreenWidth(context) / minSpanCount;
			int targetDelta = Integer.MAX_VALUE;
			int lastDelta = Integer.MAX_VALUE;

			for (int i = 0; i < 9; i++) {
				int curSpanCount = minSpanCount + i;
				int actualWidth = targetWidth / curSpanCount;
				int actualDelta = Math.abs(actualWidth - thumbnailWidth);

				// The comparison is strict, so on a tie the smaller span count wins.
				if (actualDelta < targetDelta) {
					spanCount = curSpanCount;
					targetDelta = actualDelta;
				} else if (actualDelta > lastDelta) {
					break;
				}

				lastDelta = actualDelta;
			}
		}
		// On non-tablets this is always minSpanCount.
		return spanCount;
	}

	@Override
	public void onAttachedToWindow(final RecyclerView recyclerView) {
		super.onAttachedToWindow(recyclerView);

		recyclerRef = new WeakReference<RecyclerView>(recyclerView);

		// The constructor's count is the lower bound, so attaching again gives the same columns.
		final int desiredSpanCount = calculateSpanCount(minSpanCount);
		setSpanCount(desiredSpanCount);
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		recyclerRef = new WeakReference<RecyclerView>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		this.spanCount = spanCount;
	}

	protected final class LayoutListener implements
			ViewTreeObserver.OnGlobalLayoutListener {

		private RecyclerView recyclerView;

		public LayoutListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@SuppressWarnings("deprecation")
		@Override
		public final void onGlobalLayout() {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(
						this);
			}

			// Force a recalculation of the number of spans
			final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView
					.getLayoutManager();
			// The constructor's count is the minimum, so the width decides the column count.
			final int newSpanCount = calculateSpanCount(minSpanCount);

			layoutManager.setSpanCount(newSpanCount);
		}
	}
}
