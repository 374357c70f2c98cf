// Stand-in for the ad SDK's image asset type (no ad service is rebuilt here).
package com.google.android.gms.b;

public interface kv {
}
