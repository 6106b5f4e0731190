/*
 * Shows the saved conversions in a pull-to-refresh list placed in the frame's middle area.
 * onSwipeTop is the single load path: it runs on each onResume, so the list fills on first show
 * and after returning from other screens, and again whenever the user pulls down.
 */
package com.oblavio.convertr.draggablel.listview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oblavio.convertr.BaseActivity;
import com.oblavio.convertr.R;
import com.oblavio.convertr.customview.SwipeToRefreshListView;
import com.oblavio.convertr.customview.SwipeToRefreshListener;
import com.oblavio.convertr.dao.ConvertrDAO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Saved conversions, newest first; pulling the list down reloads it.
 */
public class SavedConversionList extends BaseActivity implements SwipeToRefreshListener {
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	private DraggableListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating into the middle container must come after super.onCreate, which looks that
		// container up.
		LayoutInflater.from(this).inflate(R.layout.layout_draggable_list, getMiddleContent());
		setHeader(getString(R.string.save_conversatoin));
		setFooterVisibility(false);

		// The list is built in code and added to rl_draggablelist from the inflated layout,
		// filling it in both directions.
		SwipeToRefreshListView listView = new SwipeToRefreshListView(this);
		adapter = new DraggableListViewAdapter(this, R.layout.listitem_draggable_list, items);
		listView.setAdapter(adapter);
		listView.setRefreshListener(this);
		((RelativeLayout) findViewById(R.id.rl_draggablelist)).addView(listView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so this call is the first load as well.
		onSwipeTop();
	}

	@Override
	public void onSwipeTop() {
		// The same list object passed to the adapter is cleared and refilled, then the adapter is
		// notified, so the adapter never needs to be rebuilt.
		items.clear();
		items.addAll(ConvertrDAO.getSaveConversation());
		adapter.notifyDataSetChanged();
	}
}
