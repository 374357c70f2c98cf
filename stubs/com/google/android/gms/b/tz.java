// Stand-in for the ad SDK's logger (no ad service is rebuilt here): c() logs a warning.
package com.google.android.gms.b;

import android.util.Log;

public class tz {
    public static void c(String message) {
        Log.w("Ads", message);
    }
}
