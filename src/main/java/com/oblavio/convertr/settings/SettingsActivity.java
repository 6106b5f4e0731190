/*
 * Runs the settings screen inside BaseActivity's middle area, loading saved choices into its
 * controls and storing each change. Sound, vibration and the ruler start position are written both
 * through ConvertrDAO, keyed by the saved _id, and into SharedPreferenceUtil, and each write is
 * followed by save. Theme rows and their tick buttons store a background drawable id and show only
 * the chosen tick. The other rows start activities for language, help and support, or send intents
 * to rate, share and browse apps.
 */
package com.oblavio.convertr.settings;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.oblavio.convertr.BaseActivity;
import com.oblavio.convertr.R;
import com.oblavio.convertr.dao.ConvertrDAO;
import com.oblavio.convertr.storage.SharedPreferenceUtil;
import com.oblavio.convertr.utils.HsvEvaluator;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
	private View view;
	private LayoutInflater inflater;
	private TextView txtlanguage, txtHelp, txtMoreApp, txtUpgrade;
	private LinearLayout txtSupport, txtRateUs, txtShare;
	private ToggleButton  tgbSound, tgbVibrator;

	private EditText edtRulerDefaulPosition;
	private RelativeLayout rlTheme1, rlTheme2, rlTheme3, rlTheme4, rlTheme5;

	private Button btnSelectTheme1, btnSelectTheme2, btnSelectTheme3,
			btnSelectTheme4, btnSelectTheme5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(SettingsActivity.this);
		// The layout is inflated straight into the middle content that BaseActivity supplies.
		view = inflater.inflate(R.layout.layout_settings, getMiddleContent());
		// The background drawable id saved by a theme tap is reapplied here; theme0 is used when
		// none is saved.
		setBackgorund(SharedPreferenceUtil.getInt("background",R.drawable.theme0));
		setHeader(getString(R.string.setting));
		setFooterVisibility(false);
		// init must follow inflate, because it looks up every control inside view.
		init(view);
	}

	/**
	 * Binds the controls, shows the saved values, then attaches the change listeners. The
	 * listeners go on last, so loading the saved values writes nothing back.
	 */
	private void init(View view) {
		edtRulerDefaulPosition = (EditText) view.findViewById(R.id.edtRulerDefaulPosition);
		txtlanguage = (TextView) view.findViewById(R.id.txtLanguage);
		txtHelp =  (TextView) view.findViewById(R.id.txtHelp);
		txtSupport = (LinearLayout) view.findViewById(R.id.txtSupport);
		txtRateUs = (LinearLayout) view.findViewById(R.id.txtRateUs);
		txtShare = (LinearLayout) view.findViewById(R.id.txtShare);
		txtMoreApp = (TextView) view.findViewById(R.id.txtMoreApp);
		
		tgbSound = (ToggleButton) view.findViewById(R.id.tgbSound);
		tgbVibrator = (ToggleButton) view.findViewById(R.id.tgbVibrator);
		txtUpgrade = (TextView) view.findViewById(R.id.txtUpgrade);

		rlTheme1 = (RelativeLayout) view.findViewById(R.id.theme1);
		rlTheme2 = (RelativeLayout) view.findViewById(R.id.theme2);
		rlTheme3 = (RelativeLayout) view.findViewById(R.id.theme3);
		rlTheme4 = (RelativeLayout) view.findViewById(R.id.theme4);
		rlTheme5 = (RelativeLayout) view.findViewById(R.id.theme5);

		btnSelectTheme1 = (Button) view.findViewById(R.id.btnSelectTheme1);
		btnSelectTheme2 = (Button) view.findViewById(R.id.btnSelectTheme2);
		btnSelectTheme3 = (Button) view.findViewById(R.id.btnSelectTheme3);
		btnSelectTheme4 = (Button) view.findViewById(R.id.btnSelectTheme4);
		btnSelectTheme5 = (Button) view.findViewById(R.id.btnSelectTheme5);

		txtMoreApp.setOnClickListener(this);
		txtShare.setOnClickListener(this);
		txtRateUs.setOnClickListener(this);
		txtSupport.setOnClickListener(this);
		
		rlTheme1.setOnClickListener(this);
		rlTheme2.setOnClickListener(this);
		rlTheme3.setOnClickListener(this);
		rlTheme4.setOnClickListener(this);
		rlTheme5.setOnClickListener(this);

		btnSelectTheme1.setOnClickListener(this);
		btnSelectTheme2.setOnClickListener(this);
		btnSelectTheme3.setOnClickListener(this);
		btnSelectTheme4.setOnClickListener(this);
		btnSelectTheme5.setOnClickListener(this);

		txtlanguage.setOnClickListener(this);
		txtHelp.setOnClickListener(this);
		txtUpgrade.setOnClickListener(this);

		// Only a stored "on", in any letter case, checks a toggle; a missing key counts as off.
		if (SharedPreferenceUtil.getString("vibratorEffect", "off").equalsIgnoreCase("on")) {
			tgbVibrator.setChecked(true);
		} else {
			tgbVibrator.setChecked(false);
		}

		if (SharedPreferenceUtil.getString("soundEffect", "off").equalsIgnoreCase("on")) {
			tgbSound.setChecked(true);
		} else {
			tgbSound.setChecked(false);
		}

		// initPoint defaults to "1", and the cursor is moved to the end of the loaded text.
		edtRulerDefaulPosition.setText(SharedPreferenceUtil.getString("initPoint", "1"));
		edtRulerDefaulPosition.setSelection(edtRulerDefaulPosition.getText().toString().length());

		edtRulerDefaulPosition.addTextChangedListener(new TextWatcher() {

			// Setting text inside this callback calls it again. A restored value of 1 to 4
			// characters then takes the save branch and is stored unchanged.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// More than 4 digits: restore the saved value and tell the user
				if (edtRulerDefaulPosition.getText().toString().length() > 4) {

					// Worked case: with 1234 saved, typing a fifth digit gives 12345, which is
					// replaced by 1234. If no value was saved, the field falls back to "10".
					edtRulerDefaulPosition.setText(SharedPreferenceUtil
							.getString("initPoint", "10"));

					edtRulerDefaulPosition.setSelection(edtRulerDefaulPosition.getText().toString().length());

					showDialog_OneButton(getString(R.string.app_name), getString(R.string.setting_ruler_limit_dialog_msg),
							R.drawable.ic_launcher,getString(R.string.setting_ruler_dialog_btn_text));

				} else if (edtRulerDefaulPosition.getText().toString().length() > 0) {
					// Only text of 1 to 4 characters reaches this branch. An empty field saves
					// nothing and leaves the last stored position.
					ConvertrDAO.updateRulerPos(SharedPreferenceUtil.getString("_id", "0"),
							edtRulerDefaulPosition.getText().toString());
					SharedPreferenceUtil.putValue("initPoint",edtRulerDefaulPosition.getText().toString());
					SharedPreferenceUtil.save();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		
		// The new state is read from buttonView. Calling setChecked with that same state does not
		// fire this listener again, since CompoundButton notifies only on a change.
		tgbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (buttonView.isChecked()) {

					// The DAO row is chosen by the stored _id, which is "0" when none is stored.
					ConvertrDAO.updateSound(SharedPreferenceUtil.getString("_id", "0"), "on");
					SharedPreferenceUtil.putValue("soundEffect", "on");
					buttonView.setChecked(true);
				} else {
					ConvertrDAO.updateSound(SharedPreferenceUtil.getString("_id", "0"), "off");
					SharedPreferenceUtil.putValue("soundEffect", "off");
					buttonView.setChecked(false);
				}

				// Committed once after either branch, so the stored flag follows the toggle.
				SharedPreferenceUtil.save();

			}
		});

		// Follows the same pattern as the sound toggle, using the vibratorEffect key and
		// updateVibrate.
		tgbVibrator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (buttonView.isChecked()) {

					ConvertrDAO.updateVibrate(SharedPreferenceUtil.getString("_id", "0"), "on");
					SharedPreferenceUtil.putValue("vibratorEffect", "on");
					buttonView.setChecked(true);
				} else {
					ConvertrDAO.updateVibrate(SharedPreferenceUtil.getString("_id", "0"), "off");
					SharedPreferenceUtil.putValue("vibratorEffect", "off");
					buttonView.setChecked(false);
				}

				SharedPreferenceUtil.save();

			}
		});
	}

	/**
	 * Required by BaseActivity; these hooks do nothing on this screen.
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

	@Override
	public void onClick(View v) {

		// onClickEvent from BaseActivity runs before each tap's own action.
		onClickEvent();
		switch (v.getId()) {

		case R.id.txtLanguage:
			// Language, help and support each open as a new screen on top of this one.
			startActivity(new Intent(SettingsActivity.this,Language.class));
			break;

		case R.id.txtHelp:
			startActivity(new Intent(SettingsActivity.this,HelpActivity.class));
			break;

		// Theme rows and tick buttons are offset by one: row or button n applies and stores
		// drawable theme(n-1), so theme1 saves theme0.
		case R.id.theme1:

			// handler is inherited from BaseActivity; the theme change runs as a posted runnable
			// after the click returns.
			handler.post(new Runnable() {
				@Override
				public void run() {
					setBackgorund(R.drawable.theme0);

					SharedPreferenceUtil.putValue("background",R.drawable.theme0);
					SharedPreferenceUtil.save();

					// Exactly one tick stays visible, the one for the chosen theme.
					btnSelectTheme1.setVisibility(View.VISIBLE);
					btnSelectTheme2.setVisibility(View.GONE);
					btnSelectTheme3.setVisibility(View.GONE);
					btnSelectTheme4.setVisibility(View.GONE);
					btnSelectTheme5.setVisibility(View.GONE);
				}
			});

			break;

		// Each tick button repeats its row's action, so tapping either gives the same result.
		case R.id.btnSelectTheme1:

			handler.post(new Runnable() {
				@Override
				public void run() {
					setBackgorund(R.drawable.theme0);

					SharedPreferenceUtil.putValue("background",R.drawable.theme0);
					SharedPreferenceUtil.save();

					btnSelectTheme1.setVisibility(View.VISIBLE);
					btnSelectTheme2.setVisibility(View.GONE);
					btnSelectTheme3.setVisibility(View.GONE);
					btnSelectTheme4.setVisibility(View.GONE);
					btnSelectTheme5.setVisibility(View.GONE);
				}
			});

			break;

		case R.id.theme2:

			handler.post(new Runnable() {
				@Override
				public void run() {
					setBackgorund(R.drawable.theme1);

					SharedPreferenceUtil.putValue("background",R.drawable.theme1);
					SharedPreferenceUtil.save();

					btnSelectTheme1.setVisibility(View.GONE);
					btnSelectTheme2.setVisibility(View.VISIBLE);
					btnSelectTheme3.setVisibility(View.GONE);
					btnSelectTheme4.setVisibility(View.GONE);
					btnSelectTheme5.setVisibility(View.GONE);
				}
			});

			break;

		case R.id.btnSelectTheme2:

			handler.post(new Runnable() {
				@Override
				public void run() {
					setBackgorund(R.drawable.theme1);

					SharedPreferenceUtil.putValue("background", R.drawable.theme1);
					SharedPreferenceUtil.save();

					btnSelectTheme1.setVisibility(View.GONE);
					btnSelectTheme2.setVisibility(View.VISIBLE);
					btnSelectTheme3.setVisibility(View.GONE);
					btnSelectTheme4.setVisibility(View.GONE);
					btnSelectTheme5.setVisibility(View.GONE);
				}
			});

			break;

		// Example: tapping theme3 sets and stores theme2 and leaves only btnSelectTheme3 visible.
		case R.id.theme3:

			handler.post(new Runnable() {
				@Override
				public void run() {
					setBackgorund(R.drawable.theme2);

					SharedPreferenceUtil.putValue("background",R.drawable.theme2);
					SharedPreferenceUtil.save();

					btnSelectTheme1.setVisibility(View.GONE);
					btnSelectTheme2.setVisibility(View.GONE);
					btnSelectTheme3.setVisibility(View.VISIBLE);
					btnSelectTheme4.setVisibility(View.GONE);
					btnSelectTheme5.setVisibility(View.GONE);
				}
			});

			break;

		case R.id.btnSelectTheme3:

			handler.post(new Runnable() {
				@Override
				public void run() {
					setBackgorund(R.drawable.theme2);

					SharedPreferenceUtil.putValue("background",R.drawable.theme2);
					SharedPreferenceUtil.save();

					btnSelectTheme1.setVisibility(View.GONE);
					btnSelectTheme2.setVisibility(View.GONE);
					btnSelectTheme3.setVisibility(View.VISIBLE);
					btnSelectTheme4.setVisibility(View.GONE);
					btnSelectTheme5.setVisibility(View.GONE);
				}
			});

			break;

		case R.id.theme4:

			handler.post(new Runnable() {
				@Override
				public void run() {
					setBackgorund(R.drawable.theme3);

					SharedPreferenceUtil.putValue("background",R.drawable.theme3);
					SharedPreferenceUtil.save();

					btnSelectTheme1.setVisibility(View.GONE);
					btnSelectTheme2.setVisibility(View.GONE);
					btnSelectTheme3.setVisibility(View.GONE);
					btnSelectTheme4.setVisibility(View.VISIBLE);
					btnSelectTheme5.setVisibility(View.GONE);
				}
			});

			break;

		case R.id.btnSelectTheme4:

			handler.post(new Runnable() {
				@Override
				public void run() {
					setBackgorund(R.drawable.theme3);

					SharedPreferenceUtil.putValue("background", R.drawable.theme3);
					SharedPreferenceUtil.save();

					btnSelectTheme1.setVisibility(View.GONE);
					btnSelectTheme2.setVisibility(View.GONE);
					btnSelectTheme3.setVisibility(View.GONE);
					btnSelectTheme4.setVisibility(View.VISIBLE);
					btnSelectTheme5.setVisibility(View.GONE);
				}
			});

			break;

		case R.id.theme5:

			handler.post(new Runnable() {
				@Override
				public void run() {
					setBackgorund(R.drawable.theme4);

					SharedPreferenceUtil.putValue("background",R.drawable.theme4);
					SharedPreferenceUtil.save();

					btnSelectTheme1.setVisibility(View.GONE);
					btnSelectTheme2.setVisibility(View.GONE);
					btnSelectTheme3.setVisibility(View.GONE);
					btnSelectTheme4.setVisibility(View.GONE);
					btnSelectTheme5.setVisibility(View.VISIBLE);
				}
			});

			break;

		case R.id.btnSelectTheme5:

			handler.post(new Runnable() {
				@Override
				public void run() {
					setBackgorund(R.drawable.theme4);

					SharedPreferenceUtil.putValue("background",R.drawable.theme4);
					SharedPreferenceUtil.save();

					btnSelectTheme1.setVisibility(View.GONE);
					btnSelectTheme2.setVisibility(View.GONE);
					btnSelectTheme3.setVisibility(View.GONE);
					btnSelectTheme4.setVisibility(View.GONE);
					btnSelectTheme5.setVisibility(View.VISIBLE);
				}
			});

			break;

		case R.id.txtSupport:
			startActivity(new Intent(SettingsActivity.this, Support.class));
			break;

		case R.id.txtRateUs:
			// The market scheme needs a store app. If none is installed, startActivity throws
			// ActivityNotFoundException and a toast is shown instead.
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ getPackageName()));
			try {
				startActivity(marketIntent);
			} catch (ActivityNotFoundException e) {
				showToast("No store app is installed");
			}
			break;
			
		case R.id.txtShare:
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// The shared text ends with a store link built from this app's package name.
			shareIntent.putExtra(Intent.EXTRA_TEXT,"Hi, check out this Convertr App for Android - Convertr ! "
					+ "https://play.google.com/store/apps/details?id=" + getPackageName());
			// createChooser asks the user to pick the receiving app each time.
			startActivity(Intent.createChooser(shareIntent, "Share Image"));
			break;

		case R.id.txtMoreApp:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Opens a store search in whichever app handles the web link.
			intent.setData(Uri.parse("https://play.google.com/store/search?q=sample.studio"));
			startActivity(intent);
			break;
		}

	}

	/**
	 * Animates the background colour of sc_setting from red to blue over 2000 ms, interpolated by
	 * HsvEvaluator.
	 */
	public void startHsvAnimation(View view) {

		// findViewById searches the whole activity window, so sc_setting must exist in the current
		// layout or square is null.
		View square = findViewById(R.id.sc_setting);
		// ObjectAnimator calls setBackgroundColor on the view for each animation frame.
		ObjectAnimator anim = ObjectAnimator.ofObject(square, "backgroundColor",new HsvEvaluator(), Color.RED, Color.BLUE);
		anim.setDuration(2000);
		anim.start();
	}
}
