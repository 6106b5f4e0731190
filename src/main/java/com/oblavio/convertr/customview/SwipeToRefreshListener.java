/*
 * Callback invoked when a pull down from the list top is released.
 */
package com.oblavio.convertr.customview;

public interface SwipeToRefreshListener {
	public void onSwipeTop();
}
