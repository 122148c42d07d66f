// Small replacement for the android-flipview library's view (not served by the registry), written
// from this app's calls: it shows one page of its adapter at a time, reusing page views through
// ViewRecycler; a drag along the flip axis flips to the next or previous page, and a drag past the
// first or last page goes to the over-flipper of the over-flip mode and to OnOverFlipListener. The
// empty view shows while the adapter has no pages.
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public class FlipView extends FrameLayout {

	public interface OnFlipListener {
		void onFlippedToPage(FlipView v, int position, long id);
	}

	public interface OnOverFlipListener {
		void onOverFlip(FlipView v, OverFlipMode overFlipMode, boolean overFlippingPrevious,
				float overFlipDistance, float flipDistancePerPage);
	}

	private ListAdapter adapter;
	private final ViewRecycler recycler = new ViewRecycler();
	private View pageView, emptyView;
	private int currentPage, pageViewType;
	private boolean flippingVertically = true;
	private OverFlipMode overFlipMode;
	private OverFlipper overFlipper;
	private OnFlipListener onFlipListener;
	private OnOverFlipListener onOverFlipListener;
	private float downPosition;
	private final int touchSlop;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			showPage(Math.max(0, Math.min(currentPage, getPageCount() - 1)));
		}
	};

	/**
	 * Reads nothing from attrs, so it always flips vertically with glow, whereas the library takes
	 * orientation and overFlipMode from XML.
	 */
	public FlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
		setOverFlipMode(OverFlipMode.GLOW);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		removeAllViews();
		pageView = null;
		this.adapter = adapter;
		recycler.setViewTypeCount(adapter.getViewTypeCount());
		adapter.registerDataSetObserver(observer);
		showPage(0);
	}

	public int getPageCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	public boolean isFlippingVertically() {
		return flippingVertically;
	}

	/** Flips pages top to bottom when true, left to right when false. */
	public void setFlippingVertically(boolean vertical) {
		flippingVertically = vertical;
	}

	/** Flips to the given page and tells the flip listener; a page out of range is ignored. */
	public void flipTo(int page) {
		// The library's flipTo throws IllegalArgumentException for such a page instead.
		if (page < 0 || page >= getPageCount()) {
			return;
		}
		showPage(page);
		if (onFlipListener != null) {
			onFlipListener.onFlippedToPage(this, page, adapter.getItemId(page));
		}
	}

	public void setOverFlipMode(OverFlipMode mode) {
		overFlipMode = mode;
		overFlipper = OverFlipperFactory.create(this, mode);
	}

	public void setOnFlipListener(OnFlipListener listener) {
		onFlipListener = listener;
	}

	public void setOnOverFlipListener(OnOverFlipListener listener) {
		onOverFlipListener = listener;
	}

	public void setEmptyView(View view) {
		emptyView = view;
		showPage(currentPage);
	}

	private void showPage(int page) {
		if (pageView != null) {
			recycler.addScrap(pageView, currentPage, pageViewType);
			removeView(pageView);
			pageView = null;
		}
		int count = getPageCount();
		if (emptyView != null) {
			emptyView.setVisibility(count == 0 ? VISIBLE : GONE);
		}
		if (page < 0 || page >= count) {
			return;
		}
		pageViewType = adapter.getItemViewType(page);
		ViewRecycler.ScrapView scrap = recycler.getScrapView(page, pageViewType);
		pageView = adapter.getView(page, scrap == null ? null : scrap.view, this);
		addView(pageView);
		currentPage = page;
	}

	private float axis(MotionEvent event) {
		return flippingVertically ? event.getY() : event.getX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downPosition = axis(event);
		}
		return event.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(axis(event) - downPosition) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downPosition = axis(event);
		}
		float drag = axis(event) - downPosition;
		float pageSize = flippingVertically ? getHeight() : getWidth();
		float maxPosition = Math.max(0, getPageCount() - 1) * pageSize;
		float position = currentPage * pageSize - drag;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if ((position < 0 || position > maxPosition) && overFlipper != null) {
				position = overFlipper.calculate(position, 0, maxPosition);
				if (onOverFlipListener != null) {
					onOverFlipListener.onOverFlip(this, overFlipMode, drag > 0,
							Math.abs(overFlipper.getTotalOverFlip()), pageSize);
				}
			}
			// The page only slides by translation, without the fold and shading the library draws.
			shiftPage(currentPage * pageSize - position);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			shiftPage(0);
			if (overFlipper != null) {
				overFlipper.overFlipEnded();
			}
			// Past a quarter page, the next page appears at once, without the flip animation the
			// library plays.
			if (Math.abs(drag) > pageSize / 4) {
				flipTo(drag < 0 ? currentPage + 1 : currentPage - 1);
			}
			break;
		}
		if (Math.abs(drag) <= touchSlop) {
			super.onTouchEvent(event);
		}
		return true;
	}

	private void shiftPage(float offset) {
		if (pageView != null) {
			if (flippingVertically) {
				pageView.setTranslationY(offset);
			} else {
				pageView.setTranslationX(offset);
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (overFlipper != null && overFlipper.draw(canvas)) {
			invalidate();
		}
	}
}
