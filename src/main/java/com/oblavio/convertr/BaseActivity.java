/*
 * Builds the shared frame that every screen extends: onCreate inflates the base layout, caches its
 * header, footer, sidebar and middle views, applies the stored background and wires up the
 * sidebar. Subclasses call super.onCreate first and only then inflate into getMiddleContent() or
 * call setHeader and the visibility setters, because those fields are null until it runs. Sidebar
 * rows come from three parallel arrays read by list position. Clicks on any screen can go through
 * onClickEvent for sound and vibration feedback, which is read from preferences.
 */
package com.oblavio.convertr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavio.convertr.category.CategoryList;
import com.oblavio.convertr.draggablel.listview.SavedConversionList;
import com.oblavio.convertr.settings.MoreApp;
import com.oblavio.convertr.settings.SettingsActivity;
import com.oblavio.convertr.storage.SharedPreferenceUtil;

/**
 * Frame of every screen: the header with the sidebar button and title, the middle content that a
 * screen inflates into, the footer with the ruler buttons, and the shared helpers.
 */
public abstract class BaseActivity extends Activity {
	/**
	 * Created while the activity is built on the main thread, so it posts to the main looper;
	 * screens use it to bring results from worker threads back to the UI.
	 */
	protected Handler handler = new Handler();
	private View container, rlHeader, rlFooter, llSidebar;
	private LinearLayout baseLayout;
	private TextView txtTitle;
	private ProgressDialog progressDialog;

	/** Sidebar rows: label, icon and the screen each opens. */
	private static final Class<?>[] SIDEBAR_SCREENS = { MainActivity.class, CategoryList.class,
			SavedConversionList.class, SettingsActivity.class, MoreApp.class };
	/**
	 * Must keep the same length and order as SIDEBAR_SCREENS and the labels in onCreate, since all
	 * three are read by the same row position; a new row needs an entry in each.
	 */
	private static final int[] SIDEBAR_ICONS = { R.drawable.menu_favorite, R.drawable.menu_ruler,
			R.drawable.save_conversions, R.drawable.settings, R.drawable.moreapps_sidebar };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baselayout);
		container = findViewById(R.id.container);
		rlHeader = findViewById(R.id.rl_header);
		rlFooter = findViewById(R.id.rl_footer);
		llSidebar = findViewById(R.id.ll_sidebar);
		baseLayout = (LinearLayout) findViewById(R.id.baseLayout);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		// The stored int is a drawable id; with no saved value the frame falls back to theme0.
		setBackgorund(SharedPreferenceUtil.getInt("background", R.drawable.theme0));

		findViewById(R.id.btnAction1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickEvent();
				// Toggles the sidebar: a tap opens it when it is gone and closes it when it is
				// shown.
				llSidebar.setVisibility(llSidebar.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);
			}
		});

		String[] labels = { getString(R.string.favorites), getString(R.string.categories),
				getString(R.string.save_conversatoin), getString(R.string.setting), "More apps" };
		ListView listSettings = (ListView) findViewById(R.id.listSettings);
		listSettings.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item,
				R.id.txtSettings, labels) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The parent fills the row's txtSettings with the label; only the icon is set
				// here, chosen by the same position.
				View row = super.getView(position, convertView, parent);
				((ImageView) row.findViewById(R.id.imgView))
						.setImageResource(SIDEBAR_ICONS[position]);
				return row;
			}
		});
		listSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onClickEvent();
				// The sidebar is hidden before leaving, so it is closed on return; this activity
				// is not finished, so the new screen stacks on top of it.
				llSidebar.setVisibility(View.GONE);
				startActivity(new Intent(BaseActivity.this, SIDEBAR_SCREENS[position]));
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
	}

	/** The container a screen inflates its layout into. */
	protected ViewGroup getMiddleContent() {
		return baseLayout;
	}

	protected void setBackgorund(int drawable) {
		container.setBackgroundResource(drawable);
	}

	protected void setHeader(String title) {
		txtTitle.setText(title);
	}

	protected void setHeaderVisibility(boolean visible) {
		rlHeader.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	protected void setFooterVisibility(boolean visible) {
		rlFooter.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Click feedback: a click sound and a short vibration, each when switched on in settings. */
	protected void onClickEvent() {
		// Each effect is read fresh on every click, so a change in settings applies at once; any
		// value other than "on" in any letter case, including the default "off", skips it.
		if (SharedPreferenceUtil.getString("soundEffect", "off").equalsIgnoreCase("on"))
			((AudioManager) getSystemService(AUDIO_SERVICE))
					.playSoundEffect(AudioManager.FX_KEY_CLICK);
		if (SharedPreferenceUtil.getString("vibratorEffect", "off").equalsIgnoreCase("on"))
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
	}

	protected void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	protected void showProgress(String message) {
		// Dismisses a dialog that is still showing before the field is overwritten; the new dialog
		// is indeterminate and can be cancelled with back.
		stopProgress();
		progressDialog = ProgressDialog.show(this, null, message, true, true);
	}

	protected void stopProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/** A dialog whose one button closes it and calls diaLogAction1(). */
	protected void showDialog_OneButton(String title, String message, int icon, String buttonText) {
		// setCancelable(false) leaves the button as the only way to close the dialog, so
		// diaLogAction1 runs whenever it closes.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setIcon(icon)
				.setCancelable(false)
				.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						diaLogAction1();
					}
				}).show();
	}

	/** The ruler's gradient colours for a theme drawable; theme0's for any other id. */
	protected int[] getRulerForLeft(int theme) {
		// Themes and colours are parallel arrays: a match at index i returns colours[i], so theme2
		// gives the third pair, and an id not in themes falls through to the first pair.
		int[] themes = { R.drawable.theme0, R.drawable.theme1, R.drawable.theme2,
				R.drawable.theme3, R.drawable.theme4 };
		int[][] colours = { { 0xFF5B8BD9, 0xFF1E3A6E }, { 0xFF5BBF86, 0xFF1E5E3A },
				{ 0xFF9A6BD1, 0xFF4A2A6E }, { 0xFFD96B6B, 0xFF7A2A2A },
				{ 0xFF7FA8A8, 0xFF2F4F4F } };
		for (int i = 0; i < themes.length; i++) {
			if (themes[i] == theme)
				return colours[i];
		}
		return colours[0];
	}

	/** Hooks a screen may fill; by default they do nothing. */
	protected void diaLogAction1() {
	}

	protected void diaLogAction2() {
	}

	protected void diaLogAction3() {
	}

	protected void searchBar() {
	}
}
