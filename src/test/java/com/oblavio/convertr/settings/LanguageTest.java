/*
 * Checks that the language list offers English then French, and that picking French finishes the
 * screen, saves "fr" as the language preference and gives a newly started settings screen a French
 * title.
 */
package com.oblavio.convertr.settings;

import static com.oblavio.convertr.Screens.start;
import static com.oblavio.convertr.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.oblavio.convertr.R;
import com.oblavio.convertr.storage.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	@Test
	public void pickingALanguageAppliesItAndGoesBack() {
		Language language = start(Language.class);
		ListView list = (ListView) ((android.view.ViewGroup) language.findViewById(R.id.baseLayout)).getChildAt(0);
		assertEquals("English", list.getAdapter().getItem(0));
		assertEquals("français", list.getAdapter().getItem(1));
		// Position 1 is "français", as the adapter assertions above show.
		shadowOf(list).performItemClick(1);
		assertTrue(language.isFinishing());
		assertEquals("fr", SharedPreferenceUtil.getString("language", null));
		// A fresh settings screen is started after the pick, and "Paramètres" is its title in
		// French.
		assertEquals("Paramètres", text(start(SettingsActivity.class), R.id.txtTitle));
	}
}
