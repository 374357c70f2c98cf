// Stand-in for the ad SDK's native ad manager (no ad service is rebuilt here): it takes impressions and
// clicks and reports them nowhere.
package com.google.android.gms.b;

import android.view.View;

import java.util.Map;

public class kq {

    /** Records an impression of the ad shown in the view. */
    public void a(View view, Map<String, View> assetViews) {
    }

    /** Records a click on the named asset. */
    public void a(View view, String assetName, Map<String, View> assetViews, View clickedView, String source) {
    }

    /** A native ad that this manager serves. */
    public interface a {
        void a(kq manager);

        String k();

        String l();

        ki m();
    }
}
