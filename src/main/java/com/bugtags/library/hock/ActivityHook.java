package com.bugtags.library.hock;

/**
 * The same hook under the name the floating button's manager uses.
 */
public interface ActivityHook extends ActivityLifecycleListener {
}
