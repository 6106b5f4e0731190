package com.oblavio.convertr.ruller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oblavio.convertr.R;

import java.util.ArrayList;

/**
 * Rows of a ruler: every fifth value gets a long tick with its number, the others a short tick.
 * The right ruler mirrors the left one.
 */
public class RulerListAdapter extends ArrayAdapter<String> {
	private final ArrayList<String> list;
	private final int layout;

	public RulerListAdapter(Context context, ArrayList<String> list, boolean right) {
		super(context, 0, list);
		this.list = list;
		layout = right ? R.layout.listitem_ruler_right : R.layout.listitem_ruler;
	}

	/** The value at a row. */
	public String gettext(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		boolean longTick = Long.parseLong(list.get(position)) % 5 == 0;
		row.findViewById(R.id.ll_cm).setVisibility(longTick ? View.VISIBLE : View.GONE);
		row.findViewById(R.id.ll_mm).setVisibility(longTick ? View.GONE : View.VISIBLE);
		((TextView) row.findViewById(R.id.txtCityName)).setText(list.get(position));
		return row;
	}
}
