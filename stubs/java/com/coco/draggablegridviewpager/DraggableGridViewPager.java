package com.coco.draggablegridviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Stand-in for the draggable grid view pager library, which no registry serves; written from the
 * app's calls only. It shows the adapter's views two to a row on one page, inflating every tile
 * anew whenever the adapter changes, and reports taps and long presses through the AdapterView
 * listeners. It has one page and no dragging, so the page listener is never called, and the
 * rearrange listener is only kept, for a test to hand it a move.
 */
public class DraggableGridViewPager extends LinearLayout {
	private static final int COLUMNS = 2;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	private OnRearrangeListener onRearrangeListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public DraggableGridViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		rebuild();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
	}

	public void setOnRearrangeListener(OnRearrangeListener listener) {
		onRearrangeListener = listener;
	}

	private void rebuild() {
		removeAllViews();
		LinearLayout row = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			final int position = i;
			final View tile = adapter.getView(i, null, this);
			tile.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(null, tile, position, adapter.getItemId(position));
				}
			});
			tile.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return onItemLongClickListener != null && onItemLongClickListener
							.onItemLongClick(null, tile, position, adapter.getItemId(position));
				}
			});
			row.addView(tile, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		if (row != null && row.getChildCount() < COLUMNS)
			row.addView(new View(getContext()), new LayoutParams(0, 0, COLUMNS - row.getChildCount()));
	}

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	public interface OnRearrangeListener {
		void onRearrange(int oldIndex, int newIndex);
	}
}
