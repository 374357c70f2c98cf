// Stand-in for the ad SDK's image asset (no ad service is rebuilt here), handed out as a kv.
package com.google.android.gms.b;

public class kk implements kv {
}
