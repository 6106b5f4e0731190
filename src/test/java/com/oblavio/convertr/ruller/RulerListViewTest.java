/*
 * Drives the ruler screen: how it shows and converts the marked value, scrolling and typing,
 * stepping the precision, turning to the second ruler, and what back, favourite and save store in
 * ConvertrDAO. Values are checked with the worked results of the unit factors, such as 10 km at
 * 6.21 miles.
 */
package com.oblavio.convertr.ruller;

import static com.oblavio.convertr.Screens.click;
import static com.oblavio.convertr.Screens.idle;
import static com.oblavio.convertr.Screens.next;
import static com.oblavio.convertr.Screens.start;
import static com.oblavio.convertr.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.oblavio.convertr.R;
import com.oblavio.convertr.dao.ConvertrDAO;
import com.oblavio.convertr.unit.UnitActivity;

import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RulerListViewTest {

	/** Opens the ruler as UnitActivity does, laid out twice as a device's window is. */
	static RulerListView open(String unit, String unit1, String unit2, String initPoint) {
		RulerListView ruler = start(RulerListView.class, "unit", unit, "unit1", unit1, "unit2", unit2,
				"initPoint", initPoint, "from", "unitActivity");
		ruler.findViewById(R.id.listview).requestLayout();
		idle();
		return ruler;
	}

	@Test
	public void showsTheValueUnderTheMarkerConverted() {
		RulerListView ruler = open("Length", "Kilometer", "Mile", "10");
		assertEquals("10", text(ruler, R.id.edtConvertUnit));
		// 10 * 1000 / 1609.344 = 6.2137, shown at two decimals.
		assertEquals("6.21", text(ruler, R.id.txtConvertUnit));
		assertEquals("km", text(ruler, R.id.txtUnitName1));
		assertEquals("mi", text(ruler, R.id.txtUnitName2));

		// 100 * 1.8 + 32 = 212; a whole result shows with no decimals.
		assertEquals("212", text(open("Temp", "Celsius", "Fahrenheit", "100"), R.id.txtConvertUnit));

		// The rate is per USD, so 100 USD is 100 / 1 * 0.92 = 92 EUR.
		ConvertrDAO.addCurreny("\"EUR\"", "1", "USD", "0.92", "null", "", "", "", "", "left");
		assertEquals("92", text(open("Currency", "USD", "EUR", "100"), R.id.txtConvertUnit));

		// A decimal comma locale; Robolectric sets the default back for the next test.
		Locale.setDefault(Locale.GERMANY);
		// 1000 mi is 1609.344 km, shown as 1609.34 with a dot under the German default too.
		assertEquals("1609.34", text(open("Length", "Mile", "Kilometer", "1000"), R.id.txtConvertUnit));
	}

	@Test
	public void scrollingAndTypingChangeTheValue() {
		RulerListView ruler = open("Length", "Kilometer", "Mile", "10");
		ListView list = (ListView) ruler.findViewById(R.id.listview);
		// Each row is one unit, so moving three rows down takes the value from 10 to 13 km.
		list.setSelection(list.getFirstVisiblePosition() + 3);
		idle();
		assertEquals("13", text(ruler, R.id.edtConvertUnit));
		// 13 * 1000 / 1609.344 = 8.078, shown as 8.08.
		assertEquals("8.08", text(ruler, R.id.txtConvertUnit));

		// The keypad lets the value be typed; 250 km gives 155.3428, shown as 155.34.
		click(ruler, R.id.txtKeypad);
		((EditText) ruler.findViewById(R.id.edtConvertUnit)).setText("250");
		idle();
		assertEquals("155.34", text(ruler, R.id.txtConvertUnit));
		ListView ticks = list;
		// After typing, the ruler scrolls so the row five below the first visible one, under the
		// marker, reads the typed value.
		assertEquals("250", ((RulerListAdapter) ticks.getAdapter()).gettext(
				ticks.getFirstVisiblePosition() + 5));

		click(ruler, R.id.txtKeypad);
		((EditText) ruler.findViewById(R.id.edtConvertUnit)).setText("13");
		idle();
		assertEquals("13", ((RulerListAdapter) ticks.getAdapter()).gettext(
				ticks.getFirstVisiblePosition() + 5));
	}

	@Test
	public void tappingTheResultStepsThePrecision() {
		RulerListView ruler = open("Length", "Kilometer", "Mile", "10");
		// Each tap steps the shown decimals from 2 through 4, 6 and 0, and then back to 2.
		String[] shown = { "6.2137", "6.213712", "6", "6.21" };
		for (String expected : shown) {
			click(ruler, R.id.txtConvertUnit);
			assertEquals(expected, text(ruler, R.id.txtConvertUnit));
		}

		// 5000 km is 5000 * 1000 / 0.001 = 5e9 mm; at zero decimals it shows all digits, not an
		// exponent.
		ruler = open("Length", "Kilometer", "Millimeter", "5000");
		for (int i = 0; i < 3; i++)
			click(ruler, R.id.txtConvertUnit);
		assertEquals("5000000000", text(ruler, R.id.txtConvertUnit));
	}

	@Test
	public void tappingTheValuePanelTurnsToTheOtherRuler() {
		RulerListView ruler = open("Length", "Kilometer", "Mile", "10");
		((EditText) ruler.findViewById(R.id.edtConvertUnit)).setText("");
		// With an empty value the tap keeps the first ruler.
		click(ruler, R.id.ll_convertUnit);
		assertEquals(View.VISIBLE, ruler.findViewById(R.id.ruler_1).getVisibility());
		((EditText) ruler.findViewById(R.id.edtConvertUnit)).setText("10");
		// With a value the panel turns to the second ruler, whose first unit is the mile: 10 mi is
		// 16.093 km, shown as 16.09.
		click(ruler, R.id.ll_convertUnit);
		assertEquals(View.VISIBLE, ruler.findViewById(R.id.ruler_2).getVisibility());
		assertEquals(View.GONE, ruler.findViewById(R.id.ruler_1).getVisibility());
		assertEquals("10", text(ruler, R.id.edtConvertUnit_2));
		assertEquals("16.09", text(ruler, R.id.txtConvertUnit_2));
		assertEquals("mi", text(ruler, R.id.txtUnitName1_2));

		((EditText) ruler.findViewById(R.id.edtConvertUnit_2)).setText("-");
		// A lone minus sign is no number either, so the second ruler stays.
		click(ruler, R.id.ll_convertUnit_2);
		assertEquals(View.VISIBLE, ruler.findViewById(R.id.ruler_2).getVisibility());
	}

	@Test
	public void backStoresARecentAndReturnsToTheUnits() {
		RulerListView ruler = open("Length", "Kilometer", "Mile", "10");
		// Back stores a recent with the shown value as initPoint and the side of the ruler in use,
		// then opens the unit screen of the category.
		ruler.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		HashMap<String, String> recent = ConvertrDAO.getRecentConversion().get(0);
		assertEquals("Kilometer Mile Length 10 km mi left", recent.get("from_unit") + " "
				+ recent.get("to_unit") + " " + recent.get("unit_type") + " " + recent.get("initPoint")
				+ " " + recent.get("short_form") + " " + recent.get("short_to") + " " + recent.get("ruler_side"));
		assertEquals("Length", next(ruler, UnitActivity.class).getStringExtra("unit"));

		ruler = open("Mass", "Gram", "Ounce", "10");
		((EditText) ruler.findViewById(R.id.edtConvertUnit)).setText("");
		// With an empty value back stores nothing, so only the first recent remains.
		ruler.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, ConvertrDAO.getRecentConversion().size());
	}

	@Test
	public void favouriteButtonAddsThePairAndAfterYesRemovesIt() {
		RulerListView ruler = open("Length", "Kilometer", "Mile", "10");
		// The first tap adds the pair with the value under the marker.
		click(ruler, R.id.btnFav);
		assertTrue(ConvertrDAO.isAlreadItemInFavourite("Kilometer", "Mile", "Length"));
		assertEquals("10", ConvertrDAO.getFavouriteItems().get(0).get("initPoint"));

		// A pair already in favourites asks first; the negative button keeps it and the positive
		// one removes it.
		click(ruler, R.id.btnFav);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(ConvertrDAO.isAlreadItemInFavourite("Kilometer", "Mile", "Length"));
		click(ruler, R.id.btnFav);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(ConvertrDAO.isAlreadItemInFavourite("Kilometer", "Mile", "Length"));

		// On the second ruler, three rows down from 10 mi gives 13, stored with side right.
		click(ruler, R.id.ll_convertUnit);
		ListView right = (ListView) ruler.findViewById(R.id.listview_2);
		right.setSelection(right.getFirstVisiblePosition() + 3);
		idle();
		click(ruler, R.id.btnFav);
		assertEquals("13 right", ConvertrDAO.getFavouriteItems().get(0).get("initPoint") + " "
				+ ConvertrDAO.getFavouriteItems().get(0).get("ruler_side"));
	}

	@Test
	public void saveButtonSavesTheConversionAndAfterYesRemovesIt() {
		RulerListView ruler = open("Length", "Kilometer", "Mile", "10");
		// The first tap saves the conversion with its shown result, 6.21.
		click(ruler, R.id.btnSaveCon);
		assertEquals("6.21", ConvertrDAO.getSaveConversation().get(0).get("to_value"));
		assertTrue(ConvertrDAO.isAlreadItemInSaveConversatoin("Kilometer", "Mile", "Length", "10"));

		// A second tap on a saved value asks first; yes removes it.
		click(ruler, R.id.btnSaveCon);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(ConvertrDAO.isAlreadItemInSaveConversatoin("Kilometer", "Mile", "Length", "10"));

		click(ruler, R.id.ll_convertUnit);
		ListView right = (ListView) ruler.findViewById(R.id.listview_2);
		right.setSelection(right.getFirstVisiblePosition() + 3);
		idle();
		// 13 mi is 13 * 1609.344 / 1000 = 20.921 km, stored as 20.92 with side right.
		click(ruler, R.id.btnSaveCon);
		HashMap<String, String> saved = ConvertrDAO.getSaveConversation().get(0);
		assertEquals("13 20.92 right", saved.get("initPoint") + " " + saved.get("to_value") + " "
				+ saved.get("ruler_side"));
	}

	/**
	 * Presses a button on the latest alert dialog and runs what its click posts.
	 */
	private static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
	}
}
