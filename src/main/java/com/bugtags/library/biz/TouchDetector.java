/*
 * Turns a tap in an activity into a callback with the deepest view under it. Callers feed each
 * MotionEvent to onTouchEvent. A down event stores its screen position. An up event at exactly the
 * same raw coordinates triggers a search from the window's decor view and notifies the listener,
 * if one is set.
 */
package com.bugtags.library.biz;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TouchDetector {

  private float downX;
  private float downY;
  private OnViewTouchedListener listener;


  // Deepest view under the point; a view group none of whose children is hit gives null
  private View findTouchedView(View parent, float rawX, float rawY) {
    View ret = null;
    int[] positions = new int[2];
    parent.getLocationOnScreen(positions);
    if (isPointInside(rawX, rawY, positions[0], positions[1], parent.getWidth(), parent.getHeight())) {
      if (parent instanceof ViewGroup) {
        // Last child first: it is drawn on top of those before it.
        for (int i = ((ViewGroup) parent).getChildCount() - 1; i >= 0; i--) {
          View view = findTouchedView(((ViewGroup) parent).getChildAt(i), rawX, rawY);
          if (view != null) {
            ret = view;
            break;
          }
        }
      } else {
        ret = parent;
      }
    }
    return ret;
  }

  private boolean isPointInside(float rawX, float rawY, int x, int y, int width, int height) {
    // Edges count as inside: with x 0 and width 100, a rawX of 100 is a hit.
    return rawX >= x && rawX <= x + width && rawY >= y && rawY <= y + height;
  }

  public void onTouchEvent(Activity activity, MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      downX = motionEvent.getRawX();
      downY = motionEvent.getRawY();
    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      float rawX = motionEvent.getRawX();
      float rawY = motionEvent.getRawY();
      // Any movement, even a fraction of a pixel, cancels the tap; for example, a down at
      // 120.5,300 followed by an up at 121,300 does nothing.
      if (downX == rawX && downY == rawY) {
        View parent = activity.getWindow().getDecorView();
        View view = findTouchedView(parent, rawX, rawY);
        if (listener != null) {
          listener.onViewTouched(view);
        }
      }
    }
  }

  public void setListener(OnViewTouchedListener listener) {
    this.listener = listener;
  }
}
