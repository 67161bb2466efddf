package com.tutorial.HotelHousekeeping;

/** The point at which an interstitial runs its pending action (InterstitialHelperBase.getState()). */
final class AdState {
    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW = 1;
    static final int ON_DISMISS = 2;
    static final int ON_DISMISS_OR_FAIL = 3;

    private AdState() {
    }
}
