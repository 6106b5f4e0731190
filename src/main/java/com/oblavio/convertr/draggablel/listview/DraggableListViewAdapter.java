/*
 * Renders saved conversions, each a map of strings, as list rows showing the category, its icon,
 * the input value, the converted result and when it was saved. getView reads the keys "unit_type",
 * "from_unit", "to_unit", "initPoint" and "timestamp", recomputes the result through Conversation
 * in getAns every time a row is bound, and turns the timestamp into a label with duration. Row
 * child views are found once per inflated row and kept in a ViewHolder stored as the view's tag.
 */
package com.oblavio.convertr.draggablel.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavio.convertr.R;
import com.oblavio.convertr.utils.Conversation;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class DraggableListViewAdapter extends ArrayAdapter<HashMap<String, String>> {

	/**
	 * The same list is passed to the superclass, so positions given to getView index directly into
	 * it.
	 */
	private ArrayList<HashMap<String, String>> items;
	private LayoutInflater mInflater;

	public DraggableListViewAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String, String>> items) {
		super(context, textViewResourceId, items);
		this.items = items;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		View v = convertView;

		mInflater = LayoutInflater.from(getContext());
		ViewHolder holder = new ViewHolder();

		// Only freshly inflated rows look up their children; recycled rows take the holder back
		// from the tag.
		if (convertView == null) {
			v = mInflater.inflate(R.layout.listitem_draggable_list, parent, false);
			holder.txtSaveUnit = (TextView) v.findViewById(R.id.txtSaveUnit);
			holder.txtDesc     = (TextView) v.findViewById(R.id.txtDesc);
			holder.txtFrom1    = (TextView) v.findViewById(R.id.txtFrom1);
			holder.txtTo1      = (TextView) v.findViewById(R.id.txtTo1);
			holder.txtTo2      = (TextView) v.findViewById(R.id.txtTo2);
			holder.txtWhere    = (TextView) v.findViewById(R.id.txtWhere);
			holder.imgUnit     = (ImageView) v.findViewById(R.id.drag_handle);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}

		holder.txtSaveUnit.setText(items.get(position).get("unit_type"));
		holder.imgUnit.setBackgroundResource(getIcons(items.get(position).get("unit_type")));

		String from = items.get(position).get("from_unit");
		String to   = items.get(position).get("to_unit");

		// Unit strings may contain comma-separated parts and the labels show only the first; a
		// value "x,y" displays as "x", while a value without a comma is kept whole.
		if(from.split(",").length > 0)
			from = from.split(",")[0];
		if(to.split(",").length > 0)
			to = to.split(",")[0];

		// Commas in the stored input value are shown as spaces.
		holder.txtFrom1.setText(items.get(position).get("initPoint").replace(","," "));
		holder.txtDesc.setText(" "+from+" = ");
		holder.txtDesc.setAlpha(0.5f);
		// The conversion gets the full, unshortened unit strings. Commas from DecimalFormat
		// grouping become spaces: "1,234.57" becomes "1 234.57", in every locale.
		holder.txtTo1.setText(getAns(items.get(position).get("unit_type"),items.get(position).get("initPoint"),
									 items.get(position).get("from_unit"), items.get(position).get("to_unit")).replace(",", " "));
		holder.txtTo2.setText(" "+to);
		holder.txtTo2.setAlpha(0.5f);
		holder.txtWhere.setText(duration(items.get(position).get("timestamp")));

		return v;
	}

	/**
	 * Chooses the conversion by category name, ignoring case: Currency and Temp use their own
	 * Conversation methods and every other category uses convert. The raw result then has its
	 * commas turned into spaces and is parsed as a double before formatting.
	 */
	private String getAns(String unit, String initPoint, String from_unit, String to_unit) {
		String s = "";
		Conversation conversation = new Conversation();
		// US symbols fix the dot as decimal separator and the comma for grouping whatever the
		// device locale, and the two-digit maximum overrides the pattern's three, so 1234.5678
		// formats as "1,234.57".
		DecimalFormat df=new DecimalFormat("#,##0.###", new DecimalFormatSymbols(Locale.US));
		df.setMaximumFractionDigits(2);

		if(unit.equalsIgnoreCase("Currency")){
			String ans = conversation.convertCurreny(initPoint,from_unit, to_unit,unit).replace(",", " ");
			s = df.format(Double.parseDouble(ans));
		}else if(unit.equalsIgnoreCase("Temp")){
			String ans = conversation.convertTemp(initPoint,from_unit, to_unit,unit).replace(",", " ");
			s = df.format(Double.parseDouble(ans));
		}else{
			String ans = conversation.convert(initPoint, from_unit, to_unit,unit).replace(",", " ");
			s = df.format(Double.parseDouble(ans));
		}

		return s;
	}

	public class ViewHolder {
		TextView txtSaveUnit, txtDesc, txtFrom1,txtTo1,txtTo2 , txtWhere;
		ImageView imgUnit;
	}

	/**
	 * The timestamp is parsed as milliseconds since the epoch, and two "dd MM yyyy" strings in the
	 * default time zone are compared; a conversion saved on the current calendar day shows
	 * "Today", otherwise the day number and the short month name in the default locale.
	 */
	private CharSequence duration(String timeStamp) {
		String s = null;
		Date date=new Date(Long.parseLong(timeStamp));
		DateFormat formatter = new SimpleDateFormat("dd MM yyyy");
		String savedDay = formatter.format(date);

		String today = formatter.format(new Date());

		if(savedDay.equalsIgnoreCase(today)){
			s = "Today";
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
			s = sdf.format(date);
		}
		return s;
	}

	/**
	 * Matches the category name ignoring case and falls back to the volume icon for any name not
	 * listed.
	 */
	protected int getIcons(String unitType) {
		int icon = R.drawable.volume_icon;
		if(unitType.equalsIgnoreCase("Angle"))
			icon = R.drawable.angle_icon;
		else if(unitType.equalsIgnoreCase("Area"))
			icon = R.drawable.area_icon;
		else if(unitType.equalsIgnoreCase("Currency"))
			icon = R.drawable.currency_icon;
		else if(unitType.equalsIgnoreCase("Data"))
			icon = R.drawable.data_icon;
		else if(unitType.equalsIgnoreCase("Energy"))
			icon = R.drawable.energy_icon;
		else if(unitType.equalsIgnoreCase("Length"))
			icon = R.drawable.length_icon;
		else if(unitType.equalsIgnoreCase("Mass"))
			icon = R.drawable.mass_icon;
		else if(unitType.equalsIgnoreCase("Power"))
			icon = R.drawable.power_icon;
		else if(unitType.equalsIgnoreCase("Temp"))
			icon = R.drawable.temp_icon;
		else if(unitType.equalsIgnoreCase("Time"))
			icon = R.drawable.time_icon;
		else if(unitType.equalsIgnoreCase("Volume"))
			icon = R.drawable.volume_icon;
		return icon;
	}
}
