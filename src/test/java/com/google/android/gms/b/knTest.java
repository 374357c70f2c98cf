/*
 * Checks a custom template ad built from an image map, a text map, a template id and attribution
 * info. Asset names must come back images first, then texts, each in its map's index order, and
 * lookups, id and info must return what was passed in. Before a manager is attached, impressions
 * and clicks only log under the Ads tag; once one is attached, they go to it instead.
 */
package com.google.android.gms.b;

import android.support.v4.util.SimpleArrayMap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class knTest {

    @Test
    public void listsAssetsThenStringsAndReportsOnlyToAnAttachedManager() {
        SimpleArrayMap<String, kk> images = new SimpleArrayMap<>();
        kk logo = new kk();
        images.put("logo", logo);
        images.put("cover", new kk());
        SimpleArrayMap<String, String> strings = new SimpleArrayMap<>();
        strings.put("headline", "Scan now");
        strings.put("body", "Find hidden devices");
        strings.put("cta", "Install");
        ki info = new ki();
        kn ad = new kn("template-7", images, strings, info);

        List<String> keys = ad.a();
        // SimpleArrayMap orders keys by hash, not by insertion, so the expected list is built with
        // keyAt rather than literal names.
        assertEquals(Arrays.asList(images.keyAt(0), images.keyAt(1), strings.keyAt(0), strings.keyAt(1), strings.keyAt(2)), keys);
        assertTrue(keys.subList(0, 2).containsAll(Arrays.asList("logo", "cover")));
        assertEquals("Scan now", ad.a("headline"));
        assertSame(logo, ad.b("logo"));
        assertEquals("3", ad.k());
        assertEquals("template-7", ad.l());
        assertSame(info, ad.m());

        ad.b();
        ad.c("cta");
        // With no manager attached, the impression and the click together leave exactly two
        // warnings under the Ads tag.
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());

        final List<String> reported = new ArrayList<>();
        ad.a(new kq() {
            @Override
            public void a(View view, Map<String, View> assetViews) {
                reported.add("impression");
            }

            @Override
            public void a(View view, String assetName, Map<String, View> assetViews, View clickedView, String source) {
                reported.add("click " + assetName);
            }
        });
        ad.b();
        ad.c("cta");
        assertEquals(Arrays.asList("impression", "click cta"), reported);
        // The count is unchanged, so with a manager attached the same calls log nothing more.
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
    }
}
