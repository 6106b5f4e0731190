/*
 * Checks the unit picker for Length. The first tap selects the from unit and starts nothing, and
 * tapping the same unit again also starts nothing. Tapping a second unit opens the ruler with both
 * units, the category, the saved initPoint and a from marker as string extras.
 */
package com.oblavio.convertr.unit;

import static com.oblavio.convertr.Screens.next;
import static com.oblavio.convertr.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.oblavio.convertr.R;
import com.oblavio.convertr.ruller.RulerListView;
import com.oblavio.convertr.storage.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitActivityTest {

	@Test
	public void fromThenToOpensTheRulerAtTheDefaultPosition() {
		// The saved position 25 must reach the ruler as its initPoint extra.
		SharedPreferenceUtil.putValue("initPoint", "25");
		SharedPreferenceUtil.save();
		UnitActivity units = start(UnitActivity.class, "unit", "Length");
		ListView list = (ListView) units.findViewById(R.id.listView);
		assertEquals("Kilometer", list.getAdapter().getItem(0));

		shadowOf(list).performItemClick(0);
		assertTrue(list.isItemChecked(0));
		assertNull(shadowOf(units).getNextStartedActivity());
		shadowOf(list).performItemClick(0);
		assertNull(shadowOf(units).getNextStartedActivity());

		// Position 4 is Mile in the Length list, as the unit2 extra shows.
		shadowOf(list).performItemClick(4);
		Intent ruler = next(units, RulerListView.class);
		String[] extras = { "unit1", "Kilometer", "unit2", "Mile", "unit", "Length", "initPoint", "25",
				"from", "unitActivity" };
		// Extras are stored as key, value pairs, so the loop steps by two.
		for (int i = 0; i < extras.length; i += 2)
			assertEquals(extras[i + 1], ruler.getStringExtra(extras[i]));
	}
}
