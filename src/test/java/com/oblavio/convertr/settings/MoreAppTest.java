package com.oblavio.convertr.settings;

import static com.oblavio.convertr.Screens.start;
import static com.oblavio.convertr.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.oblavio.convertr.R;
import com.oblavio.convertr.Screens;
import com.oblavio.convertr.http.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {

	@Test
	public void showsTheServersOtherAppsAndOpensOne() throws Exception {
		Screens.startServer();
		MoreApp moreApp = start(MoreApp.class);
		final ViewGroup covers = (ViewGroup) moreApp.findViewById(R.id.LLCoverFlow);
		waitFor(() -> covers.getChildCount() == 1);
		Gallery coverFlow = (Gallery) covers.getChildAt(0);
		assertEquals(2, coverFlow.getAdapter().getCount());
		final ImageView cover = (ImageView) coverFlow.getAdapter().getView(0, null, coverFlow);
		waitFor(() -> cover.getDrawable() != null);

		shadowOf(coverFlow).performItemClick(0);
		Intent open = shadowOf(moreApp).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("market://details?id=com.example.metronome", open.getDataString());
	}

	@Test
	public void offlineItSaysSo() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MoreApp moreApp = start(MoreApp.class);
		assertEquals(moreApp.getString(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedDownloadShowsItsError() {
		MoreApp moreApp = start(MoreApp.class);
		new HttpRequest("http://localhost:1/moreapps", null, 1, moreApp).run();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Connect"));
	}
}
