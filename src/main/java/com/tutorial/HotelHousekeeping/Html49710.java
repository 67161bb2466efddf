/*
 * Shows one bundled or configured web page in a WebView screen. A chrome client grows database
 * quotas and handles location prompts, and a page client sends each clicked link to the dialer,
 * another app, the browser or back into the WebView. onCreate finds this screen's position in the
 * activity class list and sets up the WebView. It then loads, in order of preference, a navigation
 * page from the intent, the saved state or the default content string. The loading flag and
 * refreshItem link page events to the action bar spinner, and geoCallback with geoOrigin carries a
 * pending location request from the chrome client to onRequestPermissionsResult.
 */
package com.tutorial.HotelHousekeeping;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html49710 extends AndromoActivity {
    /**
     * Static, so the ad decision is worked out once and then shared by every instance of this
     * screen.
     */
    private static AndromoActivity.AdsState adsState = new AndromoActivity.AdsState();
    WebView webView;
    private boolean loading;
    MenuItem refreshItem;
    private int pendingIndex = -1;
    /**
     * When true, ordinary links leave the app through the browser instead of loading in place; it
     * starts false.
     */
    private boolean openExternally = false;
    /**
     * Position of this class in the activity class array, or -1 until onCreate finds it.
     */
    int activityIndex = -1;
    /**
     * Set while a location request waits on the runtime permission; onRequestPermissionsResult
     * answers it and clears this field and geoOrigin.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * Gates both the WebView geolocation setting and the prompt handling; while false, every page
     * request for location is refused without asking the user.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the built-in zoom, overview mode and wide viewport settings together in onCreate.
     */
    private boolean zoomEnabled = true;
    private class ChromeClient extends WebChromeClient {
        private ChromeClient() {
        }

        @Override
        public final void onExceededDatabaseQuota(String url, String dbname, long currentQuota,
                                                  long estimatedSize, long totalUsedQuota,
                                                  WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, so an estimate of 5 MB yields a 10 MB quota and the
            // page's write has room to proceed.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin,
                                                             final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // We need to ask for Android runtime permissions to enable geolocation
                int locationPermissionGranted = ContextCompat.checkSelfPermission(Html49710.this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION);

                // Without the permission, the WebView callback and origin are stored, so
                // onRequestPermissionsResult can answer the page once the user decides.
                if (locationPermissionGranted != PackageManager.PERMISSION_GRANTED) {
                    // Store reference to GeolocationPermissions.Callback
                    geoCallback = callback;
                    geoOrigin = origin;

                    // True after the user has declined once without blocking further prompts, so
                    // an explanation dialog comes first; otherwise the system prompt is shown
                    // straight away.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html49710.this,
                                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        String promptText = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener permissionListener =
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                // Declining in the explanation dialog answers the
                                                // page with a refusal that is not remembered, so the
                                                // page may ask again.
                                                geoCallback.invoke(geoOrigin, false, false);
                                                break;

                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Request code 1 is the value
                                                // onRequestPermissionsResult matches to find this
                                                // pending location request.
                                                ActivityCompat.requestPermissions(Html49710.this,
                                                        new String[]{
                                                                android.Manifest.permission.ACCESS_FINE_LOCATION},
                                                        1);
                                                break;
                                        }
                                    }
                                };
                        DialogInterface.OnCancelListener cancelListener =
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public final void onCancel(DialogInterface dialog) {
                                        // Dismissing the dialog without a button counts as
                                        // declining.
                                        geoCallback.invoke(geoOrigin, false, false);
                                    }
                                };

                        AlertDialog.Builder builder = new AlertDialog.Builder(Html49710.this)
                                .setMessage(promptText);
                        builder.setPositiveButton(android.R.string.ok, permissionListener);
                        builder.setNegativeButton(android.R.string.cancel, permissionListener);
                        builder.setOnCancelListener(cancelListener);
                        builder.create().show();
                    } else {
                        ActivityCompat.requestPermissions(Html49710.this,
                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    }
                } else {
                    // Permission already granted
                    callback.invoke(origin, true, false);
                }
            } else {
                // Geolocation is off for this screen, so the request is refused without showing
                // any prompt.
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Calls a no-argument WebView method by name through reflection, so a method the running
     * platform lacks is skipped without error; does nothing while webView is null.
     */
    private final void callWebViewMethod(String name) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            }
            catch (NoSuchMethodException nsme) {
            }
            catch (IllegalAccessException iae) {
            }
            catch (InvocationTargetException ite) {
            }
        }
    }

    private final class PageClient extends WebViewClient
    {
        /**
         * Most recent URL this client handled, reloaded in place of about:blank; it starts empty.
         */
        String lastUrl = "";

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView this client handled the URL; false lets the WebView
            // load it itself.
            boolean overrideUrl = false;

            // Null or empty URLs skip the scheme checks and go straight to the openExternally
            // branch below.
            if (url != null && !url.equals("")) {
                Uri parseUri = Uri.parse(url);
                String scheme = null;

                if (parseUri != null) {
                    scheme = parseUri.getScheme();
                }

                // Links that another app can open are handed over to it
                if (IntentUtils.isAppLink(url) && IntentUtils.openInApp(Html49710.this, url)) {
                    return true;
                }
                else if (scheme != null) {
                    // First deal with the special tel, mailto, geo and market schemes
                    if (scheme.equals("tel")) {
                        try {
                            Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            startActivity(tel);

                            lastUrl = url;
                            return true;
                        }
                        catch (Exception e) {
                            // The toast reports the missing dialer, but the URL is still marked
                            // handled, so the WebView never tries to render a tel link.
                            Toast.makeText(getApplicationContext(), R.string.dialer_not_available,
                                    Toast.LENGTH_SHORT).show();

                            return true;
                        }
                    }
                    else if (scheme.equals("mailto") || scheme.equals("geo") || scheme.equals("market")) {
                        try {
                            Intent mail = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            Html49710.this.startActivity(mail);

                            lastUrl = url;
                            return true;
                        }
                        catch (Exception e) {
                            // No app accepted the intent, so the WebView loads the URL itself;
                            // lastUrl is updated on both paths.
                            view.loadUrl(url);

                            lastUrl = url;
                            return true;
                        }
                    }
                    else if (scheme.equals("vnd.youtube")) {
                        try {
                            Intent vndYoutube = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(vndYoutube);

                            lastUrl = url;
                            return true;
                        }
                        catch (Exception e) {
                            view.loadUrl(url);

                            lastUrl = url;
                            return true;
                        }
                    }
                }
            }

            // No special case matched, so the openExternally setting decides what happens
            if (openExternally) {
                try {
                    // If the URL is asset content we need to load it into the WebView itself
                    if (URLUtil.isAssetUrl(url)) {
                        view.loadUrl(url);

                        overrideUrl = true;
                        lastUrl = url;
                    }
                    else {
                        try {
                            // Open the link outside of the app
                            IntentUtils.openInBrowser(view.getContext(), url);
                            overrideUrl = true;
                            lastUrl = url;
                        }
                        catch (ActivityNotFoundException e) {
                            // Nothing else can handle this URL, so we load it into the WebView ourselves
                            view.loadUrl(url);
                            overrideUrl = true;
                            lastUrl = url;
                        }
                    }
                }
                catch (Exception e) {
                    // Any other failure in this branch also falls back to loading the URL in the
                    // WebView, so a link is never dropped.
                    view.loadUrl(url);
                    overrideUrl = true;
                    lastUrl = url;
                }
            }
            else {
                // Leave the WebView's internal webkit URL to the WebView
                if (url.equals("file:///android_asset/webkit/")) {
                    overrideUrl = false;
                }
                else if (url.equals("about:blank")) {
                    // Load the last URL again instead of the blank page
                    view.loadUrl(lastUrl);
                    overrideUrl = true;
                }
                else {
                    view.loadUrl(url);
                    overrideUrl = true;
                    // Save this URL after we've really loaded it
                    lastUrl = url;
                }
            }

            return overrideUrl;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Clears the flag so a menu built after this point shows no spinner, and removes any
            // spinner already shown.
            loading = false;
            if (refreshItem != null) {
                MenuItemCompat.setActionView(refreshItem, null);
            }
            // Writes the cookies in memory to storage after each finished page.
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Set before showLoading, so onCreateOptionsMenu can still show the spinner if the
            // menu is built later.
            loading = true;
            showLoading();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode,
                                          String description, String failingUrl)
        {
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean shouldShowAds() {
        AndromoActivity.AdsState state = adsState;
        if (!state.resolved) {
            // The first operand compares two equal literals and is always false, so ads show only
            // when AdConfig returns a configuration for this screen.
            state.showAds = !"none".equals("none") || AdConfig.forActivity(this) != null;
            // Marks the cached answer as settled, so later calls skip the lookup.
            state.resolved = true;
        }

        return state.showAds;
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.webview_main);
    }

    protected final void showLoading() {
        if (refreshItem != null) {
            // Replaces the refresh icon with an indeterminate progress view until onPageFinished
            // restores it.
            MenuItemCompat.setActionView(refreshItem, R.layout.actionbar_indeterminate_progress);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each entry is matched as package name, a dot, then the entry: package com.x with entry
        // Html49710 matches class com.x.Html49710. The first match wins, and the index stays -1 if
        // none match.
        if (activityIndex == -1) {
            String[] activityClasses = getResources().getStringArray(R.array.activity_000_classes);
            activityIndex = -1;
            String selfClass = getClass().getName();
            String fullClass = getPackageName() + ".";

            for (int i = 0; i < activityClasses.length; ++i) {
                if (selfClass.equals(fullClass + activityClasses[i])) {
                    activityIndex = i;
                    break;
                }
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // The sync manager must exist before onResume calls startSync and the page client calls
        // sync.
        CookieSyncManager.createInstance(this);

        // Load webView
        webView = (WebView) findViewById(R.id.webView1);

        // Configure related browser settings
        webView.setWebChromeClient(new ChromeClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        // Configure the client to use when opening URLs
        webView.setWebViewClient(new PageClient());

        // Enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets scripts open windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        // Enable Web SQL databases
        webView.getSettings().setDatabaseEnabled(true);
        // Keeps Web SQL data under the app's own data directory.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        // Enable HTML5 DOM local and session storage
        webView.getSettings().setDomStorageEnabled(true);

        // Enable plugins
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            // Plugins are switched on only above API level 7.
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Enable zooming
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom keeps working while the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);

        // Make it zoom out to fit the entire page at minimum scale
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);

        // Use a wide viewport
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Hand downloads to an app that can view them
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent,
                                              String contentDisposition, String mimeType, long contentLength) {
                // Offers the download to any app that can view its MIME type, and falls back to
                // the browser when none is installed.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    IntentUtils.openInBrowser(webView.getContext(), url);
                }
            }
        });

        String page = "";

        // Load the requested page, the saved state or the default content
        Intent intent = getIntent();
        if (intent != null) {
            // Returns null when the extra is absent; the check below treats null and empty alike.
            page = intent.getStringExtra("com.tutorial.HotelHousekeeping.NAVIGATION_PAGE");
        }

        if (page != null && !page.equals("")) {
            String assetPath = "file:///android_asset/Html49710";
            assetPath += page;

            webView.loadUrl(assetPath);
        }
        else if (savedInstanceState != null) {
            // Saved state is restored only when no page was requested, so navigation through the
            // intent takes priority over restored history.
            webView.restoreState(savedInstanceState);
        }
        else {
            // The default content is a URL held in a string resource.
            webView.loadUrl(getString(R.string.Html49710_webview_content));
        }

        // Fills the content ad slot of the layout.
        AdLoader.loadAd(this,
                (LinearLayout)findViewById(R.id.contentAdLayout), AdLayouts.AdLayoutType.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so that page start and finish events can swap the refresh icon for a spinner.
        refreshItem = menu.findItem(R.id.refresh);
        // A page may already be loading when the menu is built, so the spinner is shown here as
        // well.
        if (loading) {
            showLoading();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and leaves the screen only when no earlier page is
        // left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    webView.reload();
                }
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView through reflection and stops cookie syncing while the screen is
        // hidden; onResume reverses both.
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only a stored callback and origin are answered; without them, case 1 falls
                // through to the default branch.
                if (geoCallback != null && geoOrigin != null) {
                    boolean allow = false;
                    // An empty results array, which is possible when the request is interrupted,
                    // counts as a denial.
                    if (grantResults.length > 0 && grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED) {
                        allow = true;
                    }
                    geoCallback.invoke(geoOrigin, allow, false);
                    // Cleared so that a later result with code 1 is not applied to a request that
                    // has already been answered.
                    geoCallback = null;
                    geoOrigin = null;
                    break;
                }
                // No pending geolocation request, so the superclass handles it

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the WebView history into the bundle that onCreate later passes to restoreState.
        webView.saveState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
