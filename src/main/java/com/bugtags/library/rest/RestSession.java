package com.bugtags.library.rest;

import com.bugtags.library.biz.LocationTracker;
import com.bugtags.library.network.RequestHelper;

/**
 * Forgets the logged-in session: the cached login reply and the user data.
 */
public class RestSession {
    public static void reset() {
        // Same class, key and empty params that login and getSession use, so this removes exactly
        // the cached login reply.
        RequestHelper.removeEntry(SessionApi.class, SessionApi.KEY, "");
        LocationTracker.getInstance().setUserData(null);
    }
}
