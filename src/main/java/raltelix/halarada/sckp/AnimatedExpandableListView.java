/*
 * Defines an ExpandableListView that accepts only adapters extending its nested
 * AnimatedExpandableListAdapter. Its setAdapter hands the view to the adapter, so each bound
 * adapter keeps a reference back to its list.
 */
package raltelix.halarada.sckp;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView
{
	private AnimatedExpandableListAdapter adapter;

	public AnimatedExpandableListView(Context context)
	{
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * The log tag is taken from the nested adapter class's simple name, not from this view's.
	 */
	private static final String TAG = AnimatedExpandableListAdapter.class.getSimpleName();

	@Override
	public void setAdapter(ExpandableListAdapter adapter)
	{
		super.setAdapter(adapter);

		// super.setAdapter has already run, so a non-matching adapter is attached before the
		// ClassCastException. A null adapter fails instanceof and then throws NullPointerException
		// from toString().
		if (adapter instanceof AnimatedExpandableListAdapter)
		{
			this.adapter = (AnimatedExpandableListAdapter) adapter;
			this.adapter.setParentView(this);
		}
		else
		{
			throw new ClassCastException(adapter.toString() + " must implement AnimatedExpandableListAdapter");
		}
	}

	private int getAnimationDuration()
	{
		return 300;
	}

	public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter
	{
		private SparseArray<Object> expandedStates = new SparseArray<Object>();

		private AnimatedExpandableListView parentView;

		/**
		 * Because this is private, only the enclosing view's setAdapter can link an adapter to its
		 * view.
		 */
		private void setParentView(AnimatedExpandableListView parentView)
		{
			this.parentView = parentView;
		}

	}
}
