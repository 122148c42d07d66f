/*
 * Keeps detached views for reuse, in one SparseArray per view type, keyed by adapter position.
 * setViewTypeCount must run before the other methods because it creates the arrays; with one type,
 * currentScrap is simply the first array. addScrap stores a view flagged as in scrap, and
 * getScrapView takes one back out, preferring the view stored at the same position.
 */
package se.emilsjolander.flipview;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {
	static class ScrapView {
		View view;
		/**
		 * Cleared when a view is reused for a different position, or by markAllScrapUnused.
		 */
		boolean inScrap;

		public ScrapView(View view, boolean inScrap) {
			super();
			this.view = view;
			this.inScrap = inScrap;
		}
	}

	private SparseArray<ScrapView> currentScrap;
	private SparseArray<ScrapView> scrapViews[];
	/**
	 * How many types of views. The recycler does not care what the types
	 * actually are.
	 */
	private int viewTypeCount;

	static ScrapView pollScrap(SparseArray<ScrapView> scraps, int position) {
		ScrapView scrap = null;
		int size = scraps.size();
		if (size > 0) {
			// An exact position match is returned with its flag unchanged. Otherwise the entry at
			// the last index, which is the highest stored position, is taken and marked as not in
			// scrap. An empty array gives null.
			scrap = scraps.get(position, null);
			if (scrap != null) {
				scraps.remove(position);
			} else {
				int index = size - 1;
				scrap = scraps.valueAt(index);
				scraps.removeAt(index);
				scrap.inScrap = false;
			}
		}
		return scrap;
	}

	ScrapView getScrapView(int position, int viewType) {
		if (viewTypeCount == 1) {
			return pollScrap(currentScrap, position);
		} else {
			// A view type outside the arrays returns null instead of throwing.
			if (viewType >= 0 && viewType < scrapViews.length) {
				return pollScrap(scrapViews[viewType], position);
			} else {
				return null;
			}
		}
	}

	/**
	 * Clears every flag but keeps the views stored.
	 */
	void markAllScrapUnused() {
		for (SparseArray<ScrapView> scrapView : scrapViews) {
			for (int i = 0; i < scrapView.size(); i++) {
				scrapView.valueAt(i).inScrap = false;
			}
		}
	}

	void setViewTypeCount(int count) {
		// adapter can only have a positive amount of view types
		if (count < 1)
			throw new IllegalArgumentException("Can't have a viewTypeCount < 1");

		// Asking again for the same count keeps the existing scrap. Any other count replaces every
		// array and drops all stored views.
		if (currentScrap != null && count == scrapViews.length)
			return;

		@SuppressWarnings("unchecked")
		SparseArray<ScrapView>[] scrapViews = new SparseArray[count];

		// init every array
		for (int i = 0; i < count; i++) {
			scrapViews[i] = new SparseArray<ScrapView>();
		}

		this.viewTypeCount = count;
		currentScrap = scrapViews[0];
		this.scrapViews = scrapViews;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void addScrap(View v, int position,int viewType) {
		ScrapView scrap = new ScrapView(v, true);
		if (viewTypeCount == 1) {
			currentScrap.put(position, scrap);
		} else {
			scrapViews[viewType].put(position, scrap);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// The delegate is cleared only on API levels that have setAccessibilityDelegate.
			v.setAccessibilityDelegate(null);
		}
	}
}
