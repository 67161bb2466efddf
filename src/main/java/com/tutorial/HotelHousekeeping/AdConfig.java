/*
 * Reads the ad unit id that the manifest attaches to an activity as meta-data and wraps it.
 * Whenever there is no id it gives null, so callers treat null as no ads.
 */
package com.tutorial.HotelHousekeeping;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/** An activity's own ad settings: the ad unit id in its manifest meta-data. */
final class AdConfig {
    /**
     * Meta-data key read here and written by TestApps.setAdUnit; the manifest entry must use the
     * same key.
     */
    static final String AD_UNIT_ID = "com.tutorial.HotelHousekeeping.AD_UNIT_ID";

    final String adUnitId;

    private AdConfig(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Null when the activity has no ad unit id. */
    static AdConfig forActivity(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            // An activity with no meta-data bundle, or with nothing under the key, gets null.
            String adUnitId = info.metaData == null ? null : info.metaData.getString(AD_UNIT_ID);
            return adUnitId == null ? null : new AdConfig(adUnitId);
        }
        catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
