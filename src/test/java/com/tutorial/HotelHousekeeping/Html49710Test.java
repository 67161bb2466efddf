/*
 * Starts the Html49710 screen under Robolectric and drives its WebView through the clients it
 * installs, reading them back from ShadowWebView. Each test starts the screen afresh with start(),
 * which also picks up any apps or ad unit the test set up beforehand. follow() asks the page's
 * WebViewClient whether it takes a URL. The assertions then look at the activity that was started,
 * at the toast, or at the page's last loaded URL.
 */
package com.tutorial.HotelHousekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import adnetwork.AdNetwork;

/** The web page screen as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class Html49710Test {
    private Html49710 activity;
    private WebView webView;

    /**
     * setup() takes the screen from creation to visible; the Bundle form also restores saved state
     * along the way, which is how a state saved by one instance reaches the next.
     */
    private void start(Intent intent, Bundle savedState) {
        ActivityController<Html49710> controller = Robolectric.buildActivity(Html49710.class, intent);
        activity = (savedState == null ? controller.setup() : controller.setup(savedState)).get();
        webView = activity.findViewById(R.id.webView1);
    }

    private ShadowWebView page() {
        return shadowOf(webView);
    }

    /**
     * True means the client handled the URL itself instead of letting the WebView load it.
     */
    private boolean follow(String url) {
        return page().getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void navigationPageExtraLoadsThatAssetPage() {
        start(new Intent().putExtra("com.tutorial.HotelHousekeeping.NAVIGATION_PAGE", "/rooms.html"), null);
        assertEquals("file:///android_asset/Html49710/rooms.html", page().getLastLoadedUrl());
    }

    @Test
    public void savedStateIsRestoredWhenNoPageIsGiven() {
        start(null, null);
        // Pushing a history entry gives the first screen a page to save.
        page().pushEntryToHistory("file:///android_asset/Html49710/rooms.html");
        Bundle state = new Bundle();
        activity.onSaveInstanceState(state);

        start(null, state);
        assertEquals("file:///android_asset/Html49710/rooms.html", page().getLastLoadedUrl());
    }

    @Test
    public void linksGoToTheirAppsOrLoadInThePage() throws Exception {
        start(null, null);
        // Only tel, mailto and geo have an app; the tel app is installed to take ACTION_DIAL.
        TestApps.noneButInstalled();
        TestApps.installViewer("tel", null);
        TestApps.installViewer("mailto", null);
        TestApps.installViewer("geo", null);

        assertTrue(follow("tel:5550100"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(follow("mailto:desk@example.com"));
        assertEquals("mailto:desk@example.com", shadowOf(activity).getNextStartedActivity().getDataString());
        // The intent: URL is parsed into a VIEW intent whose data is the scheme plus the part
        // before the fragment: geo:5550100.
        assertTrue(follow("intent:5550100#Intent;scheme=geo;action=android.intent.action.VIEW;end"));
        assertEquals("geo:5550100", shadowOf(activity).getNextStartedActivity().getDataString());

        // The web, about:blank and asset URLs below start no app, as the null at the end checks;
        // the web URL is loaded into the page.
        assertTrue(follow("https://example.com/rooms"));
        assertEquals("https://example.com/rooms", page().getLastLoadedUrl());
        webView.loadUrl("file:///android_asset/Html49710/index.html");
        assertTrue(follow("about:blank"));
        assertEquals("https://example.com/rooms", page().getLastLoadedUrl());
        // The asset URL is left to the WebView, so follow returns false.
        assertFalse(follow("file:///android_asset/webkit/"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linksWithoutAnAppStayInThePage() {
        start(null, null);
        TestApps.noneButInstalled();

        // With no dialer the link is still taken, and a toast says that dialing is unavailable.
        assertTrue(follow("tel:5550100"));
        assertEquals(activity.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
        // None of these has an app, including an intent: URL that names no activity and one that
        // fails to parse, so each is loaded as it is.
        for (String url : new String[] {"mailto:desk@example.com", "vnd.youtube:abc",
                "intent:#Intent;action=none;end", "intent:%zz"}) {
            assertTrue(follow(url));
            assertEquals(url, page().getLastLoadedUrl());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refreshReloadsAndShowsProgressWhileLoading() {
        start(null, null);
        WebViewClient client = page().getWebViewClient();
        MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);

        // Page start puts a progress view on the refresh item, and page finish removes it.
        client.onPageStarted(webView, "https://example.com/", null);
        assertTrue(MenuItemCompat.getActionView(refresh) != null);
        client.onPageFinished(webView, "https://example.com/");
        assertNull(MenuItemCompat.getActionView(refresh));

        // Selecting refresh is handled and reloads the page once.
        assertTrue(activity.onOptionsItemSelected(refresh));
        assertEquals(1, page().getReloadInvocations());
    }

    @Test
    public void backGoesThroughHistoryThenLeaves() {
        start(null, null);
        // With history, back on key down goes back and the screen stays open.
        page().setCanGoBack(true);
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page().getGoBackInvocations());
        assertFalse(activity.isFinishing());

        page().setCanGoBack(false);
        // Without history neither event goes back, and after the key up the screen is finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page().getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadGoesToAViewerElseTheBrowser() throws Exception {
        start(null, null);
        // The https viewer without a type gets the plain URL with no MIME type; once a viewer for
        // application/pdf exists, the typed intent goes to it.
        TestApps.noneButInstalled();
        TestApps.installViewer("https", null);
        String url = "https://example.com/rota.pdf";

        page().getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, browser.getDataString());
        assertNull(browser.getType());

        TestApps.installViewer("https", "application/pdf");
        page().getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
        assertEquals("application/pdf", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void locationRequestIsRefusedWhileGeolocationIsOff() {
        start(null, null);
        final String[] answer = new String[1];
        page().getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        answer[0] = origin + " " + allow + " " + retain;
                    }
                });
        // The origin is passed back with allow and retain both false.
        assertEquals("https://example.com false false", answer[0]);
    }

    @Test
    public void databaseQuotaIsTwiceTheEstimate() {
        start(null, null);
        final long[] quota = new long[1];
        // An estimate of 5,000,000 bytes leads to a new quota of 10,000,000.
        page().getWebChromeClient().onExceededDatabaseQuota("https://example.com", "rooms", 0, 5000000, 0,
                new WebStorage.QuotaUpdater() {
                    @Override
                    public void updateQuota(long newQuota) {
                        quota[0] = newQuota;
                    }
                });
        assertEquals(10000000, quota[0]);
    }

    @Test
    public void adAreaIsHiddenWithoutAdConfigAndFilledWithOne() throws Exception {
        start(null, null);
        // Without an ad unit the ad layout is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());

        TestApps.setAdUnit("content-unit");
        AdNetwork.give("content-unit");

        // Started again so that creation sees the ad unit and the ad given above.
        start(null, null);
        LinearLayout adLayout = activity.findViewById(R.id.contentAdLayout);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        // The one child is the banner.
        assertEquals(1, adLayout.getChildCount());
    }
}
