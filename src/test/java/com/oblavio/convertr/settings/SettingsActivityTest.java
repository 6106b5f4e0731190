/*
 * Exercises the settings screen. It covers theme tiles saved as a background drawable that the
 * ruler screen also shows. It covers the ruler default-position field with its four-digit limit
 * and warning dialog, and the sound and vibrate toggles saved to both preferences and the DAO's
 * first utils row. It also covers the links to other screens, the store and the share sheet, the
 * red-to-blue fade on the Themes title, and HsvEvaluator's hue blend.
 */
package com.oblavio.convertr.settings;

import static com.oblavio.convertr.Screens.click;
import static com.oblavio.convertr.Screens.idle;
import static com.oblavio.convertr.Screens.next;
import static com.oblavio.convertr.Screens.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.oblavio.convertr.R;
import com.oblavio.convertr.dao.ConvertrDAO;
import com.oblavio.convertr.ruller.RulerListView;
import com.oblavio.convertr.storage.SharedPreferenceUtil;
import com.oblavio.convertr.utils.HsvEvaluator;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Before
	public void savedSettingsRow() {
		// Before each test, a settings row id of "1" is saved in preferences; the toggles and
		// position field are then expected to write into the DAO's first utils row.
		SharedPreferenceUtil.putValue("_id", "1");
		SharedPreferenceUtil.save();
	}

	/**
	 * Opens the ruler for meters to feet and returns its left gradient colours, after checking
	 * that its container shows the saved theme drawable, or theme0 when none is saved.
	 */
	private static int[] rulerColours() {
		RulerListView ruler = start(RulerListView.class, "unit", "Length", "unit1", "Meter", "unit2", "Foot",
				"initPoint", "1", "from", "unitActivity");
		assertEquals(SharedPreferenceUtil.getInt("background", R.drawable.theme0),
				shadowOf(ruler.findViewById(R.id.container).getBackground()).getCreatedFromResId());
		return ((GradientDrawable) ruler.findViewById(R.id.ruler_left).getBackground()).getColors();
	}

	@Test
	public void aThemeTileSetsTheBackgroundOfEveryScreenAndIsMarked() {
		// Taken before any tile is clicked, so it holds the default theme's colours.
		int[] theme0 = rulerColours();
		SettingsActivity settings = start(SettingsActivity.class);
		// Tile theme3 stores drawable theme2 because tiles count from 1 and drawables from 0;
		// likewise theme1 below maps to theme0.
		click(settings, R.id.theme3);
		assertEquals(R.drawable.theme2, SharedPreferenceUtil.getInt("background", 0));
		assertEquals(R.drawable.theme2,
				shadowOf(settings.findViewById(R.id.container).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.btnSelectTheme3).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.btnSelectTheme1).getVisibility());
		// Comparing the first gradient colour is enough to show that the ruler picked up the new
		// theme.
		assertFalse(rulerColours()[0] == theme0[0]);

		// Going back to the first tile must restore every colour of the original gradient.
		click(settings, R.id.theme1);
		assertArrayEquals(theme0, rulerColours());
	}

	@Test
	public void typingTheRulerPositionSavesItAndMoreThanFourDigitsAreRefused() {
		SettingsActivity settings = start(SettingsActivity.class);
		EditText position = (EditText) settings.findViewById(R.id.edtRulerDefaulPosition);
		// Setting the text alone, with no button press, must save the value to both the DAO and
		// the initPoint preference.
		position.setText("250");
		assertEquals("250", ConvertrDAO.getUtils().get(0).get("ruler_position"));
		assertEquals("250", SharedPreferenceUtil.getString("initPoint", null));

		// Five digits exceed the limit, so the field must keep "250" and the limit dialog must
		// appear.
		position.setText("12345");
		assertEquals("250", position.getText().toString());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.setting_ruler_limit_dialog_msg),
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs queued main-looper work, so the dismissal has taken effect before isShowing
		// is read.
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void soundAndVibrateAreSavedApartAndClicksThenVibrate() {
		SettingsActivity settings = start(SettingsActivity.class);
		((ToggleButton) settings.findViewById(R.id.tgbVibrator)).setChecked(true);
		// Switching vibrate on must leave sound at "off", showing the two are saved as separate
		// values.
		assertEquals("on", ConvertrDAO.getUtils().get(0).get("vibrate"));
		assertEquals("off", ConvertrDAO.getUtils().get(0).get("sound"));
		((ToggleButton) settings.findViewById(R.id.tgbSound)).setChecked(true);
		assertEquals("on", ConvertrDAO.getUtils().get(0).get("sound"));
		assertEquals("on", SharedPreferenceUtil.getString("soundEffect", null));

		// Once vibrate is on, a click on a settings row is expected to vibrate for 50 ms;
		// txtUpgrade serves as that row.
		click(settings, R.id.txtUpgrade);
		Vibrator vibrator = (Vibrator) settings.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(50, shadowOf(vibrator).getMilliseconds());

		((ToggleButton) settings.findViewById(R.id.tgbVibrator)).setChecked(false);
		assertEquals("off", SharedPreferenceUtil.getString("vibratorEffect", null));
		assertEquals("off", ConvertrDAO.getUtils().get(0).get("vibrate"));
	}

	@Test
	public void linksOpenTheirScreensStoreAndShareSheet() {
		SettingsActivity settings = start(SettingsActivity.class);
		// Rows and screens are paired by index, and each click must start the matching activity.
		int[] rows = { R.id.txtLanguage, R.id.txtHelp, R.id.txtSupport };
		Class<?>[] screens = { Language.class, HelpActivity.class, Support.class };
		for (int i = 0; i < rows.length; i++) {
			click(settings, rows[i]);
			next(settings, screens[i]);
		}
		click(settings, R.id.txtRateUs);
		assertEquals("market://details?id=com.oblavio.convertr",
				shadowOf(settings).getNextStartedActivity().getDataString());
		click(settings, R.id.txtShare);
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text must end with this app's store id.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.oblavio.convertr"));
		click(settings, R.id.txtMoreApp);
		assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());

		// checkActivities(true) makes an intent with no matching activity fail, as on a device
		// with no store app, and the screen must show a toast instead.
		shadowOf(settings.getApplication()).checkActivities(true);
		click(settings, R.id.txtRateUs);
		assertEquals("No store app is installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void themesTitleFadesTheScreenFromRedToBlue() {
		SettingsActivity settings = start(SettingsActivity.class);
		View screen = settings.findViewById(R.id.sc_setting);
		// The Themes title, just above the theme tiles, carries android:onClick="startHsvAnimation".
		ViewGroup themes = (ViewGroup) settings.findViewById(R.id.theme1).getParent();
		ViewGroup rows = (ViewGroup) themes.getParent();
		// The title is taken as the sibling just before the tiles' row, and its text is checked to
		// confirm the right view was found.
		TextView title = (TextView) rows.getChildAt(rows.indexOfChild(themes) - 1);
		assertEquals(settings.getString(R.string.themes), title.getText().toString());
		assertTrue(title.performClick());
		assertEquals(Color.RED, ((ColorDrawable) screen.getBackground()).getColor());
		// Advancing the main looper 2100 ms is expected to carry the fade to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(Color.BLUE, ((ColorDrawable) screen.getBackground()).getColor());
	}

	@Test
	public void hsvBlendTakesTheShorterWayRoundTheHueCircle() {
		HsvEvaluator evaluator = new HsvEvaluator();
		float[] hsv = new float[3];
		// Red has hue 0 and blue 240. The short way round is 120 degrees, going down through 360,
		// so halfway lands on 300, magenta, in either direction.
		Color.colorToHSV(evaluator.evaluate(0.5f, Color.RED, Color.BLUE), hsv);
		assertEquals(300, hsv[0], 0.5);
		Color.colorToHSV(evaluator.evaluate(0.5f, Color.BLUE, Color.RED), hsv);
		assertEquals(300, hsv[0], 0.5);
		// At t = 1 and t = 0 the blend must return the end colours exactly.
		assertEquals(Color.BLUE, (int) evaluator.evaluate(1f, Color.RED, Color.BLUE));
		assertEquals(Color.RED, (int) evaluator.evaluate(0f, Color.RED, Color.BLUE));
	}
}
