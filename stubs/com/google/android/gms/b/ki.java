// Stand-in for the ad SDK's attribution info (no ad service is rebuilt here).
package com.google.android.gms.b;

public class ki {
}
