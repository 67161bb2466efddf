/*
 * Checks AndromoActivity's menu, Market116336's store links, when the interstitial runs the
 * pending action, and the audio receiver, all on a freshly built Html49710. JUnit makes a new
 * instance for each test, so activity and runs start over every time. Static state in
 * InterstitialHelperBase carries across tests and is reset where it matters. action counts its
 * runs so each test can trace exactly when the interstitial ran it.
 */
package com.tutorial.HotelHousekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import adnetwork.AdNetwork;

/** Navigation, the store link, the interstitial and the audio receiver. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private static final String PLAY_WEB =
            "http://play.google.com/store/apps/details?id=com.tutorial.HotelHousekeeping";

    private final Html49710 activity = Robolectric.buildActivity(Html49710.class).setup().get();
    private int runs;
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            ++runs;
        }
    };

    @Test
    public void menuEntriesOpenThePageAndTheStoreLink() {
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Item 1 opens Html49710 at once: no ad unit is set, so the interstitial runs the action
        // straight away.
        assertEquals("Hotel Housekeeping", menu.getItem(1).getTitle());
        assertTrue(activity.onOptionsItemSelected(menu.getItem(1)));
        assertEquals(Html49710.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertTrue(activity.onOptionsItemSelected(menu.getItem(2)));
        assertEquals("market://details?id=com.tutorial.HotelHousekeeping",
                shadowOf(activity).getNextStartedActivity().getDataString());

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void googlePlayLinkFallsBackToTheWebThenToAToast() throws Exception {
        // With no apps, neither the market link nor the web page opens, so the toast is shown and
        // nothing is started.
        TestApps.noneButInstalled();
        new Market116336().runIntent(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());

        // An http viewer takes the web fallback.
        TestApps.installViewer("http", null);
        new Market116336().runIntent(activity);
        assertEquals(PLAY_WEB, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void amazonDevicesGetTheAmazonAppstore() {
        ShadowBuild.setManufacturer("Amazon");
        new Market116336().runIntent(activity);
        assertEquals("amzn://apps/com.tutorial.HotelHousekeeping",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void interstitialRunsTheActionOnceWhenItEnds() throws Exception {
        TestApps.setAdUnit("nav-unit");
        InterstitialHelperBase interstitial = AdLoader.createInterstitial(activity, AdConfig.forActivity(activity));

        // No ad is loaded: show returns false and the action has already run.
        assertFalse(interstitial.show(action));
        assertEquals(1, runs);

        AdNetwork.give("nav-unit");
        // With the ad given, show returns true, marks the pause as awaited and holds the action
        // back.
        assertTrue(interstitial.show(action));
        assertTrue(InterstitialHelperBase.awaitingPause);
        assertEquals(1, runs);
        AdNetwork.interstitial("nav-unit").dismiss();
        AdNetwork.interstitial("nav-unit").fail();
        // Dismiss runs the action (2) and the later fail does not run it again; the flag is
        // cleared once the ad ends.
        assertEquals(2, runs);
        assertFalse(InterstitialHelperBase.awaitingPause);

        AdNetwork.give("nav-unit");
        interstitial.show(action);
        // A fail alone also runs the action, since this helper's state is ON_DISMISS_OR_FAIL: 3.
        AdNetwork.interstitial("nav-unit").fail();
        assertEquals(3, runs);
    }

    /** An interstitial in a chosen state, with or without an ad. */
    private static class TestInterstitial extends InterstitialHelperBase {
        final int state;
        final boolean loaded;

        TestInterstitial(int state, boolean loaded) {
            this.state = state;
            this.loaded = loaded;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean canShow(Activity activity) {
            return loaded;
        }

        @Override
        protected boolean isReady() {
            return loaded;
        }

        @Override
        protected boolean hasAdLoaded() {
            return loaded;
        }
    }

    @Test
    public void eachStateRunsTheActionOnceAtItsPoint() {
        // state, runs after show, after a failure, after a dismiss (with an ad)
        int[][] expected = {
                {AdState.BEFORE_SHOW, 1, 1, 1},
                {AdState.AFTER_SHOW, 1, 1, 1},
                {AdState.ON_DISMISS, 0, 0, 1},
                {AdState.ON_DISMISS_OR_FAIL, 0, 1, 1},
        };
        // Trace of ON_DISMISS: after show there are 0 runs, after a fail still 0, after the
        // dismiss 1. Without an ad, every state runs the action once.
        for (int[] row : expected) {
            runs = 0;
            TestInterstitial withAd = new TestInterstitial(row[0], true);
            assertTrue(withAd.show(action));
            assertEquals("show, state " + row[0], row[1], runs);
            withAd.onAdFailed();
            assertEquals("fail, state " + row[0], row[2], runs);
            withAd.onAdDismissed();
            assertEquals("dismiss, state " + row[0], row[3], runs);

            runs = 0;
            TestInterstitial noAd = new TestInterstitial(row[0], false);
            assertFalse(noAd.show(action));
            noAd.onAdDismissed();
            assertEquals("no ad, state " + row[0], 1, runs);
        }
    }

    private static void broadcast(String state) {
        // Runs the main looper so the receiver has handled the broadcast before the next assert.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void audioReceiverKeepsOnlyThePauseMadeForAnAd() throws Exception {
        // a receiver registered on the application of an earlier test is gone: register it anew
        InterstitialHelperBase.audioReceiver = null;
        TestApps.setAdUnit("audio-unit");
        InterstitialHelperBase interstitial = AdLoader.createInterstitial(activity, AdConfig.forActivity(activity));
        AudioItem before = new AudioItem("https://example.com/radio.mp3");
        // An item recorded as paused before the test.
        InterstitialHelperBase.pausedItem = before;

        // A pause while no ad is shown keeps the recorded item.
        broadcast("Paused");
        assertSame(before, InterstitialHelperBase.pausedItem);

        AdNetwork.give("audio-unit");
        interstitial.show(action);
        broadcast("Playing");
        assertTrue(InterstitialHelperBase.awaitingPause);
        // The pause that follows an ad's show clears the flag and replaces the recorded item.
        broadcast("Paused");
        assertFalse(InterstitialHelperBase.awaitingPause);
        assertNotSame(before, InterstitialHelperBase.pausedItem);
    }
}
