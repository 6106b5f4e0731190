/*
 * Draws a centred row of page dots and reports taps on them. setTotalPages creates one dot per
 * page and tags each with its index. A tap sends that index to the listener, and changePage or
 * setPageTo switch which dot shows the pagedown image.
 */
package com.oblavio.convertr.settings;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblavio.convertr.R;

public class PageControl extends LinearLayout {
	private Context context;
	private ImageView tabimg[];
	private int pageCount;
	private OnPageChangeListener onPageChangeListener;

	public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}

	public PageControl(Context context) {
		super(context);
		this.context = context;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.BLACK);
	}

	/**
	 * When inflated from XML, this constructor leaves orientation, gravity and background to the
	 * layout attributes.
	 */
	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setTotalPages(int totalPages) {
		pageCount = totalPages;
		LinearLayout dotRow = new LinearLayout(context);
		tabimg = new ImageView[pageCount];

		for (int i = 0; i < pageCount; i++) {
			tabimg[i] = new ImageView(context);
			tabimg[i].setImageResource(R.drawable.pageup);
			tabimg[i].setTag(i);
			// setOnPageChangeListener must be called before any dot is tapped.
			tabimg[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pageNo = Integer.parseInt(v.getTag().toString());

					onPageChangeListener.onPageChange(pageNo);

				}
			});
			tabimg[i].setPadding(7, 0, 7, 0);
			dotRow.addView(tabimg[i]);
		}
		// Each call adds another row of dots, and tabimg then holds only the newest row.
		addView(dotRow);
	}

	/* First val is old page and other val is new page */
	public void changePage(int oldPage, int newPage) {
		tabimg[oldPage].setImageResource(R.drawable.pageup);
		tabimg[newPage].setImageResource(R.drawable.pagedown);
	}

	public void setPageTo(int newPage) {

		try {
			// Any exception is caught and ignored. With 3 pages and newPage 5, the loop resets all
			// three dots, then tabimg[5] throws, so no dot is highlighted.
			for (int i = 0; i < pageCount; i++) {
				if (i != newPage)
					tabimg[i].setImageResource(R.drawable.pageup);

			}
			tabimg[newPage].setImageResource(R.drawable.pagedown);
		} catch (Exception e) {

		}
	}
}
