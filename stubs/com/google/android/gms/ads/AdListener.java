// Stand-in for the ad SDK's AdListener (no ad service is rebuilt here): c() is told when an ad closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void c() {
    }
}
