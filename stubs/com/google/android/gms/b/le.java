// Stand-in for the ad SDK's custom template ad type (no ad service is rebuilt here).
package com.google.android.gms.b;

import java.util.List;

public interface le {
    /** The text asset under a name. */
    String a(String name);

    /** The names of all assets. */
    List<String> a();

    /** The image asset under a name. */
    kv b(String name);

    /** Records an impression. */
    void b();

    /** Records a click on the named asset. */
    void c(String name);

    abstract class a implements le {
    }
}
