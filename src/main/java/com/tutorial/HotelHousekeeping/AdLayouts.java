/*
 * Kinds of ad area passed to AdLoader.loadAd; only CONTENT exists.
 */
package com.tutorial.HotelHousekeeping;

final class AdLayouts {
    enum AdLayoutType {
        CONTENT
    }

    private AdLayouts() {
    }
}
