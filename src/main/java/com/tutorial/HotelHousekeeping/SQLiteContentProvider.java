/*
 * Abstract content provider base holding a per-thread flag, so each calling thread sees only its
 * own value.
 */
package com.tutorial.HotelHousekeeping;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    /** Per-thread flag */
    private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();
}
