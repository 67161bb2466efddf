/*
 * Gives each screen a menu of entries from getActivityClasses(), titled by the activity_000_titles
 * array, plus an interstitial made in onCreate. Choosing an entry shows the interstitial first and
 * opens the entry by class name from its callback: an Activity is started, and anything else is
 * built and asked to runIntent.
 */
package com.tutorial.HotelHousekeeping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: it lays out the screen, builds the navigation menu from
 * getActivityClasses() and opens an entry after an interstitial.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    /** Menu group of the navigation items; an item's id is its entry's index. */
    private static final int NAVIGATION_GROUP = Menu.FIRST;

    /** Whether a screen shows ads, worked out once. */
    static class AdsState {
        boolean resolved;
        boolean showAds;
    }

    private InterstitialHelperBase interstitial;

    public abstract String[] getActivityClasses();

    protected abstract boolean shouldShowAds();

    protected abstract void initLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        // Runs after initLayout(). With ads off the helper gets null and never shows an ad, but it
        // still runs actions; NavigationTest shows the action running at once when there is no ad.
        interstitial = AdLoader.createInterstitial(this, shouldShowAds() ? AdConfig.forActivity(this) : null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] classes = getActivityClasses();
        String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        // The titles array must be at least as long as the class list, or this index throws.
        for (int i = 0; i < classes.length; ++i) {
            menu.add(NAVIGATION_GROUP, i, Menu.NONE, titles[i]);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen and never goes through the interstitial.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getGroupId() == NAVIGATION_GROUP) {
            // Entries are names relative to the app's package name, which must equal the Java
            // package for Class.forName to find them.
            final String className = getPackageName() + "." + getActivityClasses()[item.getItemId()];
            interstitial.show(new Runnable() {
                @Override
                public void run() {
                    openEntry(className);
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Starts an Activity entry; any other entry is created and its runIntent(Context) is called. */
    private void openEntry(String className) {
        try {
            Class<?> entry = Class.forName(className);
            if (Activity.class.isAssignableFrom(entry)) {
                startActivity(new Intent(this, entry));
            }
            else {
                entry.getMethod("runIntent", Context.class).invoke(entry.newInstance(), this);
            }
        }
        catch (Exception e) {
            // Any reflection failure, such as a missing no-argument constructor or runIntent
            // method, ends here with the class name in the message.
            throw new IllegalStateException("Cannot open " + className, e);
        }
    }
}
