/*
 * Callback that receives the zero-based index of a tapped page dot.
 */
package com.oblavio.convertr.settings;

public interface OnPageChangeListener {
	void onPageChange(int pageNo);
}
