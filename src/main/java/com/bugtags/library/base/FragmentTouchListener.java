package com.bugtags.library.base;

import android.view.MotionEvent;
import android.view.View;

/**
 * Default touch listener of a fragment's root: it takes every touch, so views under the fragment
 * don't get it.
 */
class FragmentTouchListener implements View.OnTouchListener {
    final BaseFragment fragment;

    FragmentTouchListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes every event, down, move and up alike.
        return true;
    }
}
