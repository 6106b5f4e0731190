/*
 * Checks that each category label opens the unit screen with its category name, and that back from
 * the category screen opens the home screen.
 */
package com.oblavio.convertr.category;

import static com.oblavio.convertr.Screens.click;
import static com.oblavio.convertr.Screens.next;
import static com.oblavio.convertr.Screens.start;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.oblavio.convertr.MainActivity;
import com.oblavio.convertr.R;
import com.oblavio.convertr.unit.UnitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

	@Test
	public void eachCategoryOpensItsUnitsAndBackGoesHome() {
		CategoryList categories = start(CategoryList.class);
		// The ids and names arrays are paired by index, so both must keep the same order.
		int[] ids = { R.id.txtAngle, R.id.txtArea, R.id.txtCurrency, R.id.txtData, R.id.txtEnergy,
				R.id.txtLength, R.id.txtMass, R.id.txtPower, R.id.txtTemp, R.id.txtTime, R.id.txtVolume };
		String[] names = { "Angle", "Area", "Currency", "Data", "Energy", "Length", "Mass", "Power",
				"Temp", "Time", "Volume" };
		for (int i = 0; i < ids.length; i++) {
			click(categories, ids[i]);
			assertEquals(names[i], next(categories, UnitActivity.class).getStringExtra("unit"));
		}
		// The back key is sent straight to onKeyDown rather than through the window.
		categories.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(categories, MainActivity.class);
	}
}
