/*
 * Opens a store page named by a string resource sublink, through the Amazon Appstore, a store URL
 * override or Google Play, each opened with a fallback URL.
 */
package com.tutorial.HotelHousekeeping;

import android.content.Context;
import android.widget.Toast;

public class Market116336 {

    public void runIntent(Context context) {
        Context applicationContext = context.getApplicationContext();
        String sublink = applicationContext.getResources().getString(R.string.Market116336_sublink);

        if (IntentUtils.isAmazonBuild()) {
            String appId = IntentUtils.extractAppId(sublink);
            // An empty app id means the sublink named no app, so the user sees a toast instead.
            if (appId.length() > 0) {
                // Amazon Appstore link with its web fallback
                IntentUtils.openWithFallback(context, "amzn://apps/" + appId,
                        "http://www.amazon.com/gp/mas/dl/" + appId);
            }
            else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
        else if (IntentUtils.hasStoreUrlOverride()) {
            String url = IntentUtils.getStoreUrl(context, sublink);
            if (url != null && !url.equals("")) {
                IntentUtils.openWithFallback(context, url, url);
            }
        }
        else {
            String url = "http://play.google.com/store/";

            if (sublink.startsWith("details?") || sublink.startsWith("developer?")) {
                url += "apps/";
            }
            url += sublink;

            IntentUtils.openWithFallback(context, "market://" + sublink, url);
        }
    }
}
