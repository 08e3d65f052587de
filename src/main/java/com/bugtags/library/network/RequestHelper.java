/*
 * Builds requests and Volley cache entries, and reaches the ordinary queue's disk cache directly.
 * A ResponseConverter class, created by reflection, turns a request key and parameters into a
 * RequestInfo. That RequestInfo's cache key is then used to read or delete a cached entry without
 * going to the network. buildCacheEntry sets an entry's lifetime from the request options or, when
 * there are no options, from the server's cache headers.
 */
package com.bugtags.library.network;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class RequestHelper {
    /**
     * The converter needs a public no-argument constructor; any failure is printed and yields
     * null.
     */
    public static RequestInfo createRequest(Class converter, String requestKey, String requestParams) {
        RequestInfo request = null;
        try {
            request = ((ResponseConverter) converter.newInstance()).buildRequest(requestKey, requestParams);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Returns null when Cache-Control forbids caching, so Volley stores nothing for that reply.
     * ttl is the hard expiry, and softTtl is the point after which a refresh is wanted.
     */
    public static Cache.Entry buildCacheEntry(RequestInfo request, NetworkResponse networkResponse) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = networkResponse.headers;
        long lastModified = 0;
        long expires = 0;
        long maxAge = 0;
        long staleWhileRevalidate = 0;
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;
        long serverDate;
        String headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        } else {
            // With no Date header, serverDate stays 0, which also rules out the Expires path
            // below.
            serverDate = 0;
        }
        headerValue = headers.get("Last-Modified");
        if (headerValue != null) {
            lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }
        String serverEtag = headers.get("ETag");
        long hardExpire;
        long softExpire;
        // Request options, when present, take precedence over the server's cache headers
        if (request.getOptions() != null) {
            // RequestInfoBuilder fills in options by default, so requests it builds take this
            // path. A cacheMillis of 60000 gives a ttl and softTtl of now plus one minute, while
            // the default 0 expires at once. The server's no-cache or no-store is not consulted
            // here.
            hardExpire = request.getOptions().getCacheMillis() + now;
            softExpire = hardExpire;
        } else {
            headerValue = headers.get("Cache-Control");
            if (headerValue != null) {
                hasCacheControl = true;
                for (String token : headerValue.split(",")) {
                    token = token.trim();
                    if (token.equals("no-cache") || token.equals("no-store")) {
                        return null;
                    }
                    if (token.startsWith("max-age=")) {
                        try {
                            // A malformed value is ignored and leaves max-age at 0.
                            maxAge = Long.parseLong(token.substring(8));
                        } catch (Exception e) {
                        }
                    } else if (token.startsWith("stale-while-revalidate=")) {
                        try {
                            // 23 is the length of the stale-while-revalidate= prefix.
                            staleWhileRevalidate = Long.parseLong(token.substring(23));
                        } catch (Exception e) {
                        }
                    } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                        mustRevalidate = true;
                    }
                }
            }
            headerValue = headers.get("Expires");
            if (headerValue != null) {
                expires = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }
            if (hasCacheControl) {
                // For example, max-age=60 with stale-while-revalidate=30 gives a softTtl of
                // now+60000 and a ttl of now+90000; with must-revalidate, both are now+60000.
                softExpire = now + (maxAge * 1000);
                if (mustRevalidate) {
                    hardExpire = softExpire;
                } else {
                    hardExpire = (staleWhileRevalidate * 1000) + softExpire;
                }
            } else if (serverDate > 0 && expires >= serverDate) {
                // Expires is taken relative to the server's clock: a Date and an Expires 300
                // seconds apart give now plus 300000 ms, whatever the local clock says.
                hardExpire = expires - serverDate + now;
                softExpire = hardExpire;
            } else {
                // Lifetimes of 0 mark the entry as expired from the start.
                hardExpire = 0;
                softExpire = 0;
            }
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = networkResponse.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = hardExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;
        return entry;
    }

    public static String joinKey(String baseUrl, String requestKey, String requestParams) {
        // For example, joinKey("base", "list", "p=1") gives base-list-p=1.
        return baseUrl + "-" + requestKey + "-" + requestParams;
    }

    /**
     * Reads only the ordinary queue's disk cache, synchronously on the calling thread. A missing
     * entry is passed to convert as null. Any exception yields null, including the one thrown
     * before CachedHttp.start.
     */
    public static Object fetchObject(Class converter, String requestKey, String requestParams) {
        ResponseConverter responseConverter;
        try {
            responseConverter = (ResponseConverter) converter.newInstance();
            RequestInfo requestInfo = responseConverter.buildRequest(requestKey, requestParams);
            return responseConverter.convert(CachedHttp.getInstance().getDiskQueue().getCache().get(requestInfo.getCacheKey()));
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the cached reply under the converter's cache key; failures, including a null
     * RequestInfo, are printed and ignored.
     */
    public static void removeEntry(Class converter, String requestKey, String requestParams) {
        try {
            CachedHttp.getInstance().getDiskQueue().getCache().remove(((ResponseConverter) converter.newInstance()).buildRequest(requestKey, requestParams).getCacheKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
