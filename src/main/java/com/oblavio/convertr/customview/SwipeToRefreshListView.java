/*
 * Extends ListView to report a downward pull that starts while the first item is the first visible
 * row and travels more than the threshold, calling the listener when the finger lifts. State is
 * kept across one gesture: ACTION_DOWN records the start and whether a pull is allowed,
 * ACTION_MOVE updates the pending flag, and ACTION_UP fires the callback and clears it. Every
 * event is still passed to ListView, so normal scrolling keeps working.
 */
package com.oblavio.convertr.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SwipeToRefreshListView extends ListView {

	private SwipeToRefreshListener refreshListener;
	/**
	 * Vertical distance in pixels, since MotionEvent Y values are pixel coordinates.
	 */
	private float REFRESH_THRESHOLD = 100;

	private boolean refresh = false;
	private boolean allowRefresh = false;
	private float startY = 0;


	/**
	 * For programmatical view creation
	 * 
	 * @param context - activity context
	 */
	public SwipeToRefreshListView(Context context) {
		super(context);
	}

	/**
	 * For xml view creation
	 * 
	 * @param context - activity context
	 * @param attrs - layout attributes
	 */
	public SwipeToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	/**
	 * Set refresh listener
	 * @param refreshListener listener
	 */
	public void setRefreshListener(SwipeToRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		final float y = ev.getY();

		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			startY = y;
			refresh = false;
			// A pull only counts if the gesture began with item 0 as the first visible row.
			allowRefresh = getFirstVisiblePosition() == 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (allowRefresh){
				// Only the latest move decides: dragging 150 pixels down and then back up to 80
				// clears the flag, so lifting there triggers nothing.
				if (y - startY > REFRESH_THRESHOLD){
					refresh = true;
				}else{
					refresh = false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// The callback fires at most once per gesture, and only when a listener has been set.
			if (refresh && refreshListener != null){
				refreshListener.onSwipeTop();
			}
			refresh = false;
			break;
		}

		return super.onTouchEvent(ev);
	}
}
