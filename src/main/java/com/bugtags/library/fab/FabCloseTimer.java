/*
 * Slides the floating button to the right edge, maxX, with a damped bounce. onFinish pins it
 * there, marks it right-anchored with expandDir 1, clears animating and moves the menu beside it.
 */
package com.bugtags.library.fab;

import android.os.CountDownTimer;
import android.view.WindowManager;

class FabCloseTimer extends CountDownTimer {

    WindowManager.LayoutParams params;
    private final int distance;
    private final FabController owner;

    FabCloseTimer(FabController fabController, long millisInFuture, long countDownInterval, int distance) {
        super(millisInFuture, countDownInterval);
        this.owner = fabController;
        this.distance = distance;
        this.params = (WindowManager.LayoutParams) owner.fabView.getLayoutParams();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The 500 and 5 match the duration and interval that slideToRight passes, so x grows from
        // about 0 to 100 over the run.
        long x = (500 - millisUntilFinished) / 5;
        params.x = owner.maxX - (int) owner.getEasedOffset(x, distance);
        owner.windowManager.updateViewLayout(owner.fabView, params);
    }

    @Override
    public void onFinish() {
        params.x = owner.maxX;
        owner.windowManager.updateViewLayout(owner.fabView, params);
        owner.expandDir = 1;
        owner.animating = false;
        owner.updateMenuPosition();
    }

}
