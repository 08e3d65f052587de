/*
 * Checks how RequestHelper.buildCacheEntry derives the expiry times of a cache entry from response
 * headers, both with and without the request's options.
 */
package com.bugtags.library.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class CacheRulesTest {

    /**
     * headerPairs alternates name and value; with withOptions false the builder's options are
     * cleared, so only the server headers decide.
     */
    private static Cache.Entry entryFor(boolean withOptions, String... headerPairs) {
        RequestInfoBuilder builder = new RequestInfoBuilder();
        if (!withOptions) {
            builder.options = null;
        }
        Map<String, String> headers = new HashMap<String, String>();
        for (int i = 0; i < headerPairs.length; i += 2) {
            headers.put(headerPairs[i], headerPairs[i + 1]);
        }
        return RequestHelper.buildCacheEntry(builder.build(), new NetworkResponse(200, new byte[0], headers, false));
    }

    /**
     * Two seconds of slack cover the time between taking now and building the entry.
     */
    private static void assertNear(long expected, long actual) {
        assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) < 2000);
    }

    @Test
    public void serverHeadersDecideExpiryWithoutOptionsAndOptionsOverrideThem() {
        long now = System.currentTimeMillis();
        // A no-store directive gives no entry at all.
        assertNull(entryFor(false, "Cache-Control", "public, no-store"));

        // max-age=60 puts the soft TTL 60 s ahead, and stale-while-revalidate=30 stretches the
        // hard TTL to 90 s.
        Cache.Entry stale = entryFor(false, "Cache-Control", "max-age=60, stale-while-revalidate=30");
        assertNear(now + 60_000, stale.softTtl);
        assertNear(now + 90_000, stale.ttl);

        // must-revalidate drops the stale window, so both TTLs are equal.
        Cache.Entry strict = entryFor(false, "Cache-Control", "max-age=60, stale-while-revalidate=30, must-revalidate");
        assertEquals(strict.softTtl, strict.ttl);

        // The two-minute gap from Date to Expires is counted from now; without a Date header the
        // ttl is 0.
        Cache.Entry expires = entryFor(false, "Date", "Sat, 12 Dec 2026 10:00:00 GMT",
                "Expires", "Sat, 12 Dec 2026 10:02:00 GMT");
        assertNear(now + 120_000, expires.ttl);
        assertEquals(0, entryFor(false, "Expires", "Sat, 12 Dec 2026 10:02:00 GMT").ttl);

        // With options set, a max-age of 600 is ignored and the entry expires about now.
        assertNear(now, entryFor(true, "Cache-Control", "max-age=600").ttl);
    }
}
