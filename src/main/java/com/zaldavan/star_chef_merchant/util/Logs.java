/*
 * Sends error-level messages to the Android log under one app-wide tag.
 */
package com.zaldavan.star_chef_merchant.util;

import android.util.Log;

public class Logs {
    private static final String TAG = "star_chef_merchant";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
