/*
 * Sets the home screen's window background from DDConfig and passes every touch to a TouchDetector
 * whose listener is the UserActionRecorder.
 */
package com.zenbefen.appemblpm0tys;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.alsavo.commons.config.DDConfig;
import com.bugtags.library.biz.TouchDetector;
import com.bugtags.library.issue.log.UserActionRecorder;

/**
 * The app's home screen; its taps go to the user action trail.
 */
public class HomeActivity extends Activity {
    private final TouchDetector touchDetector = new TouchDetector();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackground(DDConfig.menu.homeBg.getBackgroud(this));
        touchDetector.setListener(UserActionRecorder.getInstance());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees each event before normal dispatch; the super call keeps the usual
        // touch handling and its return value.
        touchDetector.onTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }
}
