/*
 * Turns raw touches on the button into taps, drags and edge snapping for FabController. The
 * controller's touchDown and start fields carry state from ACTION_DOWN to later events.
 * Coordinates are raw screen positions, so the new x and y are the position at touch-down plus the
 * finger's movement.
 */
package com.bugtags.library.fab;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class FabTouchListener implements View.OnTouchListener {

    private final FabController owner;

    FabTouchListener(FabController fabController) {
        this.owner = fabController;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) owner.fabView.getLayoutParams();

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        // Bounds are recomputed on every event, so drags clamp to the current screen size.
        owner.updateBounds();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.touchDownTime = System.currentTimeMillis();
                owner.touchDownX = x;
                owner.touchDownY = y;

                owner.startX = params.x;
                owner.startY = params.y;
                break;

            case MotionEvent.ACTION_UP:
                int dx = x - owner.touchDownX;
                int dy = y - owner.touchDownY;

                // A touch that moves less than 5 px on both axes and lasts under 300 ms counts as
                // a tap.
                if (Math.abs(dx) < 5 && Math.abs(dy) < 5 &&
                        System.currentTimeMillis() - owner.touchDownTime < 300) {
                    // Clicked
                    owner.onFabClick();
                }

                // This is checked after onFabClick. A tap that opens the menu leaves the button in
                // place, while a tap that closes it, or any drag, snaps it to an edge.
                if (!owner.expanded) {
                    x = dx + owner.startX;
                    y = dy + owner.startY;
                    owner.snapToEdge(x, y, params);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                dx = x - owner.touchDownX;
                dy = y - owner.touchDownY;
                x = dx + owner.startX;
                y = dy + owner.startY;
                if (!owner.expanded) {
                    owner.updatePosition(x, y, params);
                }
                break;
        }
        // Returning true consumes ACTION_DOWN, so ACTION_MOVE and ACTION_UP keep arriving for the
        // gesture.
        return true;
    }

}
