/*
 * Callback from TouchDetector with the view found under a tap, which may be null.
 */
package com.bugtags.library.biz;

import android.view.View;

public interface OnViewTouchedListener {
    void onViewTouched(View view);
}
