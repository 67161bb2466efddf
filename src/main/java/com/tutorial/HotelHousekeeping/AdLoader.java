/*
 * Turns an activity's AdConfig into ads: loadAd fills or hides a banner area, and
 * createInterstitial builds an InterstitialHelper, registering the shared audio receiver the first
 * time it runs. onInterstitialFinished clears the awaiting-pause flag that InterstitialHelper sets
 * when it shows an ad.
 */
package com.tutorial.HotelHousekeeping;

import android.app.Activity;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;

import adnetwork.AdNetwork;

/** Puts the ad network's ads into the screens. */
final class AdLoader {
    private AdLoader() {
    }

    /** Fills the layout with a banner for the activity's ad unit, or hides it when there is none. */
    static void loadAd(Activity activity, LinearLayout layout, AdLayouts.AdLayoutType type) {
        AdConfig config = AdConfig.forActivity(activity);
        // Having no config and getting no banner from the network both end in the hidden layout
        // below.
        View banner = config == null ? null : AdNetwork.banner(activity, config.adUnitId);
        if (banner != null) {
            layout.addView(banner);
        }
        else {
            // Only the no-ad path touches visibility; a filled layout keeps the visibility it
            // already had.
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * The interstitial for an activity's AdConfig (null: no ad). The first call registers the
     * audio receiver on the application context.
     */
    static InterstitialHelperBase createInterstitial(Activity activity, AdConfig config) {
        // The static receiver is the once-only guard; tests that get a new application clear it so
        // that it is registered again.
        if (InterstitialHelperBase.audioReceiver == null) {
            InterstitialHelperBase.appContext = activity.getApplicationContext();
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            InterstitialHelperBase.appContext.registerReceiver(InterstitialHelperBase.audioReceiver,
                    new IntentFilter(""));
        }
        return new InterstitialHelper(config);
    }

    /** An interstitial has ended: a pause from now on was not made for it. */
    static void onInterstitialFinished() {
        InterstitialHelperBase.awaitingPause = false;
    }
}
