/*
 * Shows a vertically scrolling list of consecutive whole numbers on a left or a right ruler, and
 * converts the value under the centre marker between two units through Conversation. The start
 * value, both units, the unit type, the opening screen and the side all come from the starting
 * Intent. Both rulers share one list of 4000 value strings, one adapter field, centerPoint (the
 * marker's row offset from the top row), userStartPoint, the static diff and the rulerAns
 * precision. isEnableUnitText follows soft keyboard visibility and decides whether scrolling or
 * typing drives the value. onCreate must align the start value, then call init, then wire
 * listeners, because the listeners read the views and the list that init builds. Favourites, saved
 * conversions and the recent conversion written on back go through ConvertrDAO.
 */
package com.oblavio.convertr.ruller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavio.convertr.BaseActivity;
import com.oblavio.convertr.R;
import com.oblavio.convertr.dao.ConvertrDAO;
import com.oblavio.convertr.storage.SharedPreferenceUtil;
import com.oblavio.convertr.unit.UnitActivity;
import com.oblavio.convertr.utils.AllUnitsShortForm;
import com.oblavio.convertr.utils.Conversation;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * This class will initialise layout and display list of numbers in a
 * scrollable ruler (left or right side) and convert the centred value between
 * two units.
 */
public class RulerListView extends BaseActivity {
	/**
	 * Inflated ruler layout; init looks its views up through the activity rather than through this
	 * root.
	 */
	private View view;
	private LayoutInflater inflater;
	private RelativeLayout container;
	private RelativeLayout ruler_right, ruler_left;
	private LinearLayout ll_ruler_title_1, ll_ruler_title_2;
	private LinearLayout ruler_1, ruler_2;
	private LinearLayout ll_convertUnit, ll_convertUnit_2;
	private ListView listView, listView_2;
	private TextView txtKeypad;
	private Button btnSaveCon, btnFav;
	private EditText edtConvertUnit, edtConvertUnit_2;
	private TextView txtConvertUnit, txtConvertUnit_2;
	private TextView txtUnitName1, txtUnitName2, txtUnitName1_2,
			txtUnitName2_2;
	/**
	 * From unit, to unit and unit type, copied from the Intent extras; the left ruler converts
	 * unit1 to unit2, and the right ruler converts unit2 back to unit1.
	 */
	private String unit1, unit2, unit;
	private Conversation conversation;
	/**
	 * Window of 4000 consecutive values as strings, from base-2000 to base+1999, so index 2000
	 * holds the base value; every rebuild clears and refills this same instance in place.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private int listSize = 0;
	private boolean keepFieldText = false;
	public float downX, downY, upX, upY;
	public Action mSwipeDetected = Action.None;
	/**
	 * True until the first scroll callback that sees laid-out rows; that callback measures
	 * centerPoint and places the start value under the marker.
	 */
	private boolean flagForCenterPoint = true;
	/**
	 * Number of rows between the top visible row and the marker row, so the marker value is at
	 * list index firstVisibleItem + centerPoint.
	 */
	private int centerPoint = 0;
	/**
	 * Base value of the current list window; after alignment it is usually a multiple of 5.
	 */
	private long userStartPoint = 1;
	private long userMoveLastPoint = 0;
	private long userMoveFirstPoint = 0;
	/**
	 * True while the soft keyboard is judged open; scroll listeners then ignore scrolling, and the
	 * text watchers then rebuild the ruler from typed text.
	 */
	private boolean isEnableUnitText = false;
	/**
	 * Y position given to both title rows so that they line up with the marker row.
	 */
	private float rulerY_Center_Point = 0;
	/**
	 * Static, so every instance shares it. offsetToMultipleOfFive writes it and the scroll
	 * listeners read it.
	 */
	private static long diff = 0;
	/**
	 * Start value from the Intent; it also keys the saved conversion check in init.
	 */
	private long initPoint = 0;
	private RulerListAdapter adapter;
	/**
	 * Decimal places used by rulerText: 2, 4, 6 or 0, in the order the result taps cycle through.
	 */
	private int rulerAns = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress indicator stays up until a runnable posted in init has measured the list
		// and positioned the titles.
		showProgress(getString(R.string.loading));
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.layout_ruler, getMiddleContent());
		if (getIntent().getExtras() != null) {
			// initPoint arrives as a string extra and must parse as a long, or parseLong throws
			// NumberFormatException.
			initPoint = Long.parseLong(getIntent().getStringExtra("initPoint"));
			userStartPoint = initPoint;
			unit1 = getIntent().getStringExtra("unit1");
			unit2 = getIntent().getStringExtra("unit2");
			unit = getIntent().getStringExtra("unit");
		}
		// Runs before init(), while edtConvertUnit is still null, so offsetToMultipleOfFive reads
		// initPoint. The start value moves onto the nearest multiple of 5: initPoint 13 gives diff 2
		// and userStartPoint 15.
		userStartPoint += offsetToMultipleOfFive();
		init(view);
		setOnClickListener();
		keyboardStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both gradients are rebuilt on every resume, so a theme stored in preferences while
		// another screen was open shows up on return.
		setRuler1Background();

		setRuler2Background();

	}

	/**
	 * View initialisation & declaration.
	 *
	 * @param rootView inflated ruler layout
	 */
	private void init(View rootView) {
		setHeaderVisibility(true);
		setHeader(getString(R.string.ruler));

		container = (RelativeLayout) findViewById(R.id.container);
		txtKeypad = (TextView) findViewById(R.id.txtKeypad);
		btnSaveCon = (Button) findViewById(R.id.btnSaveCon);
		btnFav = (Button) findViewById(R.id.btnFav);
		container.setVisibility(View.VISIBLE);
		ll_convertUnit = (LinearLayout) findViewById(R.id.ll_convertUnit);
		ll_convertUnit_2 = (LinearLayout) findViewById(R.id.ll_convertUnit_2);
		ruler_left = (RelativeLayout) findViewById(R.id.ruler_left);
		ruler_right = (RelativeLayout) findViewById(R.id.ruler_right);
		ll_ruler_title_1 = (LinearLayout) findViewById(R.id.ll_ruler_title_1);
		ll_ruler_title_2 = (LinearLayout) findViewById(R.id.ll_ruler_title_2);
		ruler_1 = (LinearLayout) findViewById(R.id.ruler_1);
		ruler_2 = (LinearLayout) findViewById(R.id.ruler_2);

		listView = (ListView) findViewById(R.id.listview);
		listView_2 = (ListView) findViewById(R.id.listview_2);

		edtConvertUnit = (EditText) findViewById(R.id.edtConvertUnit);
		txtConvertUnit = (TextView) findViewById(R.id.txtConvertUnit);
		edtConvertUnit_2 = (EditText) findViewById(R.id.edtConvertUnit_2);
		txtConvertUnit_2 = (TextView) findViewById(R.id.txtConvertUnit_2);
		txtUnitName1 = (TextView) findViewById(R.id.txtUnitName1);
		txtUnitName2 = (TextView) findViewById(R.id.txtUnitName2);
		txtUnitName1_2 = (TextView) findViewById(R.id.txtUnitName1_2);
		txtUnitName2_2 = (TextView) findViewById(R.id.txtUnitName2_2);
		conversation = new Conversation();

		// Example: userStartPoint 15 gives values -1985 to 2014, with 15 at index 2000.
		list.clear();
		for (long i = userStartPoint - 2000; i < userStartPoint + 2000; i++)
			list.add(i + "");
		// The cursor stays hidden until the keyboard opens; keyboardStatus and the keypad toggle
		// show it.
		edtConvertUnit.setCursorVisible(false);
		txtUnitName1.setText(getShortForm(unit, unit1, "From"));
		txtUnitName2.setText(getShortForm(unit, unit2, "To"));
		// The right ruler's labels are swapped, because its input field holds a unit2 value.
		txtUnitName2_2.setText(getShortForm(unit, unit1, "From"));
		txtUnitName1_2.setText(getShortForm(unit, unit2, "To"));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDividerHeight(0);
		listView_2.setCacheColorHint(Color.TRANSPARENT);
		listView_2.setDividerHeight(0);

		// Both the from and rulerSide extras must be present; when the screen was opened from
		// unitActivity, the left ruler always opens and rulerSide is not read.
		if (!getIntent().getStringExtra("from")
				.equalsIgnoreCase("unitActivity")) {
			if (getIntent().getStringExtra("rulerSide")
					.equalsIgnoreCase("right")) {
				ruler_1.setVisibility(View.GONE);
				ruler_2.setVisibility(View.VISIBLE);
				ll_ruler_title_1.setVisibility(View.GONE);
				ll_ruler_title_2.setVisibility(View.VISIBLE);

				adapter = new RulerListAdapter(this, list, true);
				listView_2.setAdapter(adapter);
				// Posted so that it runs after listView_2 has been measured; a height below 2
				// pixels gives a half height of 0, and then the 15-pixel nudge is left out.
				listView_2.post(new Runnable() {
					@Override
					public void run() {
						// Place the ruler titles at the vertical centre of the list
						if (listView_2.getHeight() / 2 == 0) {
							Log.e("", "first center point if");
							rulerY_Center_Point = (listView_2.getHeight() / 2)
									- centerPoint;
						} else {
							Log.e("", "first center point else");
							rulerY_Center_Point = (listView_2.getHeight() / 2)
									- centerPoint + 15;
						}
						ll_ruler_title_1.setY(rulerY_Center_Point);
						ll_ruler_title_2.setY(rulerY_Center_Point);
						stopProgress();
					}
				});
				setRuler2Background();
			} else {
				adapter = new RulerListAdapter(this, list, false);
				listView.setAdapter(adapter);
				listView.post(new Runnable() {
					@Override
					public void run() {
						// Place the ruler titles at the vertical centre of the list
						if (listView.getHeight() / 2 == 0) {
							Log.e("", "second center point if");
							rulerY_Center_Point = (listView.getHeight() / 2)
									+ centerPoint;
						} else {
							Log.e("", "second center point else");
							rulerY_Center_Point = (listView.getHeight() / 2)
									+ centerPoint + 15;
						}
						ll_ruler_title_1.setY(rulerY_Center_Point);
						ll_ruler_title_2.setY(rulerY_Center_Point);
						stopProgress();
					}
				});
				setRuler1Background();
			}
		} else {
			adapter = new RulerListAdapter(this, list, false);
			listView.setAdapter(adapter);
			listView.post(new Runnable() {
				@Override
				public void run() {
					// Place the ruler titles at the vertical centre of the list
					if (listView.getHeight() / 2 == 0) {
						Log.e("", "third  center point if");
						rulerY_Center_Point = (listView.getHeight() / 2)
								- centerPoint;
					} else {
						Log.e("", "third  center point else");
						rulerY_Center_Point = (listView.getHeight() / 2)
								- centerPoint + 15;
					}
					ll_ruler_title_1.setY(rulerY_Center_Point);
					ll_ruler_title_2.setY(rulerY_Center_Point);
					stopProgress();
				}
			});
			setRuler1Background();
		}
		// A favourite is keyed only by the two units and the type, so any value counts.
		if (ConvertrDAO.isAlreadItemInFavourite(unit1, unit2, unit)) {
			btnFav.setBackgroundResource(R.drawable.favorite_up);
		}
		// Checked against the start value, since the fields are still empty at this point.
		if (ConvertrDAO.isAlreadItemInSaveConversatoin(
				getIntent().getStringExtra("unit1"),
				getIntent().getStringExtra("unit2"),
				getIntent().getStringExtra("unit"), String.valueOf(initPoint))) {
			btnSaveCon.setBackgroundResource(R.drawable.save_up);
		}
	}

	/**
	 * This method sets the click, scroll and text listeners of the views.
	 */
	private void setOnClickListener() {

		// Each tap on the result moves rulerAns to the next precision (2, 4, 6, 0, then back to 2)
		// and converts again; for example a result of 1234.56789 shows 1,234.57, then 1,234.5679,
		// then 1,234.56789, then 1235, with commas stripped.
		txtConvertUnit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickEvent();
				if (rulerAns == 2)
					rulerAns = 4;
				else if (rulerAns == 4)
					rulerAns = 6;
				else if (rulerAns == 6)
					rulerAns = 0;
				else if (rulerAns == 0)
					rulerAns = 2;
				convertAnswer();
			}
		});

		txtConvertUnit_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickEvent();
				if (rulerAns == 2)
					rulerAns = 4;
				else if (rulerAns == 4)
					rulerAns = 6;
				else if (rulerAns == 6)
					rulerAns = 0;
				else if (rulerAns == 0)
					rulerAns = 2;
				convertAnswer();
			}
		});

		ll_convertUnit_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickEvent();
				// Switches back to the left ruler around the right field's value. An empty field
				// or a lone minus sign holds no value to switch around.
				if (!rulerHoldsWholeNumber())
					return;
				// rulerHoldsWholeNumber confirmed the right field is visible and holds only an
				// optional minus sign and digits, so parseLong succeeds here.
				userStartPoint = Long.parseLong(edtConvertUnit_2.getText()
						.toString());
				list.clear();
				for (long i = userStartPoint - 2000; i < userStartPoint + 2000; i++)
					list.add(i + "");
				adapter = new RulerListAdapter(RulerListView.this, list, false);
				listView.setAdapter(adapter);
				// Index 2000 holds the new base value, and selecting 2000 - centerPoint as the top
				// row puts it on the marker: a value of 42 fills -1958 to 2041 and centres on 42.
				// No multiple-of-5 offset is applied on this path.
				listView.setSelection(list.size() / 2 - centerPoint);
				// The left field takes over the right field's value, so the left ruler converts
				// the same number after the switch.
				edtConvertUnit.setText(edtConvertUnit_2.getText().toString());
				ruler_1.setVisibility(View.VISIBLE);
				ruler_2.setVisibility(View.GONE);
				ll_ruler_title_1.setVisibility(View.VISIBLE);
				ll_ruler_title_2.setVisibility(View.GONE);

				setRuler1Background();
			}
		});
		ll_convertUnit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickEvent();
				if (!rulerHoldsWholeNumber())
					return;
				userStartPoint = Long
						.parseLong(edtConvertUnit.getText().toString());
				list.clear();
				for (long i = userStartPoint - 2000; i < userStartPoint + 2000; i++)
					list.add(i + "");
				// The same left to right switch; convertAnswer only posts its work, and that work
				// reads ruler visibility when it runs rather than at this call.
				adapter = new RulerListAdapter(RulerListView.this, list, true);
				listView_2.setAdapter(adapter);
				listView_2.setSelection(list.size() / 2 - centerPoint);
				edtConvertUnit_2.setText(edtConvertUnit.getText().toString());
				convertAnswer();
				ruler_1.setVisibility(View.GONE);
				ruler_2.setVisibility(View.VISIBLE);
				ll_ruler_title_1.setVisibility(View.GONE);
				ll_ruler_title_2.setVisibility(View.VISIBLE);
				setRuler2Background();
			}
		});

		// Drives the left field from scrolling; scroll callbacks also arrive from setSelection and
		// adapter refreshes, so each branch checks which phase it is in.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Nothing happens while the keyboard is open, or before the list has more than one
				// laid-out row.
				if (!isEnableUnitText
						&& listView.getLastVisiblePosition() > 0) {
					// The marker row is taken to sit at half the visible rows minus one: a last
					// visible position of 10 gives 4.
					int middlePosition = listView.getLastVisiblePosition() / 2 - 1;
					if (!flagForCenterPoint) {
						// The last row is on screen, so the 4000-value window is rebuilt around
						// the value under the marker and recentred on it, which lets the ruler
						// scroll without end. Example: 2008 under the marker gives 8..4007.
						if (listView.getLastVisiblePosition() == (adapter
								.getCount() - 1)) {
							userMoveLastPoint = Long.parseLong(list
									.get(centerPoint + firstVisibleItem));
							list.clear();
							for (long i = userMoveLastPoint - 2000; i < userMoveLastPoint + 2000; i++)
								list.add("" + i);
							adapter.notifyDataSetChanged();
							listView.setSelection(list.size() / 2
									- centerPoint);

						} else if (listView.getFirstVisiblePosition() == 0) {
							userMoveFirstPoint = Long.parseLong(list.get(0));
							list.clear();
							for (long i = userMoveFirstPoint - 2000; i < userMoveFirstPoint + 2000; i++)
								list.add("" + i);
							adapter.notifyDataSetChanged();
							listView.setSelection(list.size() / 2);
						}
						// The field takes the value of the row under the marker.
						if (!keepFieldText)
							edtConvertUnit.setText(adapter
									.gettext(centerPoint + firstVisibleItem));
					} else {
						// First pass only: the title fades in, centerPoint is fixed, and the
						// selection places the start value on the marker. With centerPoint 4, diff
						// 2 and a base of 15, the top row is 1994 and the marker row 1998 holds
						// 13.
						Animation fadeIn = AnimationUtils
								.loadAnimation(RulerListView.this,
										R.anim.fade_in);
						ll_ruler_title_1.startAnimation(fadeIn);
						centerPoint = middlePosition;
						listView.setSelection(list.size() / 2 - centerPoint
								- (int) diff);
					}
					// Conversion failures are printed and leave the previous result on screen.
					try {
						convertAnswer();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// From now on, callbacks follow the user's scrolling instead of re-centring.
					flagForCenterPoint = false;
				}
			}
		});
		// Mirrors the left listener for listView_2 and edtConvertUnit_2, using the same list,
		// adapter field and centerPoint.
		listView_2.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (!isEnableUnitText
						&& listView_2.getLastVisiblePosition() > 0) {
					// Same marker estimate as on the left: the last visible position halved, minus
					// one.
					int middlePosition = listView_2.getLastVisiblePosition() / 2 - 1;
					if (!flagForCenterPoint) {
						if (listView_2.getLastVisiblePosition() == (adapter
								.getCount() - 1)) {
							userMoveLastPoint = Long.parseLong(list
									.get(centerPoint + firstVisibleItem));
							list.clear();
							for (long i = userMoveLastPoint - 2000; i < userMoveLastPoint + 2000; i++)
								list.add("" + i);
							adapter.notifyDataSetChanged();
							listView_2.setSelection(list.size() / 2
									- centerPoint);

						} else if (listView_2.getFirstVisiblePosition() == 0) {
							userMoveFirstPoint = Long.parseLong(list.get(0));
							list.clear();
							for (long i = userMoveFirstPoint - 2000; i < userMoveFirstPoint + 2000; i++)
								list.add("" + i);
							adapter.notifyDataSetChanged();
							listView_2.setSelection(list.size() / 2);
						}
						if (!keepFieldText)
							edtConvertUnit_2.setText(adapter
									.gettext(centerPoint + firstVisibleItem));

					} else {
						Animation fadeIn = AnimationUtils
								.loadAnimation(RulerListView.this,
										R.anim.fade_in);
						// First pass on the right: the right title fades in and the start value is
						// centred the same way as on the left.
						ll_ruler_title_2.startAnimation(fadeIn);
						centerPoint = middlePosition;
						listView_2.setSelection(list.size() / 2 - centerPoint
								- (int) diff);
					}
					try {
						convertAnswer();
					} catch (Exception e) {
						e.printStackTrace();
					}
					flagForCenterPoint = false;

				}
			}
		});

		// Toggles the soft keyboard by hand; keyboardStatus then also sets isEnableUnitText from
		// the real window size on the next layout pass.
		txtKeypad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickEvent();

				Log.e("", "onClick keypad " + isEnableUnitText);
				// The left field takes focus whichever ruler is showing.
				edtConvertUnit.requestFocus();
				if (isEnableUnitText) {
					isEnableUnitText = false;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edtConvertUnit.getWindowToken(),
							0);
					edtConvertUnit.setCursorVisible(false);
				} else {
					isEnableUnitText = true;
					InputMethodManager inputMethodManager = (InputMethodManager) RulerListView.this
							.getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(edtConvertUnit,
							InputMethodManager.SHOW_IMPLICIT);
					edtConvertUnit.setSelection(edtConvertUnit.getText()
							.length());
					edtConvertUnit.setCursorVisible(true);
				}
			}
		});

		btnFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickEvent();
				if (ConvertrDAO.isAlreadItemInFavourite(
						getIntent().getStringExtra("unit1"),
						getIntent().getStringExtra("unit2"),
						getIntent().getStringExtra("unit"))) {
					alertDialog("Favourite",
							"Are you sure you want remove from your favourite list?",
							getIntent().getStringExtra("unit1"),
							getIntent().getStringExtra("unit2"),
							getIntent().getStringExtra("unit"), "");
				} else if (rulerHoldsWholeNumber()) {
					Log.e("", "unit ==> " + getIntent().getStringExtra("unit"));
					// The stored value and side come from whichever ruler is visible, with the
					// current time as a string.
					if (ruler_1.getVisibility() == View.VISIBLE) {
						ConvertrDAO.addFavouriteItem(
								unit1,
								unit2,
								getIntent().getStringExtra("unit"),
								System.currentTimeMillis() + "",
								edtConvertUnit.getText().toString(),
								getShortForm(unit, unit1, "From"),
								getShortForm(unit, unit2, "To"), "", "", "left");
					} else {
						ConvertrDAO.addFavouriteItem(unit1, unit2, getIntent()
								.getStringExtra("unit"), System
								.currentTimeMillis() + "", edtConvertUnit_2
								.getText().toString(), getShortForm(unit, unit1,
								"From"), getShortForm(unit, unit2, "To"), "",
								"", "right");
					}
					showToast("Conversion combination added to favorite successfully !");
					btnFav.setBackgroundResource(R.drawable.favorite_up);
				}
			}
		});

		btnSaveCon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickEvent();
				// Works like favourites, but a saved conversion is also keyed by the input value
				// and stores the input and result text of the visible side.
				if (ConvertrDAO.isAlreadItemInSaveConversatoin(
						getIntent().getStringExtra("unit1"),
						getIntent().getStringExtra("unit2"),
						getIntent().getStringExtra("unit"), rulerValue())) {
					alertDialog(
							"Save Conversion",
							"Are you sure you want to remove from saved conversation list?",
							getIntent().getStringExtra("unit1"), getIntent()
									.getStringExtra("unit2"), getIntent()
									.getStringExtra("unit"), rulerValue());
				} else if (rulerHoldsWholeNumber()) {
					if (ruler_1.getVisibility() == View.VISIBLE) {
						ConvertrDAO.addSaveConversatoin(unit1, unit2, unit,
								System.currentTimeMillis() + "",
								edtConvertUnit.getText().toString(),
								getShortForm(unit, unit1, "From"),
								getShortForm(unit, unit2, "To"), "",
								txtConvertUnit.getText().toString(), "left");
					} else {

						ConvertrDAO.addSaveConversatoin(unit1, unit2, unit,
								System.currentTimeMillis() + "",
								edtConvertUnit_2.getText().toString(),
								getShortForm(unit, unit1, "From"),
								getShortForm(unit, unit2, "To"), "",
								txtConvertUnit_2.getText().toString(), "right");

					}
					showToast("Conversion combination added to saved conversion list successfully !");
					btnSaveCon.setBackgroundResource(R.drawable.save_up);

				}
			}
		});

		// Rebuilds the left ruler around typed text while the keyboard is open; when
		// isEnableUnitText is false (for example while scrolling sets the text), the text is
		// ignored.
		edtConvertUnit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (isEnableUnitText) {
					// Text is limited to 9 characters, so Integer.parseInt stays within int range:
					// at most 999999999 or -99999999.
					if (edtConvertUnit.getText().toString().length() < 10) {
						if (edtConvertUnit.getText().toString().length() > 0) {
							if (edtConvertUnit.getText().toString()
									.startsWith("-")) {
								// A lone minus sign is skipped until a digit follows it.
								if (edtConvertUnit.getText().toString()
										.length() > 1
										&& userStartPoint != Integer
												.parseInt(edtConvertUnit
														.getText().toString())) {
									// offsetToMultipleOfFive reads this field while ruler_1 is visible,
									// and inside onTextChanged the field already holds the new text.
									userStartPoint = Integer
											.parseInt(edtConvertUnit.getText()
													.toString())
											+ offsetToMultipleOfFive();
									list.clear();
									for (long i = userStartPoint - 2000; i < userStartPoint + 2000; i++)
										list.add(i + "");
									adapter.notifyDataSetChanged();
									// Example: typing 13 gives an offset of 2, a base of 15 and
									// values -1985 to 2014, and the top row 2000 - centerPoint - 2
									// puts index 1998, holding 13, on the marker.
									listView.setSelection(list.size() / 2
											- centerPoint - (int) offsetToMultipleOfFive());
								}
							} else if (userStartPoint != Integer
									.parseInt(edtConvertUnit.getText()
											.toString())) {
								userStartPoint = Integer.parseInt(edtConvertUnit
										.getText().toString())
										+ offsetToMultipleOfFive();
								list.clear();
								for (long i = userStartPoint - 2000; i < userStartPoint + 2000; i++)
									list.add(i + "");
								adapter.notifyDataSetChanged();
								listView.setSelection(list.size() / 2
										- centerPoint - (int) offsetToMultipleOfFive());
							}
						}

						// Runs after every accepted edit, including one that empties the field.
						convertAnswer();
					} else {
						// Dropping the last character calls setText, which runs this watcher again
						// with the shorter text.
						String str = edtConvertUnit.getText().toString();
						edtConvertUnit.setText(str
								.substring(0, str.length() - 1));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Right ruler counterpart of the left watcher; offsetToMultipleOfFive reads
		// edtConvertUnit_2 here, because ruler_1 is hidden.
		edtConvertUnit_2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (isEnableUnitText) {
					if (edtConvertUnit_2.getText().toString().length() < 10) {
						if (edtConvertUnit_2.getText().toString().length() > 0) {
							if (edtConvertUnit_2.getText().toString()
									.startsWith("-")) {
								if (edtConvertUnit_2.getText().toString()
										.length() > 1
										&& userStartPoint != Integer
												.parseInt(edtConvertUnit_2
														.getText().toString())) {
									userStartPoint = Integer
											.parseInt(edtConvertUnit_2
													.getText().toString())
											+ offsetToMultipleOfFive();
									list.clear();
									for (long i = userStartPoint - 2000; i < userStartPoint + 2000; i++)
										list.add(i + "");
									adapter.notifyDataSetChanged();
									listView_2.setSelection(list.size() / 2
											- centerPoint - (int) offsetToMultipleOfFive());
								}
							} else if (userStartPoint != Integer
									.parseInt(edtConvertUnit_2.getText()
											.toString())) {
								userStartPoint = Integer
										.parseInt(edtConvertUnit_2.getText()
												.toString()) + offsetToMultipleOfFive();
								list.clear();
								for (long i = userStartPoint - 2000; i < userStartPoint + 2000; i++)
									list.add(i + "");
								adapter.notifyDataSetChanged();
								listView_2.setSelection(list.size() / 2
										- centerPoint - (int) offsetToMultipleOfFive());
							}
						}
						// Reconverts after each accepted edit of the right field.
						convertAnswer();
					} else {
						String str = edtConvertUnit_2.getText().toString();
						edtConvertUnit_2.setText(str.substring(0,
								str.length() - 1));
					}

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * This method set convert unit's to inter-conversion.
	 */
	protected void convertAnswer() {
		// The work is posted to the activity handler, so the visibility and field values are read
		// when it runs, not when it is called.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// The left side is used when it is visible and its field has text; otherwise a
					// non-empty right field is converted with the units reversed.
					if (ruler_1.getVisibility() == View.VISIBLE
							&& edtConvertUnit.getText().toString().length() > 0) {
						// The unit type picks the converter: Currency and Temp (in any case) have
						// their own methods, and every other type uses convert.
						if (getIntent().getStringExtra("unit").equalsIgnoreCase(
								"Currency")) {
							String ans = rulerText(conversation
									.convertCurreny(edtConvertUnit.getText()
											.toString(), unit1, unit2, unit))
									.replace(",", "");
							// Results longer than 15 characters, after commas are stripped, drop
							// from text size 20 to 16.
							if (ans.length() > 15) {
								txtConvertUnit.setTextSize(16);
							} else {
								txtConvertUnit.setTextSize(20);
							}
							txtConvertUnit.setText(ans);
						} else if (getIntent().getStringExtra("unit")
								.equalsIgnoreCase("Temp")) {
							String ans = rulerText(
									conversation.convertTemp(edtConvertUnit
											.getText().toString(), unit1, unit2,
											unit)).replace(",", "");
							if (ans.length() > 15) {
								txtConvertUnit.setTextSize(16);
							} else {
								txtConvertUnit.setTextSize(20);
							}
							txtConvertUnit.setText(ans);
						} else {
							String ans = rulerText(
									conversation.convert(edtConvertUnit
											.getText().toString(), unit1, unit2,
											unit)).replace(",", "");
							if (ans.length() > 15) {
								txtConvertUnit.setTextSize(16);
							} else {
								txtConvertUnit.setTextSize(20);
							}
							txtConvertUnit.setText(ans);
						}
					} else if (edtConvertUnit_2.getText().toString().length() > 0) {
						if (getIntent().getStringExtra("unit").equalsIgnoreCase(
								"Currency")) {
							String ans = rulerText(conversation
									.convertCurreny(edtConvertUnit_2.getText()
											.toString(), unit2, unit1, unit))
									.replace(",", "");
							if (ans.length() > 15) {
								txtConvertUnit_2.setTextSize(16);
							} else {
								txtConvertUnit_2.setTextSize(20);
							}
							txtConvertUnit_2.setText(ans);
						} else if (getIntent().getStringExtra("unit")
								.equalsIgnoreCase("Temp")) {
							String ans = rulerText(
									conversation.convertTemp(edtConvertUnit_2
											.getText().toString(), unit2, unit1,
											unit)).replace(",", "");
							if (ans.length() > 15) {
								txtConvertUnit_2.setTextSize(16);
							} else {
								txtConvertUnit_2.setTextSize(20);
							}
							txtConvertUnit_2.setText(ans);
						} else {
							String ans = rulerText(
									conversation.convert(edtConvertUnit_2
											.getText().toString(), unit2, unit1,
											unit)).replace(",", "");
							if (ans.length() > 15) {
								txtConvertUnit_2.setTextSize(16);
							} else {
								txtConvertUnit_2.setTextSize(20);
							}
							txtConvertUnit_2.setText(ans);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static final DecimalFormatSymbols US_SYMBOLS = new DecimalFormatSymbols(Locale.US);

	/**
	 * Formats the converted number with rulerAns decimal places; any value other than 4, 6 or 0
	 * gives 2. Example: "1234.56789" gives "1,234.57" with 2, "1,234.5679" with 4 and "1235" with
	 * 0. DecimalFormat groups digits with commas and uses a decimal point in every locale, and
	 * callers strip the commas afterwards. The input must parse as a number.
	 */
	protected String rulerText(String convert) {
		String s;

		if (rulerAns == 4) {
			DecimalFormat df = new DecimalFormat("#,##0.###", US_SYMBOLS);
			df.setMaximumFractionDigits(4);
			s = df.format(Double.parseDouble(convert));
		} else if (rulerAns == 6) {
			DecimalFormat df = new DecimalFormat("#,##0.###", US_SYMBOLS);
			df.setMaximumFractionDigits(6);
			s = df.format(Double.parseDouble(convert));
		} else if (rulerAns == 0) {
			// Math.round rounds half up with no grouping, so 2.5 gives 3 and -2.5 gives -2.
			s = String.valueOf(Math.round(Double.parseDouble(convert)));
		} else {
			DecimalFormat df = new DecimalFormat("#,##0.###", US_SYMBOLS);
			df.setMaximumFractionDigits(2);
			s = df.format(Double.parseDouble(convert));
		}

		return s;
	}

	/**
	 * @param unitType Type of unit Like as Currency, Length etc.
	 * @param unitName
	 *            From/To unit Like as INR, CAD etc.
	 * @param where
	 *            Represents from where this method is called like as
	 *            From/To(From -> Root Resource,To -> Destination Resource).
	 * @return From/To unit short name..
	 */
	private String getShortForm(String unitType, String unitName, String where) {
		// A fresh list is built on each call; an unrecognised unit type leaves it empty, and the
		// method returns an empty string.
		ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
		if (unitType.equalsIgnoreCase("Angle")) {
			datalist.addAll(AllUnitsShortForm.angleList());
		} else if (unitType.equalsIgnoreCase("Area")) {
			datalist.addAll(AllUnitsShortForm.areaList());
		} else if (unitType.equalsIgnoreCase("Currency")) {
			datalist.addAll(AllUnitsShortForm.currentcyList());
		} else if (unitType.equalsIgnoreCase("Data")) {
			datalist.addAll(AllUnitsShortForm.dataList());
		} else if (unitType.equalsIgnoreCase("Energy")) {
			datalist.addAll(AllUnitsShortForm.energyList());
		} else if (unitType.equalsIgnoreCase("Length")) {
			datalist.addAll(AllUnitsShortForm.lengthList());
		} else if (unitType.equalsIgnoreCase("Mass")) {
			datalist.addAll(AllUnitsShortForm.massList());
		} else if (unitType.equalsIgnoreCase("Power")) {
			datalist.addAll(AllUnitsShortForm.powerList());
		} else if (unitType.equalsIgnoreCase("Temp")) {
			datalist.addAll(AllUnitsShortForm.tempatureList());
		} else if (unitType.equalsIgnoreCase("Time")) {
			datalist.addAll(AllUnitsShortForm.timeList());
		} else if (unitType.equalsIgnoreCase("Volume")) {
			datalist.addAll(AllUnitsShortForm.volumeList());
		}
		// The size of the list looked up last is stored for the recent conversion written in
		// onKeyDown.
		listSize = datalist.size();
		for (int i = 0; i < datalist.size(); i++) {
			if (where.equalsIgnoreCase("From")) {
				// Returns key_short from the first entry whose key matches unitName, ignoring
				// case.
				if (datalist.get(i).get("key").equalsIgnoreCase(unitName)) {
					return datalist.get(i).get("key_short");
				}
			} else {
				if (datalist.get(i).get("key").equalsIgnoreCase(unitName)) {
					return datalist.get(i).get("key_short");
				}
			}
		}
		return "";
	}

	/**
	 * Asks before removing a favourite or a saved conversion; the dialog cannot be dismissed
	 * without a choice, and the title decides which store is changed.
	 */
	private void alertDialog(final String title, String msg,
			final String fromUnit, final String toUnit, final String unitType,
			final String initPoint) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(title);

		// set dialog message
		alertDialogBuilder
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Only the favourite title contains Favourite; the Save Conversion title
						// takes the else branch.
						if (title.contains("Favourite")) {
							Log.e("", "FromUnit " + fromUnit);
							Log.e("", "toUnit " + toUnit);
							Log.e("", "unitType " + unitType);
							ConvertrDAO.removeFromFavourite(fromUnit, toUnit,
									unitType);
							// After removal, the button goes back to its not-added image.
							handler.post(new Runnable() {
								public void run() {
									showToast("Deleted from favorite list");
									btnFav.setBackgroundResource(R.drawable.favorite);
								}
							});
						} else {
							Log.e("", "FromUnit " + fromUnit);
							Log.e("", "toUnit " + toUnit);
							Log.e("", "unitType " + unitType);
							Log.e("", "initPoint " + initPoint);
							// The initPoint parameter here is the value text passed by the caller,
							// not the initPoint field, and it selects which saved entry is
							// removed.
							ConvertrDAO.removeFromConversation(fromUnit, toUnit,
									unitType, initPoint);
							Log.e("",
									"saveList ----->  "
											+ ConvertrDAO.getSaveConversation());
							handler.post(new Runnable() {
								public void run() {
									showToast("Deleted from saved conversation list");
									btnSaveCon.setBackgroundResource(R.drawable.save);
								}
							});
						}

					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// keep the "already added" state of the button and close
						if (title.contains("Favourite"))
							btnFav.setBackgroundResource(R.drawable.favorite_up);
						else
							btnSaveCon.setBackgroundResource(R.drawable.save_up);
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * These BaseActivity hooks are left empty on this screen.
	 */
	@Override
	protected void diaLogAction1() {
	}

	@Override
	protected void diaLogAction2() {
	}

	@Override
	protected void diaLogAction3() {
	}

	@Override
	protected void searchBar() {
	}

	/**
	 * This Enum is used to represent the possible swipe-Actions
	 */
	private static enum Action {
		TB, // Top to bottom
		BT, // Bottom to Top
		None,
		Click
	}

	/**
	 * On back key, stores the recent conversion and leaves the ruler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the visible ruler's whole-number value is stored as a recent conversion before
		// the screen closes; other keys only reach the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final String unit1 = getIntent().getStringExtra("unit1");
			final String unit2 = getIntent().getStringExtra("unit2");
			final String unit = getIntent().getStringExtra("unit");
			// Only a whole number is stored: an empty field or a lone minus sign could not
			// reopen the ruler.
			if (rulerHoldsWholeNumber() && ruler_1.getVisibility() == View.VISIBLE) {
				ConvertrDAO.addRecentConversion(unit1, unit2, getIntent()
						.getStringExtra("unit"), System.currentTimeMillis()
						+ "", edtConvertUnit.getText().toString(),
						getShortForm(unit, unit1, "From"), getShortForm(unit,
								unit2, "To"), "", "", "left", listSize);
			} else if (rulerHoldsWholeNumber()) {
				ConvertrDAO.addRecentConversion(unit1, unit2, getIntent()
						.getStringExtra("unit"), System.currentTimeMillis()
						+ "", edtConvertUnit_2.getText().toString(),
						getShortForm(unit, unit1, "From"), getShortForm(unit,
								unit2, "To"), "", "", "right", listSize);
			}
			// When the ruler was opened from unitActivity, that screen is started again with the
			// unit type; otherwise this activity just finishes.
			if (getIntent().getStringExtra("from").equalsIgnoreCase(
					"unitActivity")) {
				Intent intent = new Intent(RulerListView.this,
						UnitActivity.class);
				intent.putExtra("unit", getIntent().getStringExtra("unit"));
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			} else {
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}
		// The superclass still receives the key event after finish has been called.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The text of the field of the ruler that is showing.
	 */
	private String rulerValue() {
		// Picks the field by ruler visibility, so it must only be called after init has looked up
		// the views.
		return (ruler_1.getVisibility() == View.VISIBLE ? edtConvertUnit
				: edtConvertUnit_2).getText().toString();
	}

	/**
	 * Whether that field holds a whole number; an empty field or a lone minus sign does not.
	 */
	private boolean rulerHoldsWholeNumber() {
		return rulerValue().matches("-?\\d+");
	}

	/**
	 * Computes the offset of the current value to the nearest multiple of 5.
	 */
	protected long offsetToMultipleOfFive() {
		// Before init the field is null, so the start value from the Intent is used; afterwards
		// the visible ruler's field must hold a whole number, or parseLong throws
		// NumberFormatException.
		String setValue;
		if (edtConvertUnit != null) {
			if (ruler_1.getVisibility() == View.VISIBLE) {
				setValue = edtConvertUnit.getText().toString();
			} else {
				setValue = edtConvertUnit_2.getText().toString();
			}
		} else
			setValue = String.valueOf(initPoint);

		// Smaller offsets are tried first (+1, -1, +2, -2), so the result points to the nearest
		// multiple: 11 gives -1 (10) and 14 gives 1 (15). Java's % keeps the sign, but -5 % 5 is
		// still 0, so -3 gives -2 (-5).
		if (Long.parseLong(setValue) % 5 == 0) {
			diff = 0;
		} else if ((Long.parseLong(setValue) + 1) % 5 == 0) {
			diff = 1;
		} else if ((Long.parseLong(setValue) - 1) % 5 == 0) {
			diff = -1;
		} else if ((Long.parseLong(setValue) + 2) % 5 == 0) {
			diff = 2;
		} else if ((Long.parseLong(setValue) - 2) % 5 == 0) {
			diff = -2;
		} else if ((Long.parseLong(setValue) + 3) % 5 == 0) {
			diff = 3;
		} else if ((Long.parseLong(setValue) - 3) % 5 == 0) {
			diff = -3;
		} else if ((Long.parseLong(setValue) + 4) % 5 == 0) {
			diff = 4;
		} else if ((Long.parseLong(setValue) - 4) % 5 == 0) {
			diff = -4;
		}
		return diff;
	}

	private void setRuler2Background() {

		// Both gradients take their colours from getRulerForLeft for the stored background theme,
		// defaulting to theme0; the conversion row shades bottom to top and the ruler top to
		// bottom.
		GradientDrawable gradient = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP,
				getRulerForLeft(SharedPreferenceUtil.getInt("background",
						R.drawable.theme0)));
		ll_convertUnit_2.setBackgroundDrawable(gradient);

		GradientDrawable gradient1 = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				getRulerForLeft(SharedPreferenceUtil.getInt("background",
						R.drawable.theme0)));

		ruler_right.setBackgroundDrawable(gradient1);

	}

	/**
	 * Left ruler counterpart of setRuler2Background, applied to ll_convertUnit and ruler_left.
	 */
	private void setRuler1Background() {
		GradientDrawable gradient = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP,
				getRulerForLeft(SharedPreferenceUtil.getInt("background",
						R.drawable.theme0)));

		ll_convertUnit.setBackgroundDrawable(gradient);

		GradientDrawable gradient1 = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				getRulerForLeft(SharedPreferenceUtil.getInt("background",
						R.drawable.theme0)));

		ruler_left.setBackgroundDrawable(gradient1);
	}

	private void keyboardStatus() {

		// Runs on every layout pass of the content view, so isEnableUnitText tracks the keyboard
		// for as long as the screen is open.
		final View activityRootView = findViewById(android.R.id.content);

		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						Rect r = new Rect();
						activityRootView.getWindowVisibleDisplayFrame(r);
						// The height hidden from the window, such as by a soft keyboard, is the
						// root height minus the visible frame height.
						int heightDiff = activityRootView.getRootView()
								.getHeight() - (r.bottom - r.top);
						// More than 100 pixels hidden is treated as the keyboard being open: both
						// fields show a cursor at their end, and typing rather than scrolling
						// drives the ruler.
						if (heightDiff > 100) {
							isEnableUnitText = true;
							edtConvertUnit.setSelection(edtConvertUnit.getText()
									.length());
							edtConvertUnit.setCursorVisible(true);
							edtConvertUnit_2.setSelection(edtConvertUnit_2
									.getText().length());
							edtConvertUnit_2.setCursorVisible(true);
						} else {
							isEnableUnitText = false;
							edtConvertUnit.setCursorVisible(false);
							edtConvertUnit_2.setCursorVisible(false);
						}
					}
				});
	}

}
