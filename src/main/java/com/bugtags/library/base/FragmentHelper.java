package com.bugtags.library.base;

/**
 * Holds the fragment it was made for.
 */
public class FragmentHelper {
    /**
     * Set once in the constructor; package code reads it directly.
     */
    final BaseFragment fragment;

    public FragmentHelper(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
