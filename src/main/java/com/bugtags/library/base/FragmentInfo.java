/*
 * Carries what is needed to show a fragment: an instance or a class, arguments, container,
 * back-stack flag, transition type and listener.
 */
package com.bugtags.library.base;

import android.os.Bundle;

public class FragmentInfo {
    public int containerId;
    public int transitionType;
    public BaseFragment fragment;
    public Class fragmentClass;
    public Bundle arguments;
    public boolean addToBackStack;
    public FragmentTransactionListener listener;

    /**
     * transitionType and listener are not set here, so they stay 0 and null until the caller
     * assigns them.
     */
    public static FragmentInfo create(BaseFragment fragment, Class fragmentClass, Bundle args, int container, boolean addToBackStack) {
        FragmentInfo info = new FragmentInfo();
        info.fragment = fragment;
        info.fragmentClass = fragmentClass;
        info.arguments = args;
        info.containerId = container;
        info.addToBackStack = addToBackStack;
        return info;
    }
}
