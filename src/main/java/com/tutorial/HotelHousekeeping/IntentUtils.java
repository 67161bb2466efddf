/*
 * Sends URLs and store links to other apps. It parses intent: URLs, opens VIEW intents, falls back
 * to a second URL and then to a toast, and detects Amazon devices and a store URL set for the
 * build.
 */
package com.tutorial.HotelHousekeeping;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.net.URISyntaxException;

/** Hands URLs to other apps. */
final class IntentUtils {
    /** A store URL set for the build; empty, as this one targets Google Play. */
    private static final String STORE_URL = "";

    private IntentUtils() {
    }

    static boolean isAppLink(String url) {
        // A case-sensitive prefix test; URLs with any other scheme are not treated as app links.
        return url.startsWith("intent:");
    }

    /** False when the intent: URL can't be parsed or no app takes it. */
    static boolean openInApp(Activity activity, String url) {
        try {
            // Parse errors and intents that no app takes both return false; the page test shows
            // such links, as with "intent:%zz", staying in the page.
            activity.startActivity(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
            return true;
        }
        catch (URISyntaxException e) {
            return false;
        }
        catch (ActivityNotFoundException e) {
            return false;
        }
    }

    static void openInBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    static boolean isAmazonBuild() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The sublink's id parameter, "" when it has none. */
    static String extractAppId(String sublink) {
        // Prefixing a scheme lets Uri read the query: "details?id=com.tutorial.HotelHousekeeping"
        // gives "com.tutorial.HotelHousekeeping".
        String appId = Uri.parse("market://" + sublink).getQueryParameter("id");
        return appId == null ? "" : appId;
    }

    /** Views uri, else fallbackUrl, else tells the user that no store link can be opened. */
    static void openWithFallback(Context context, String uri, String fallbackUrl) {
        try {
            // openInBrowser throws ActivityNotFoundException when nothing views the URI, and that
            // exception drives each fallback step.
            openInBrowser(context, uri);
        }
        catch (ActivityNotFoundException e) {
            try {
                openInBrowser(context, fallbackUrl);
            }
            catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    static boolean hasStoreUrlOverride() {
        // True only when STORE_URL has characters; getStoreUrl then puts it before the sublink,
        // ignoring the context.
        return STORE_URL.length() > 0;
    }

    static String getStoreUrl(Context context, String sublink) {
        return STORE_URL + sublink;
    }
}
