/*
 * Checks the saved conversion list: a row shows its category, result and day, and pulling the list
 * down reloads rows saved after it opened.
 */
package com.oblavio.convertr.draggablel.listview;

import static com.oblavio.convertr.Screens.idle;
import static com.oblavio.convertr.Screens.start;
import static com.oblavio.convertr.Screens.text;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oblavio.convertr.R;
import com.oblavio.convertr.dao.ConvertrDAO;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedConversionListTest {

	@Test
	public void listsSavedConversionsAndPullingDownReloads() {
		// A decimal comma locale; Robolectric sets the default back for the next test.
		Locale.setDefault(Locale.GERMANY);
		// Saves 10 km to miles, shown as 6.21 with a dot even under the German default.
		save("Kilometer", "Mile", "Length", "10");
		SavedConversionList screen = start(SavedConversionList.class);
		ListView list = (ListView) ((ViewGroup) screen.findViewById(R.id.rl_draggablelist)).getChildAt(0);
		assertEquals(1, list.getCount());
		assertEquals("Length", text(list.getChildAt(0), R.id.txtSaveUnit));
		assertEquals("6.21", text(list.getChildAt(0), R.id.txtTo1));
		assertEquals("Today", text(list.getChildAt(0), R.id.txtWhere));

		// Saving while the screen is open does not change the list until it reloads.
		save("Celsius", "Fahrenheit", "Temp", "100");
		assertEquals(1, list.getCount());
		long now = SystemClock.uptimeMillis();
		// A press at y 10 dragged down to y 200 and released is the pull that reloads; the new row
		// comes first and 100 °C shows as 212.
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 200, 0));
		idle();
		assertEquals(2, list.getCount());
		assertEquals("212", text(list.getChildAt(0), R.id.txtTo1));
	}

	private static void save(String from, String to, String type, String value) {
		// The fourth argument is the current time in milliseconds, which the row shows as Today.
		ConvertrDAO.addSaveConversatoin(from, to, type, String.valueOf(System.currentTimeMillis()), value,
				"", "", "", "", "left");
	}
}
