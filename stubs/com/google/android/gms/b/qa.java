// Stand-in for the ad SDK's class marker annotation (no ad service is rebuilt here).
package com.google.android.gms.b;

public @interface qa {
}
