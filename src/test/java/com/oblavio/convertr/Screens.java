package com.oblavio.convertr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: starting screens as the host does, and waiting for other threads. */
public class Screens {
	private static boolean serverStarted;

	public static <T extends Activity> T start(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return start(screen, intent);
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen an activity asked for last, checked to be of the given class. */
	public static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue("expected " + expected.getSimpleName() + ", got " + intent, intent != null
				&& expected.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	public static View click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue(view.performClick());
		idle();
		return view;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Runs the main looper until the condition holds, for work done on other threads. */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The stand-in server of stubs/ on the port strings.xml names. */
	public static synchronized void startServer() throws IOException {
		if (serverStarted)
			return;
		try {
			StubServer.start(8089);
		} catch (BindException alreadyRunning) {
			// The README's server is up already.
		}
		serverStarted = true;
	}
}
