/*
 * Tests the launch screen: on first start it copies the seed row's settings into shared
 * preferences and opens help, and once help has been seen it opens the home screen after a delay.
 */
package com.oblavio.convertr;

import static com.oblavio.convertr.Screens.next;
import static com.oblavio.convertr.Screens.start;
import static com.oblavio.convertr.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.oblavio.convertr.dao.ConvertrDAO;
import com.oblavio.convertr.settings.HelpActivity;
import com.oblavio.convertr.storage.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void firstStartCopiesTheSeedRowAndShowsHelp() {
		SplashScreen splash = start(SplashScreen.class);
		next(splash, HelpActivity.class);
		// The theme is kept as a drawable id, as text in the utils table and as an int in
		// preferences.
		assertEquals(String.valueOf(R.drawable.theme0), ConvertrDAO.getUtils().get(0).get("theme"));
		assertEquals(R.drawable.theme0, SharedPreferenceUtil.getInt("background", 0));
		// Key and expected value pairs read from preferences, each checked by its key so a failure
		// names the setting.
		String[] copied = { "_id", "1", "initPoint", "1", "soundEffect", "off", "vibratorEffect", "off",
				"showHelp", "0" };
		for (int i = 0; i < copied.length; i += 2)
			assertEquals(copied[i], copied[i + 1], SharedPreferenceUtil.getString(copied[i], null));
	}

	@Test
	public void onceHelpWasSeenOpensMainAfterThePause() throws Exception {
		// With these arguments the splash skips help and goes to the home screen.
		ConvertrDAO.updateShowHelp("1", "1");
		final SplashScreen splash = start(SplashScreen.class);
		// Nothing is started at once; the home screen comes only after the delay, so the test
		// polls for it.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		next(splash, MainActivity.class);

		// A splash finished and destroyed during its delay must start nothing; the 300 ms sleep
		// lets the delay run on before the check.
		ActivityController<SplashScreen> left = Robolectric.buildActivity(SplashScreen.class).setup();
		left.get().finish();
		left.pause().stop().destroy();
		Thread.sleep(300);
		assertNull(shadowOf(left.get()).peekNextStartedActivity());
	}
}
