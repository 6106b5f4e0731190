/*
 * Checks the sidebar on the category screen: the menu button shows and hides it, and each of its
 * rows opens a screen and closes it again.
 */
package com.oblavio.convertr;

import static com.oblavio.convertr.Screens.click;
import static com.oblavio.convertr.Screens.next;
import static com.oblavio.convertr.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.oblavio.convertr.category.CategoryList;
import com.oblavio.convertr.draggablel.listview.SavedConversionList;
import com.oblavio.convertr.settings.MoreApp;
import com.oblavio.convertr.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void menuButtonTogglesTheSidebarWhoseRowsOpenEachScreen() {
		CategoryList screen = start(CategoryList.class);
		View sidebar = screen.findViewById(R.id.ll_sidebar);
		// The first click shows the sidebar and the second hides it.
		click(screen, R.id.btnAction1);
		assertEquals(View.VISIBLE, sidebar.getVisibility());
		click(screen, R.id.btnAction1);
		assertEquals(View.GONE, sidebar.getVisibility());

		// The order matches the sidebar's row positions, so row i must start screens[i].
		Class<?>[] screens = { MainActivity.class, CategoryList.class, SavedConversionList.class,
				SettingsActivity.class, MoreApp.class };
		ListView rows = (ListView) screen.findViewById(R.id.listSettings);
		for (int i = 0; i < screens.length; i++) {
			// Opens the sidebar before each row click, because the previous row click left it
			// hidden.
			click(screen, R.id.btnAction1);
			shadowOf(rows).performItemClick(i);
			next(screen, screens[i]);
			assertEquals(View.GONE, sidebar.getVisibility());
		}
	}
}
