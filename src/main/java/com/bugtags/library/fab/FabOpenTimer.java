/*
 * Mirror of the right-edge slide: it moves the button to minX by adding getEasedOffset to minX, so
 * it starts at the release point. On finish it marks the button left-anchored with expandDir 0 and
 * repositions the menu.
 */
package com.bugtags.library.fab;

import android.os.CountDownTimer;
import android.view.WindowManager;

class FabOpenTimer extends CountDownTimer {

    WindowManager.LayoutParams params;
    private final int distance;
    private final FabController owner;

    FabOpenTimer(FabController fabController, long millisInFuture, long countDownInterval, int distance) {
        super(millisInFuture, countDownInterval);
        this.owner = fabController;
        this.distance = distance;
        this.params = (WindowManager.LayoutParams) owner.fabView.getLayoutParams();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long x = (500 - millisUntilFinished) / 5;
        // A negative eased offset puts x below minX. With distance 400 the button swings about 46
        // px past the edge near x 39 before settling.
        params.x = owner.minX + (int) owner.getEasedOffset(x, distance);
        owner.windowManager.updateViewLayout(owner.fabView, params);
    }

    @Override
    public void onFinish() {
        params.x = owner.minX;
        owner.windowManager.updateViewLayout(owner.fabView, params);
        owner.expandDir = 0;
        owner.animating = false;
        owner.updateMenuPosition();
    }

}
