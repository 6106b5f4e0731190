/*
 * Home screen activity that shows saved favourite conversions in a draggable, paged grid and up to
 * three recent conversions in fixed rows, with both read from ConvertrDAO. Tapping a favourite
 * tile or a recent row opens RulerListView with that item's units, initPoint, type and ruler side.
 * A long press on the grid switches it to delete mode, and a long press on a recent row starts a
 * drag that can drop the row onto the favourites area. favouriteList, delIconVisibility,
 * longClickForRecent and removeRecent hold the state these handlers share. When online, onCreate
 * starts a thread that fetches currency rates, and onResponse replaces the stored currencies on
 * the handler.
 */
package com.oblavio.convertr;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coco.draggablegridviewpager.DraggableGridViewPager;
import com.oblavio.convertr.category.CategoryList;
import com.oblavio.convertr.dao.ConvertrDAO;
import com.oblavio.convertr.http.HttpCallback;
import com.oblavio.convertr.http.HttpRequest;
import com.oblavio.convertr.ruller.RulerListView;
import com.oblavio.convertr.storage.SharedPreferenceUtil;
import com.oblavio.convertr.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * MainActivity :- display favorites and recent item which can be prepared by
 * user based on conversation he has done. favourites : to move any recent item
 * to favorites (user can move) recent : conversation recent done by user
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		HttpCallback {
	private View view;
	private Context contex;
	/**
	 * Set to 2 by showBtnDel after a recent row is long-pressed, and reset to 0 by
	 * clickOnRecentItems. While it is 2, the next tap on a recent row hides the delete buttons
	 * instead of opening the ruler.
	 */
	private int longClickForRecent = 0;
	private LayoutInflater inflater;
	private ArrayAdapter<String> mAdapter;
	/**
	 * In-memory copy of ConvertrDAO.getFavouriteItems(), rebuilt by setAdapter in the same order
	 * as mAdapter's entries. getView, deleteFavouriteItem and the rearrange listener all index it
	 * by grid position.
	 */
	private ArrayList<HashMap<String, String>> favouriteList = new ArrayList<HashMap<String, String>>();

	/**
	 * 1 while the favourites grid is in delete mode, 0 otherwise. getView reads it when it
	 * inflates a tile, and the item-click listener reads it to choose between navigating and
	 * leaving delete mode.
	 */
	public int delIconVisibility = 0;

	private LinearLayout ll_navigation2, ll_recent, ll_recent1, ll_recent2,
			ll_recent3;
	private LinearLayout saperateView;
	private TextView txtUnit11, txtUnit21, txtUnit12, txtUnit22, txtUnit13,
			txtUnit23;
	private ImageView unit_icon1, unit_icon2, unit_icon3;
	private Button btnDel1, btnDel2, btnDel3;

	private DraggableGridViewPager mDraggableGridViewPager;

	/**
	 * Set as the tag of each recent row. onLongClick casts the tag to CharSequence and calls
	 * toString on it, so a row without this String tag cannot be dragged.
	 */
	private String IMAGEVIEW_TAG = "Convertr";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// Because a non-null root is passed, the layout is attached into the base activity's
		// middle container and that container is returned. The findViewById calls in init
		// therefore search the whole activity.
		view = inflater.inflate(R.layout.activity_main, getMiddleContent());
		contex = this;
		init(view);
	}

	// intialization of home screen component
	private void init(View view) {
		// Reads the saved background resource id under the key "background", falling back to
		// theme0 when none is stored.
		setBackgorund(SharedPreferenceUtil.getInt("background", R.drawable.theme0));
		setHeaderVisibility(true);
		setFooterVisibility(false);
		setHeader(getString(R.string.favorites));
		mDraggableGridViewPager = (DraggableGridViewPager) findViewById(R.id.draggable_grid_view_pager);
		ll_navigation2 = (LinearLayout) findViewById(R.id.ll_navigation2);
		ll_recent = (LinearLayout) findViewById(R.id.ll_recent);
		ll_recent1 = (LinearLayout) findViewById(R.id.ll_recent1);
		ll_recent2 = (LinearLayout) findViewById(R.id.ll_recent2);
		ll_recent3 = (LinearLayout) findViewById(R.id.ll_recent3);
		saperateView = (LinearLayout) findViewById(R.id.view);

		txtUnit11 = (TextView) findViewById(R.id.txtUnit11);
		txtUnit21 = (TextView) findViewById(R.id.txtUnit21);

		txtUnit12 = (TextView) findViewById(R.id.txtUnit12);
		txtUnit22 = (TextView) findViewById(R.id.txtUnit22);

		txtUnit13 = (TextView) findViewById(R.id.txtUnit13);
		txtUnit23 = (TextView) findViewById(R.id.txtUnit23);

		unit_icon1 = (ImageView) findViewById(R.id.unit_icon1);
		unit_icon2 = (ImageView) findViewById(R.id.unit_icon2);
		unit_icon3 = (ImageView) findViewById(R.id.unit_icon3);

		btnDel1 = (Button) findViewById(R.id.btnDel1);
		btnDel2 = (Button) findViewById(R.id.btnDel2);
		btnDel3 = (Button) findViewById(R.id.btnDel3);
		btnDel1.setOnClickListener(this);
		btnDel2.setOnClickListener(this);
		btnDel3.setOnClickListener(this);

		// These tags must be set before any long press, because MyLongClickListener builds the
		// drag ClipData from getTag().
		ll_recent1.setTag(IMAGEVIEW_TAG);
		ll_recent2.setTag(IMAGEVIEW_TAG);
		ll_recent3.setTag(IMAGEVIEW_TAG);

		ll_recent1.setOnLongClickListener(new MyLongClickListener());
		ll_recent2.setOnLongClickListener(new MyLongClickListener());
		ll_recent3.setOnLongClickListener(new MyLongClickListener());

		ll_recent1.setOnClickListener(this);
		ll_recent2.setOnClickListener(this);
		ll_recent3.setOnClickListener(this);
		// The recent rows are filled through a handler post, so their content appears after init
		// returns.
		setRecentItems();
		// Both areas get a drop listener. A drop on ll_favourite saves the dragged item as a
		// favourite, and a drop on the recent area only restores the row.
		findViewById(R.id.ll_favourite).setOnDragListener(
				new MyDragListener());

		findViewById(R.id.ll_recentMain).setOnDragListener(
				new MyDragListener());
		ll_navigation2.setOnClickListener(this);

		// The resource id is 0 because getView inflates listitem_draggable_grid itself. The
		// "short_form to short_to" strings added in setAdapter only set the item count; each
		// tile's content is read from favouriteList at the same position.
		mAdapter = new ArrayAdapter<String>(MainActivity.this, 0) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// A fresh holder is replaced by the cached one from the tag whenever convertView
				// is reused.
				ViewHolder holder = new ViewHolder();

				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.listitem_draggable_grid, null);

					holder.txtUnit1 = (TextView) convertView
							.findViewById(R.id.txtUnit1);
					holder.txtUnit2 = (TextView) convertView
							.findViewById(R.id.txtUnit2);
					holder.imgUnit = (ImageView) convertView
							.findViewById(R.id.unit_icon);

					holder.btnDel = (Button) convertView
							.findViewById(R.id.btnDel);
					if (delIconVisibility == 1) {
						holder.btnDel.setVisibility(View.VISIBLE);
					} else {
						holder.btnDel.setVisibility(View.GONE);
					}

					holder.view = (LinearLayout) convertView
							.findViewById(R.id.view);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// holder.view is the tile's separator, hidden at odd positions (1, 3, 5 …).
				// Nothing in getView sets it back to VISIBLE.
				if (position % 2 != 0) {
					holder.view.setVisibility(View.GONE);
				}

				// When the list size is odd, the last tile also loses its separator. Example: size
				// 5 gives (5-1)%2 == 0, so position 4 is hidden.
				if ((favouriteList.size() - 1) % 2 == 0
						&& position == favouriteList.size() - 1) {
					holder.view.setVisibility(View.GONE);
				}

				// The listener is rebound on every getView call, so the captured position matches
				// the tile as currently bound, even for a recycled view.
				holder.btnDel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						onClickEvent();
						deleteFavouriteItem(position);
					}
				});
				// Guards against the adapter holding more positions than favouriteList, in which
				// case the tile keeps its previous content.
				if (favouriteList.size() > position) {
					Log.e("", "favouriteList " + favouriteList);

					// A short form containing "@" + app_name + "@" is not written, and the
					// TextView keeps whatever text it already had. The same rule applies to
					// short_to below.
					if (!favouriteList.get(position).get("short_form")
							.contains(
									"@" + getString(R.string.app_name)
											+ "@")) {

						holder.txtUnit1.setText(favouriteList.get(position)
								.get("short_form"));
					}
					if (!favouriteList.get(position).get("short_to")
							.contains(
									"@" + getString(R.string.app_name)
											+ "@")) {

						holder.txtUnit2.setText(favouriteList.get(position)
								.get("short_to"));
					}

					holder.imgUnit.setBackgroundResource(getIcon(favouriteList
							.get(position).get("unit_type")));
				}

				return convertView;
			}
		};

		mDraggableGridViewPager.setAdapter(mAdapter);
		mDraggableGridViewPager
				.setOnPageChangeListener(new DraggableGridViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
					}
				});
		mDraggableGridViewPager
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {

						// In delete mode a tap only leaves delete mode and rebuilds the grid; no
						// activity is opened.
						if (delIconVisibility == 0) {
							Intent intent = new Intent(MainActivity.this,
									RulerListView.class);

							// Each extra is read from ConvertrDAO at the tapped position. This
							// matches the tile because setAdapter copies the DAO list into
							// favouriteList in the same order.
							intent.putExtra(
									"unit1",
									ConvertrDAO.getFavouriteItems()
											.get(position).get("from_unit"));
							intent.putExtra("unit2", ConvertrDAO
									.getFavouriteItems().get(position)
									.get("to_unit"));
							intent.putExtra("initPoint", ConvertrDAO
									.getFavouriteItems().get(position)
									.get("initPoint"));
							intent.putExtra(
									"unit",
									ConvertrDAO.getFavouriteItems()
											.get(position).get("unit_type"));
							intent.putExtra("rulerSide", ConvertrDAO
									.getFavouriteItems().get(position)
									.get("ruler_side"));
							intent.putExtra("from", "mainActivity");
							startActivity(intent);

							overridePendingTransition(
									R.anim.zoom_enter_centert_translate,
									R.anim.zoom_exit);

						} else {
							delIconVisibility = 0;
							setAdapter();
						}
					}
				});

		mDraggableGridViewPager
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(
							AdapterView<?> adapterView, View view,
							int position, long id) {

						// A long press enters delete mode; the rebind shows each tile's delete
						// button. Returning true consumes the long press, so no item click follows it.
						delIconVisibility = 1;
						setAdapter();
						return true;
					}
				});

		mDraggableGridViewPager
				.setOnRearrangeListener(new DraggableGridViewPager.OnRearrangeListener() {
					@Override
					public void onRearrange(int oldIndex, int newIndex) {
						// The favourites are stored again in their new order. The adapter and
						// favouriteList are then rebuilt from ConvertrDAO so positions line up
						// with the tiles again.
						favouriteList.add(newIndex, favouriteList.remove(oldIndex));
						for (HashMap<String, String> item : favouriteList) {
							ConvertrDAO.removeFromFavourite(item.get("from_unit"),
									item.get("to_unit"), item.get("unit_type"));
							// The item is re-saved with every stored field, including from_value
							// and to_value, so no data is lost by the remove before it.
							ConvertrDAO.addFavouriteItem(item.get("from_unit"),
									item.get("to_unit"), item.get("unit_type"),
									item.get("timestamp"), item.get("initPoint"),
									item.get("short_form"), item.get("short_to"),
									item.get("from_value"), item.get("to_value"),
									item.get("ruler_side"));
						}
						setAdapter();
					}
				});

		setAdapter();
		// The currency fetch runs only when NetworkUtil reports a connection. It runs on a new
		// thread, and action code 1 is the value onResponse checks for.
		if (NetworkUtil.isOnline(this)) {

			HttpRequest httpConnecter = new HttpRequest(
					getString(R.string.currency_api), null, 1, this);
			new Thread(httpConnecter).start();

		}
	}

	// to check and set recent item
	private void setRecentItems() {
		// The DAO is queried inside run, so the rows reflect any delete or drop done before the
		// post executes.
		handler.post(new Runnable() {
			@Override
			public void run() {

				ll_recent.setVisibility(View.VISIBLE);
				// Example: with 2 recent items, rows 1 and 2 are shown and row 3 is INVISIBLE.
				// With 1 item, the separator also goes INVISIBLE. With 0, the whole recent section
				// is hidden. INVISIBLE still keeps each row's layout space.
				if (ConvertrDAO.getRecentConversion().size() >= 3) {

					saperateView.setVisibility(View.VISIBLE);
					ll_recent1.setVisibility(View.VISIBLE);
					ll_recent2.setVisibility(View.VISIBLE);
					ll_recent3.setVisibility(View.VISIBLE);
					Log.e("", "getRecent Size 3");
					setRecent3Item();
				} else if (ConvertrDAO.getRecentConversion().size() >= 2) {
					Log.e("", "getRecent Size 2 ");
					saperateView.setVisibility(View.VISIBLE);
					ll_recent1.setVisibility(View.VISIBLE);
					ll_recent2.setVisibility(View.VISIBLE);
					ll_recent3.setVisibility(View.INVISIBLE);
					setRecent2Item();

				} else if (ConvertrDAO.getRecentConversion().size() >= 1) {
					Log.e("", "getRecent Size 1 ");
					saperateView.setVisibility(View.INVISIBLE);
					ll_recent1.setVisibility(View.VISIBLE);
					ll_recent2.setVisibility(View.INVISIBLE);
					ll_recent3.setVisibility(View.INVISIBLE);
					setRecent1Item();
				} else {
					ll_recent.setVisibility(View.INVISIBLE);
					saperateView.setVisibility(View.INVISIBLE);
					ll_recent1.setVisibility(View.INVISIBLE);
					ll_recent2.setVisibility(View.INVISIBLE);
					ll_recent3.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	// to return icon associated to individual grid item (favorites)
	protected int getIcon(String unitType) {
		// Starts from volume_icon, so any unit type not listed below gets that icon. Matching
		// ignores case, and unitType must be non-null because equalsIgnoreCase is called on it.
		int image_id = R.drawable.volume_icon;
		if (unitType.equalsIgnoreCase("Angle")) {
			image_id = R.drawable.angle_icon;
		} else if (unitType.equalsIgnoreCase("Area")) {
			image_id = R.drawable.area_icon;
		} else if (unitType.equalsIgnoreCase("Currency")) {
			image_id = R.drawable.currency_icon;
		} else if (unitType.equalsIgnoreCase("Data")) {
			image_id = R.drawable.data_icon;
		} else if (unitType.equalsIgnoreCase("Energy")) {
			image_id = R.drawable.energy_icon;
		} else if (unitType.equalsIgnoreCase("Length")) {
			image_id = R.drawable.length_icon;
		} else if (unitType.equalsIgnoreCase("Mass")) {
			image_id = R.drawable.mass_icon;
		} else if (unitType.equalsIgnoreCase("Power")) {
			image_id = R.drawable.power_icon;
		} else if (unitType.equalsIgnoreCase("Temp")) {
			image_id = R.drawable.temp_icon;
		} else if (unitType.equalsIgnoreCase("Time")) {
			image_id = R.drawable.time_icon;
		} else if (unitType.equalsIgnoreCase("Volume")) {
			image_id = R.drawable.volume_icon;
		}
		return image_id;
	}

	// to set favorites item (Grid View item)
	protected void setAdapter() {
		// Both lists are cleared and refilled together in DAO order, so index i means the same
		// favourite in mAdapter and favouriteList. ArrayAdapter's clear and add notify the grid by
		// default.
		mAdapter.clear();
		favouriteList.clear();
		favouriteList.addAll(ConvertrDAO.getFavouriteItems());
		for (int i = 0; i < favouriteList.size(); i++) {
			mAdapter.add(favouriteList.get(i).get("short_form")
					+ " to " + favouriteList.get(i).get("short_to"));
		}
	}

	// to delete favorite item
	private void deleteFavouriteItem(int position) {
		// Keeps delete mode on, so the other tiles still show their delete buttons after the
		// rebuild. position must be a valid index into favouriteList.
		delIconVisibility = 1;
		ConvertrDAO.removeFromFavourite(
				favouriteList.get(position).get("from_unit"),
				favouriteList.get(position).get("to_unit"),
				favouriteList.get(position).get("unit_type"));
		setAdapter();
	}

	// click event of all view ..all button
	@Override
	public void onClick(View view) {
		onClickEvent();
		int id = view.getId();
		switch (id) {
		// Each recent row reads DAO index 0, 1 or 2 at tap time, matching how setRecentItems fills
		// row n from index n-1. Row 2 and row 3 are only visible when that many items exist.
		case R.id.ll_recent1:

			clickOnRecentItems(
					ConvertrDAO.getRecentConversion().get(0)
							.get("from_unit"),
					ConvertrDAO.getRecentConversion().get(0).get("to_unit"),
					ConvertrDAO.getRecentConversion().get(0)
							.get("unit_type"),
					ConvertrDAO.getRecentConversion().get(0)
							.get("initPoint"),
					ConvertrDAO.getRecentConversion().get(0)
							.get("ruler_side"));
			break;

		case R.id.btnDel1:
			// The size check makes a tap on a delete button for an item that no longer exists do
			// nothing except refresh the rows.
			if (ConvertrDAO.getRecentConversion().size() > 0)
				ConvertrDAO.removeFromRecent(ConvertrDAO
						.getRecentConversion().get(0).get("from_unit"),
						ConvertrDAO.getRecentConversion().get(0)
								.get("to_unit"), ConvertrDAO
								.getRecentConversion().get(0)
								.get("initPoint"), ConvertrDAO
								.getRecentConversion().get(0)
								.get("unit_type"));

			setRecentItems();

			break;

		case R.id.ll_recent2:

			clickOnRecentItems(
					ConvertrDAO.getRecentConversion().get(1)
							.get("from_unit"),
					ConvertrDAO.getRecentConversion().get(1).get("to_unit"),
					ConvertrDAO.getRecentConversion().get(1)
							.get("unit_type"),
					ConvertrDAO.getRecentConversion().get(1)
							.get("initPoint"),
					ConvertrDAO.getRecentConversion().get(1)
							.get("ruler_side"));
			break;
		case R.id.btnDel2:

			if (ConvertrDAO.getRecentConversion().size() > 1)
				ConvertrDAO.removeFromRecent(ConvertrDAO
						.getRecentConversion().get(1).get("from_unit"),
						ConvertrDAO.getRecentConversion().get(1)
								.get("to_unit"), ConvertrDAO
								.getRecentConversion().get(1)
								.get("initPoint"), ConvertrDAO
								.getRecentConversion().get(1)
								.get("unit_type"));

			setRecentItems();
			break;

		case R.id.ll_recent3:

			clickOnRecentItems(
					ConvertrDAO.getRecentConversion().get(2)
							.get("from_unit"),
					ConvertrDAO.getRecentConversion().get(2).get("to_unit"),
					ConvertrDAO.getRecentConversion().get(2)
							.get("unit_type"),
					ConvertrDAO.getRecentConversion().get(2)
							.get("initPoint"),
					ConvertrDAO.getRecentConversion().get(2)
							.get("ruler_side"));
			break;

		case R.id.btnDel3:

			if (ConvertrDAO.getRecentConversion().size() > 2)
				ConvertrDAO.removeFromRecent(ConvertrDAO
						.getRecentConversion().get(2).get("from_unit"),
						ConvertrDAO.getRecentConversion().get(2)
								.get("to_unit"), ConvertrDAO
								.getRecentConversion().get(2)
								.get("initPoint"), ConvertrDAO
								.getRecentConversion().get(2)
								.get("unit_type"));

			setRecentItems();
			break;
		// This activity is finished after starting CategoryList, so going back from there does not
		// return to it.
		case R.id.ll_navigation2:
			startActivity(new Intent(contex, CategoryList.class));
			finish();
			overridePendingTransition(R.anim.zoom_enter_right_translate,
					R.anim.zoom_exit);
			break;

		default:
			break;
		}
	}

	// to display recent item
	private void clickOnRecentItems(String unit1, String unit2, String unit,
			String initPoint, String rulerSide) {
		// The value 2 means a long press has shown the recent delete buttons. This tap only hides
		// them and resets the flag; the next tap opens the ruler.
		if (longClickForRecent == 2) {
			hideBtnDel();
			longClickForRecent = 0;

		} else {
			Intent intent = new Intent(this, RulerListView.class);
			intent.putExtra("unit1", unit1);
			intent.putExtra("unit2", unit2);
			intent.putExtra("initPoint", initPoint);
			intent.putExtra("unit", unit);
			intent.putExtra("rulerSide", rulerSide);
			intent.putExtra("from", "mainActivity");
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter_centert_translate,
					R.anim.zoom_exit);

		}
	}

	// if user tapped on grid item
	public void setOnGridItemClick(int pos) {

		// Unlike the grid's item-click listener, this path passes no rulerSide or "from" extra and
		// finishes this activity.
		Intent intent = new Intent(MainActivity.this, RulerListView.class);
		intent.putExtra("unit1", favouriteList.get(pos).get("from_unit"));
		intent.putExtra("unit2", favouriteList.get(pos).get("to_unit"));
		intent.putExtra("initPoint", favouriteList.get(pos).get("initPoint"));
		intent.putExtra("unit", favouriteList.get(pos).get("unit_type"));
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.zoom_enter_centert_translate,
				R.anim.zoom_exit);

	}

	/**
	 * BaseActivity's dialog hooks are overridden with no action on this screen.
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

	// to set recent 1 item show on home screen
	private void setRecent1Item() {
		// Requires at least one recent conversion; setRecentItems calls this only when the size is
		// at least 1.
		txtUnit11.setText(ConvertrDAO.getRecentConversion().get(0)
				.get("short_form"));
		txtUnit21.setText(ConvertrDAO.getRecentConversion().get(0)
				.get("short_to"));

		unit_icon1.setBackgroundResource(getIcon(ConvertrDAO
				.getRecentConversion().get(0).get("unit_type")));
	}

	// to set recent 2 item show on home screen
	private void setRecent2Item() {

		txtUnit11.setText(ConvertrDAO.getRecentConversion().get(0)
				.get("short_form"));
		txtUnit21.setText(ConvertrDAO.getRecentConversion().get(0)
				.get("short_to"));

		unit_icon1.setBackgroundResource(getIcon(ConvertrDAO
				.getRecentConversion().get(0).get("unit_type")));

		txtUnit12.setText(ConvertrDAO.getRecentConversion().get(1)
				.get("short_form"));
		txtUnit22.setText(ConvertrDAO.getRecentConversion().get(1)
				.get("short_to"));

		unit_icon2.setBackgroundResource(getIcon(ConvertrDAO
				.getRecentConversion().get(1).get("unit_type")));

	}

	// to set recent 3 item show on home screen
	private void setRecent3Item() {
		// Any exception while filling the three rows is printed. Rows filled before the failure
		// keep their new text.
		try {
			txtUnit11.setText(ConvertrDAO.getRecentConversion().get(0)
					.get("short_form"));
			txtUnit21.setText(ConvertrDAO.getRecentConversion().get(0)
					.get("short_to"));
			unit_icon1.setBackgroundResource(getIcon(ConvertrDAO
					.getRecentConversion().get(0).get("unit_type")));

			txtUnit12.setText(ConvertrDAO.getRecentConversion().get(1)
					.get("short_form"));
			txtUnit22.setText(ConvertrDAO.getRecentConversion().get(1)
					.get("short_to"));
			unit_icon2.setBackgroundResource(getIcon(ConvertrDAO
					.getRecentConversion().get(1).get("unit_type")));

			txtUnit13.setText(ConvertrDAO.getRecentConversion().get(2)
					.get("short_form"));
			txtUnit23.setText(ConvertrDAO.getRecentConversion().get(2)
					.get("short_to"));
			unit_icon3.setBackgroundResource(getIcon(ConvertrDAO
					.getRecentConversion().get(2).get("unit_type")));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// to show delete IMAGEBUTTON
	private void showBtnDel() {
		btnDel1.setVisibility(View.VISIBLE);
		btnDel2.setVisibility(View.VISIBLE);
		btnDel3.setVisibility(View.VISIBLE);

		// Marks that the delete buttons were shown by a long press. hideBtnDel does not reset
		// this; clickOnRecentItems does.
		longClickForRecent = 2;

	}

	// to hide delete IMAGEBUTTON
	private void hideBtnDel() {

		// Only hides the buttons; the caller resets longClickForRecent.
		btnDel1.setVisibility(View.GONE);
		btnDel2.setVisibility(View.GONE);
		btnDel3.setVisibility(View.GONE);
	}

	// starts dragging a recent item and remembers it for the drop target
	private final class MyLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View paramView) {
			// The row's String tag becomes both the ClipData item text and, through toString, its
			// label.
			ClipData.Item item = new ClipData.Item((CharSequence) paramView.getTag());

			String[] mimeTypes = { ClipDescription.MIMETYPE_TEXT_PLAIN };

			ClipData data = new ClipData(paramView.getTag().toString(), mimeTypes,
					item);
			View.DragShadowBuilder shadow = new View.DragShadowBuilder(
					paramView);

			// The row view is passed as local state, so the drop and drag-ended handlers can hide
			// or restore it through event.getLocalState().
			paramView.startDrag(data, // the data to be dragged
					shadow, // the drag shadow builder
					paramView, // local state read by the drop target
					0 // no flags
					);
			// The source row is hidden while dragging. The drop handler decides whether it comes
			// back, and a drag that no view took brings it back when it ends.
			paramView.setVisibility(View.INVISIBLE);
			// Cleared first so removeRecent holds only the dragged item, which the drop handler
			// reads as get(0). The row id selects DAO index 0, 1 or 2, the same index
			// setRecentItems used to fill that row.
			removeRecent.clear();
			if (paramView.getId() == R.id.ll_recent1) {
				removeRecent.add(ConvertrDAO.getRecentConversion().get(0));

			} else if (paramView.getId() == R.id.ll_recent2) {
				removeRecent.add(ConvertrDAO.getRecentConversion().get(1));

			}

			else if (paramView.getId() == R.id.ll_recent3) {
				removeRecent.add(ConvertrDAO.getRecentConversion().get(2));

			}
			// Long-pressing any recent row also shows all three delete buttons and sets
			// longClickForRecent to 2.
			showBtnDel();
			return true;
		}
	}

	/**
	 * Passes the dragged recent item from MyLongClickListener to the drop handler. It holds at
	 * most one map.
	 */
	private ArrayList<HashMap<String, String>> removeRecent = new ArrayList<HashMap<String, String>>();

	class MyDragListener implements View.OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {
			// Returning true for every action, including ACTION_DRAG_STARTED, keeps this view
			// receiving the rest of the drag's events. It also makes every drop count as handled.
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				// do nothing
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				v.setBackgroundColor(Color.TRANSPARENT);
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				v.setBackgroundColor(Color.TRANSPARENT);
				break;
			case DragEvent.ACTION_DROP:

				// A drop on the favourites area saves the item only if no favourite already has
				// the same from_unit, to_unit and unit_type. It then removes the item from recent,
				// passing empty strings for from_value and to_value.
				if (v == findViewById(R.id.ll_favourite)) {
					if (!ConvertrDAO.isAlreadItemInFavourite(
							removeRecent.get(0).get("from_unit"), removeRecent
									.get(0).get("to_unit"), removeRecent.get(0)
									.get("unit_type"))) {
						Log.e("", "removeRecent " + removeRecent);
						ConvertrDAO.addFavouriteItem(
								removeRecent.get(0).get("from_unit"),
								removeRecent.get(0).get("to_unit"),
								removeRecent.get(0).get("unit_type"),
								removeRecent.get(0).get("timestamp"),
								removeRecent.get(0).get("initPoint"),
								removeRecent.get(0).get("short_form"),
								removeRecent.get(0).get("short_to"), "", "",
								removeRecent.get(0).get("ruler_side"));
						ConvertrDAO
								.removeFromRecent(
										removeRecent.get(0).get("from_unit"),
										removeRecent.get(0).get("to_unit"),
										removeRecent.get(0).get("initPoint"),
										removeRecent.get(0).get("unit_type"));
						Log.e("", "recent " + ConvertrDAO.getRecentConversion());
						removeRecent.clear();
						setAdapter();

					}
					else
					{

						// For a duplicate, the recent list is left unchanged and removeRecent is
						// not cleared.
						showToast("Already available in favourite list") ;
					}

					// setRecentItems then recomputes every row's visibility from the new recent
					// count, so this INVISIBLE lasts only until that posted runnable runs.
					View view = (View) event.getLocalState();
					view.setVisibility(View.INVISIBLE);
					setRecentItems();
				}
				else
				{
					// A drop on the recent area leaves the data as it was and shows the row again.
					View view = (View) event.getLocalState();
					view.setVisibility(View.VISIBLE);
					setRecentItems();
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				v.setBackgroundColor(Color.TRANSPARENT);
				// getResult() is false only when no listener handled the drop. Since both
				// listeners return true, this covers drops outside both areas.
				if (!event.getResult())
					((View) event.getLocalState()).setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			return true;
		}
	}

	/**
	 * Caches a tile's subviews in its convertView tag so recycled tiles skip the findViewById
	 * calls.
	 */
	public class ViewHolder {
		TextView txtUnit1, txtUnit2;
		ImageView imgUnit;
		Button btnDel;
		LinearLayout view;
	}

	@Override
	protected void searchBar() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads favourites and recents from ConvertrDAO, so changes saved on other screens show
		// when this screen returns.
		setAdapter();
		setRecentItems();

	}

	// to get all currency unit from server
	@Override
	public void onResponse(final String response, int action_code,
			boolean exceptionAct) {

		// Only a response without an exception and with action code 1 (the currency request from
		// init) is parsed.
		if (!exceptionAct) {
			if (action_code == 1) {

				// Parsing and database writes run through the handler's post instead of on the
				// request thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							JSONArray jsonArray = new JSONArray(response);
							// The first array element is read as a string, its braces are
							// stripped, and it is split on commas into "unit:value" pairs.
							// Example: {"EUR":0.9,"GBP":0.8} gives "EUR":0.9 and "GBP":0.8, and
							// each unit keeps its quotes after trim.
							String currency_string = jsonArray.getString(0)
									.replace("{", "").replace("}", "");

							ArrayList<String> arrCurency = new ArrayList<String>();
							for (int cnt = 0; cnt < currency_string.split(",").length; cnt++) {
								arrCurency.add(currency_string.split(",")[cnt]);

							}
							if (arrCurency.size() > 0) {
								// Stored currencies are deleted before the new ones are added, so
								// the table ends up holding only this response's entries.
								ConvertrDAO.deleteCurrency();
								for (int j = 0; j < arrCurency.size(); j++) {

									// The unit is the text before the first colon. A pair with no
									// colon makes split(":")[1] throw
									// ArrayIndexOutOfBoundsException, which the generic catch
									// prints after the delete and any earlier inserts have already
									// run.
									String unit = (arrCurency.get(j)
											.split(":")[0]).trim();
									// The value is the text after the first colon. Literal
									// backslash-r sequences are removed, a quote-rewriting regex
									// is applied, and the result is trimmed.
									String value = (arrCurency.get(j)
											.split(":")[1]).replace("\\r", "")
											.replaceAll(
													"\"(\\b[^\"]+|\\s+)?\"(\\b[^\"]+\\b)?\"([^\"]+\\b|\\s+)?\"",
													"\"$1$2$3\"").trim();

									// Each rate is stored with its loop index j as a string, with
									// "USD" and "left" as fixed arguments.
									ConvertrDAO.addCurreny(unit, j + "",
											"USD", value, "null", "", "", "",
											"", "left");
								}

								Log.e("", "Currency " + ConvertrDAO.getCurrency());
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

			}
		}

	}
}
