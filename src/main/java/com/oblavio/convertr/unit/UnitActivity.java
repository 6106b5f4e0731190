/*
 * Lists the unit names of the category named in the "unit" extra and turns two taps into a
 * conversion. The first tap marks a From unit. A tap on a different unit opens RulerListView with
 * both names, the category and the stored starting point, then closes this list.
 */
package com.oblavio.convertr.unit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblavio.convertr.BaseActivity;
import com.oblavio.convertr.R;
import com.oblavio.convertr.ruller.RulerListView;
import com.oblavio.convertr.storage.SharedPreferenceUtil;
import com.oblavio.convertr.utils.AllUnitsShortForm;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Units of the category in the "unit" extra. The first tap marks the From unit, a tap on another
 * unit opens the ruler from From to that unit.
 */
public class UnitActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private ArrayList<String> units = new ArrayList<String>();
	/**
	 * Stays -1 until a From unit is picked; it is never reset, since the screen finishes on the
	 * second pick.
	 */
	private int fromPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.layout_unit, getMiddleContent());
		setHeader(getIntent().getStringExtra("unit"));
		setFooterVisibility(false);

		for (HashMap<String, String> unit : AllUnitsShortForm.forType(getIntent()
				.getStringExtra("unit")))
			units.add(unit.get("key"));
		listView = (ListView) findViewById(R.id.listView);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.listitem_unitlist,
				R.id.txtHeader, units));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onClickEvent();
		// Tapping the From unit again keeps it; for example, taps on 2, 2 and then 5 convert
		// units.get(2) to units.get(5).
		if (fromPosition == -1 || fromPosition == position) {
			fromPosition = position;
			listView.setItemChecked(position, true);
			return;
		}
		Intent intent = new Intent(this, RulerListView.class);
		intent.putExtra("unit1", units.get(fromPosition));
		intent.putExtra("unit2", units.get(position));
		intent.putExtra("unit", getIntent().getStringExtra("unit"));
		// The stored starting point, or "1" when none was saved.
		intent.putExtra("initPoint", SharedPreferenceUtil.getString("initPoint", "1"));
		intent.putExtra("from", "unitActivity");
		startActivity(intent);
		// Finishing here means back from the ruler skips this list.
		finish();
		overridePendingTransition(R.anim.zoom_enter_centert_translate, R.anim.zoom_exit);
	}
}
