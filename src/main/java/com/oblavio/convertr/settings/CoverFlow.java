package com.oblavio.convertr.settings;

import android.content.Context;
import android.widget.Gallery;

/**
 * The horizontal row of app covers on the More apps screen.
 */
public class CoverFlow extends Gallery {

	public CoverFlow(Context context) {
		super(context);
	}
}
