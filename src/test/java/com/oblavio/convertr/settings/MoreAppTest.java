/*
 * Tests the screen listing other apps. With the server running, it fills a cover-flow gallery,
 * loads a cover picture and opens the store page of a tapped app. With no network it shows a
 * toast. When the download is refused or returns HTML instead of JSON, the toast names the error
 * and the progress dialog is no longer showing. Results arrive asynchronously, so the tests poll
 * with waitFor.
 */
package com.oblavio.convertr.settings;

import static com.oblavio.convertr.Screens.start;
import static com.oblavio.convertr.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.oblavio.convertr.R;
import com.oblavio.convertr.Screens;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ProxySelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {

	@Test
	public void showsTheServersOtherAppsAndOpensOne() throws Exception {
		Screens.startServer();
		MoreApp moreApp = start(MoreApp.class);
		final ViewGroup covers = (ViewGroup) moreApp.findViewById(R.id.LLCoverFlow);
		// The gallery appears in the container only once the download is done, so its arrival is
		// polled for rather than read at once.
		waitFor(() -> covers.getChildCount() == 1);
		Gallery coverFlow = (Gallery) covers.getChildAt(0);
		// The stub server's /moreapps reply names three packages, one of them com.oblavio.convertr
		// itself, yet two covers are expected; entry 0 turns out to be the metronome, as the
		// intent below confirms.
		assertEquals(2, coverFlow.getAdapter().getCount());
		final ImageView cover = (ImageView) coverFlow.getAdapter().getView(0, null, coverFlow);
		// A non-null drawable shows that the cover picture was fetched before the tap.
		waitFor(() -> cover.getDrawable() != null);

		shadowOf(coverFlow).performItemClick(0);
		Intent open = shadowOf(moreApp).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("market://details?id=com.example.metronome", open.getDataString());
	}

	@Test
	public void offlineItSaysSo() {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network is how ConnectivityManager reports being offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MoreApp moreApp = start(MoreApp.class);
		assertEquals(moreApp.getString(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
	}

	/** A refused connection, then a reply that is no list: the progress stops and the toast tells. */
	@Test
	public void aFailedOrUnreadableDownloadStopsTheProgressAndShowsItsError() throws Exception {
		HttpServer unreadable = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		unreadable.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 6);
			exchange.getResponseBody().write("<html>".getBytes());
			exchange.close();
		});
		unreadable.start();
		// The default selector is saved so the finally block can restore it; otherwise later tests
		// in the same JVM would still go through the proxy set here.
		ProxySelector direct = ProxySelector.getDefault();
		String[] errors = { "Connect", "JSONException" };
		// Port 1 on localhost has nothing listening, so the connection is refused and the toast
		// contains "Connect". The second port is the server above, which answers every path with
		// the six bytes "<html>", so parsing fails with JSONException.
		int[] proxies = { 1, unreadable.getAddress().getPort() };
		try {
			for (int i = 0; i < proxies.length; i++) {
				// A localhost proxy receives the app's HTTP request whatever host its URL names.
				ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("localhost", proxies[i])));
				start(MoreApp.class);
				String error = errors[i];
				// String.valueOf turns a missing toast into "null", so the check keeps polling
				// instead of throwing.
				waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(error));
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}
		} finally {
			ProxySelector.setDefault(direct);
			unreadable.stop(0);
		}
	}
}
