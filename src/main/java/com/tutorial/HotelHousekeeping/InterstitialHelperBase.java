/*
 * Runs a caller's follow-up action around an interstitial ad, at a point the subclass picks
 * through getState: before showing, after showing, on dismissal, or on dismissal or failure. show
 * stores the action, and whichever of show, onAdDismissed or onAdFailed matches the state runs it
 * and tells AdLoader the interstitial has finished. A nested receiver watches audio playback
 * broadcasts and, while awaitingPause is set, keeps the paused item in static fields shared by all
 * helpers.
 */
package com.tutorial.HotelHousekeeping;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    String stateStr = intent.getStringExtra("");

                    AudioEvents.PlaybackState state = AudioEvents.PlaybackState.valueOf(stateStr);
                    switch (state) {
                        case Paused:
                            // Only the first pause after awaitingPause is set captures the item,
                            // because the flag is cleared at once.
                            if (awaitingPause) {
                                pausedItem = intent.getParcelableExtra("");
                                awaitingPause = false;
                            }
                            break;
                    }
                }
            }
        }
    }

    static Context appContext;
    static AudioServiceReceiver audioReceiver;
    static boolean awaitingPause;
    static AudioItem pausedItem;

    boolean enabled = true;
    private Runnable pendingAction;

    /**
     * Clearing the action after it runs means it fires at most once, even when several paths call
     * this.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract int getState();

    protected abstract boolean canShow(Activity activity);

    public final boolean show(Runnable pendingAction) {
        this.pendingAction = pendingAction;

        if (getState() == AdState.BEFORE_SHOW) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }

        boolean adShowed = hasAdLoaded();
        // With no ad loaded, the action runs at once whatever the state, so the caller is never
        // left waiting; a false return tells the caller that no ad was shown.
        if (!adShowed || getState() == AdState.AFTER_SHOW) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        } 
        return adShowed;
    }

    protected void onActivityPrepared(Activity activity) {
    }

    protected abstract boolean isReady();

    protected abstract boolean hasAdLoaded();

    protected final void onAdDismissed() {
        if (getState() == AdState.ON_DISMISS || getState() == AdState.ON_DISMISS_OR_FAIL) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    protected final void onAdFailed() {
        if (getState() == AdState.ON_DISMISS_OR_FAIL) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }
}
