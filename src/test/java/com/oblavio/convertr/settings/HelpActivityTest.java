/*
 * Drives the help screen along three paths. Tapping one of its seven page dots flips the pager to
 * that page and swaps the dot images. Closing help after the splash screen records that help was
 * seen and moves on to the main screen. Closing it when it is not the task root only finishes it.
 * The Screens helpers start each activity and fetch the next intent it fired.
 */
package com.oblavio.convertr.settings;

import static com.oblavio.convertr.Screens.click;
import static com.oblavio.convertr.Screens.next;
import static com.oblavio.convertr.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.oblavio.convertr.MainActivity;
import com.oblavio.convertr.R;
import com.oblavio.convertr.SplashScreen;
import com.oblavio.convertr.dao.ConvertrDAO;
import com.oblavio.convertr.storage.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void tappingADotShowsThatPage() {
		HelpActivity help = start(HelpActivity.class);
		ViewGroup dots = (ViewGroup) ((ViewGroup) help.findViewById(R.id.pageControl)).getChildAt(0);
		assertEquals(7, dots.getChildCount());
		// Dot 3 is the fourth page counted from zero, so the flipper must report child 3, and the
		// loop expects pagedown on that dot alone and pageup on the other six.
		dots.getChildAt(3).performClick();
		assertEquals(3, ((ViewFlipper) help.findViewById(R.id.dashboardpager)).getDisplayedChild());
		for (int i = 0; i < 7; i++)
			assertEquals(i == 3 ? R.drawable.pagedown : R.drawable.pageup,
					shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void closingHelpOnFirstStartMarksItSeenAndGoesOnToMain() {
		SplashScreen splash = start(SplashScreen.class);
		// Starting help from the intent the splash screen fired reproduces the first-start path,
		// unlike the other tests, which start help directly.
		HelpActivity help = start(HelpActivity.class, next(splash, HelpActivity.class));
		click(help, R.id.btnCloseHelp);
		next(help, MainActivity.class);
		assertTrue(help.isFinishing());
		// The seen flag must be "1" in both stores: the preferences and the DAO's first utils row.
		assertEquals("1", SharedPreferenceUtil.getString("showHelp", null));
		assertEquals("1", ConvertrDAO.getUtils().get(0).get("showHelp"));
	}

	@Test
	public void closingHelpOpenedFromSettingsGoesBack() {
		HelpActivity help = start(HelpActivity.class);
		// Marking the activity as not the task root stands for help opened from settings, where
		// closing must start nothing and only finish.
		shadowOf(help).setIsTaskRoot(false);
		click(help, R.id.btnCloseHelp);
		assertNull(shadowOf(help).getNextStartedActivity());
		assertTrue(help.isFinishing());
	}
}
