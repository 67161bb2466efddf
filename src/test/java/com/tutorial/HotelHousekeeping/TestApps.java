/*
 * Shapes what the Robolectric package manager resolves. noneButInstalled makes unresolved
 * startActivity calls throw, installViewer adds an app for a scheme, and setAdUnit gives Html49710
 * manifest meta-data. Tests call these before the step they check, and call setAdUnit before the
 * screen is built.
 */
package com.tutorial.HotelHousekeeping;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

/** Other apps on the test device: none take an intent but those that a test installs. */
final class TestApps {
    private TestApps() {
    }

    static void noneButInstalled() {
        // Once set, startActivity throws ActivityNotFoundException for any intent that no added
        // filter matches.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** An app that views the scheme, or data of the MIME type when type is given. */
    static void installViewer(String scheme, String type) throws Exception {
        ComponentName viewer = new ComponentName("viewer." + scheme, "viewer." + scheme + ".Viewer");
        // tel gets ACTION_DIAL because the page dials tel: links rather than viewing them.
        IntentFilter filter = new IntentFilter(scheme.equals("tel") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW);
        // startActivity adds CATEGORY_DEFAULT to implicit intents, so a filter without it would
        // never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        if (type != null) {
            // With a type, the filter matches only intents that carry that MIME type.
            filter.addDataType(type);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** Gives Html49710 an ad unit in its manifest meta-data. */
    static void setAdUnit(String unitId) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), Html49710.class), 0);
        // Replaces any meta-data the activity had with just the ad unit.
        info.metaData = new Bundle();
        info.metaData.putString(AdConfig.AD_UNIT_ID, unitId);
        shadowOf(pm).addOrUpdateActivity(info);
    }
}
