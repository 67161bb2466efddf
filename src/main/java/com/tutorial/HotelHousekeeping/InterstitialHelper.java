/*
 * Wraps one AdNetwork interstitial and forwards its dismiss and fail events to the base class. It
 * always asks for the pending action to run once the ad is dismissed or fails.
 */
package com.tutorial.HotelHousekeeping;

import android.app.Activity;

import adnetwork.AdNetwork;

/** The ad network's interstitial for one AdConfig; with no AdConfig there is never an ad. */
final class InterstitialHelper extends InterstitialHelperBase {
    private final AdNetwork.Interstitial ad;

    InterstitialHelper(AdConfig config) {
        // No config, or no interstitial from the network, leaves ad null; isReady(), canShow() and
        // hasAdLoaded() all treat that as no ad.
        ad = config == null ? null : AdNetwork.interstitial(config.adUnitId);
        if (ad != null) {
            ad.setListener(new AdNetwork.Interstitial.Listener() {
                @Override
                public void onDismissed() {
                    onAdDismissed();
                }

                @Override
                public void onFailed() {
                    onAdFailed();
                }
            });
        }
    }

    @Override
    protected int getState() {
        return AdState.ON_DISMISS_OR_FAIL;
    }

    @Override
    protected boolean canShow(Activity activity) {
        return enabled && isReady();
    }

    @Override
    protected boolean isReady() {
        return ad != null && ad.isLoaded();
    }

    /** Shows the loaded ad; a pause from now on is made for it. */
    @Override
    protected boolean hasAdLoaded() {
        if (!isReady()) {
            return false;
        }
        // Set before show(), and it stays set even when show() returns false.
        awaitingPause = true;
        return ad.show();
    }
}
