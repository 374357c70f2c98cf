/*
 * Holds an id, a map from names to kk values, a map from names to strings and a ki object, answers
 * lookups on them and lists all their keys. A kq callback can be set at any time; b() and
 * c(String) forward to it under the lock e, or log and drop the call while none is set.
 */
package com.google.android.gms.b;

import java.util.Arrays;
import java.util.List;

@qa
public class kn extends le.a
        implements kq.a {

    private final String b;

    private final android.support.v4.util.SimpleArrayMap<String, kk> c;

    private final ki a;

    private kq f;

    private final android.support.v4.util.SimpleArrayMap<String, String> d;

    /**
     * Lock shared by the setter of f and the two forwarding methods, so a forward sees either the
     * latest callback or null.
     */
    private final Object e = new Object();

    public kn(String id, android.support.v4.util.SimpleArrayMap<String, kk> assetMap, android.support.v4.util.SimpleArrayMap<String, String> stringMap, ki info) {
        b = id;
        c = assetMap;
        d = stringMap;
        a = info;
    }

    @Override
    public String a(String s) {
        return d.get(s);
    }

    @Override
    public List<String> a() {
        String keys[];
        int j;
        int i = 0;
        j = 0;
        // Keys of c come first, then keys of d, and a key present in both maps appears twice; with
        // two keys in c and one in d the list has three entries.
        keys = new String[c.size() + d.size()];
        for (int k = 0; k < c.size(); k++) {
            keys[j] = c.keyAt(k);
            j++;
        }

        while (i < d.size()) {
            keys[j] = d.keyAt(i);
            i++;
            j++;
        }

        return Arrays.asList(keys);
    }

    @Override
    public void a(kq callback) {
        synchronized (e) {
            f = callback;
            return;
        }
    }

    @Override
    public kv b(String s) {
        return c.get(s);
    }

    @Override
    public void b() {
        synchronized (e) {
            if (f == null) {
                tz.c("Attempt to perform recordImpression before ad initialized.");
            } else {
                f.a(null, null);
            }
        }
    }

    @Override
    public void c(String s) {
        synchronized (e) {
            if (f == null) {
                tz.c("Attempt to call performClick before ad initialized.");
            } else {
                f.a(null, s, null, null, null);
            }
        }
    }

    @Override
    public String k() {
        return "3";
    }

    @Override
    public String l() {
        return b;
    }

    @Override
    public ki m() {
        return a;
    }

}
