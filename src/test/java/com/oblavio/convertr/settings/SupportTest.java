/*
 * Tests the support form. fill types values into the fields in FIELDS order and presses send, so
 * each validation case fills only the fields up to the one that should fail. A complete form is
 * posted to the stub server, whose recorded fields and thank-you reply are checked. With no
 * network, the form is refused with a toast.
 */
package com.oblavio.convertr.settings;

import static com.oblavio.convertr.Screens.click;
import static com.oblavio.convertr.Screens.start;
import static com.oblavio.convertr.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.oblavio.convertr.R;
import com.oblavio.convertr.Screens;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
	/**
	 * Order matters: fill writes values[i] into FIELDS[i], so a shorter array leaves the later
	 * fields empty.
	 */
	private static final int[] FIELDS = { R.id.edtName, R.id.edtEmail, R.id.edtNumber, R.id.edtArea,
			R.id.edtSubject, R.id.edtMessage };

	private static Support fill(String... values) {
		Support support = start(Support.class);
		for (int i = 0; i < values.length; i++)
			((EditText) support.findViewById(FIELDS[i])).setText(values[i]);
		click(support, R.id.btnSend);
		return support;
	}

	@Test
	public void emptyOrMalformedFieldsStopTheSendWithTheirMessage() {
		// Each case pairs the expected message with the filled fields: "ann@" has no domain,
		// "12ab" and "x1" contain letters, and the last case stops at an empty subject.
		Object[][] cases = { { R.string.enter_name, new String[0] },
				{ R.string.enter_email, new String[] { "Ann" } },
				{ R.string.enter_correct_email, new String[] { "Ann", "ann@" } },
				{ R.string.enter_number, new String[] { "Ann", "ann@example.org" } },
				{ R.string.enter_correct_number, new String[] { "Ann", "ann@example.org", "12ab" } },
				{ R.string.enter_area, new String[] { "Ann", "ann@example.org", "5550100" } },
				{ R.string.enter_correct_area, new String[] { "Ann", "ann@example.org", "5550100", "x1" } },
				{ R.string.enter_subject, new String[] { "Ann", "ann@example.org", "5550100", "212" } } };
		for (Object[] c : cases) {
			Support support = fill((String[]) c[1]);
			assertEquals(support.getString((Integer) c[0]), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void sendPostsTheFormAndShowsTheReply() throws Exception {
		Screens.startServer();
		fill("Ann", "ann@example.org", "5550100", "212", "Ruler", "Works well");
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Thank you Ann"));
		// The newest form is taken because SUPPORT keeps, oldest first, every form received in the
		// same JVM.
		Map<String, String> received = StubServer.SUPPORT.get(StubServer.SUPPORT.size() - 1);
		// The posted field names and values must arrive intact and in the order the app sent them.
		assertEquals("{name=Ann, email=ann@example.org, number=5550100, area=212, subject=Ruler, message=Works well}",
				received.toString());
	}

	@Test
	public void offlineTheFormIsNotSent() {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Support support = fill("Ann", "ann@example.org", "5550100", "212", "Ruler", "Works well");
		assertEquals(support.getString(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
	}
}
