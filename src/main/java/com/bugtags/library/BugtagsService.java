/*
 * Runs in the background to manage the SDK's floating button through a FabController, and reacts
 * to commands sent with startService. onCreate reads the event mode from SdkConfig. In mode 1 it
 * starts a shake detector, and a shake makes the button visible. Each start intent carries an int
 * type under start_type. Type 100 sets the button's avatar from the url extra. Types 1 to 7 drive
 * visibility, refresh and progress, but only in mode 2, or in mode 1 once the button is visible.
 * Configuration changes call ContextUtils.refresh, tell the button about the orientation change
 * and push the new locale into SdkConfig.
 */
package com.bugtags.library;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.fab.FabController;
import com.bugtags.library.utils.ContextUtils;
import com.bugtags.library.utils.Logger;
import com.squareup.seismic.ShakeDetector;

public class BugtagsService extends Service implements ShakeDetector.Listener {

    private static final boolean DEBUG = true;
    public static final int START_TYPE_RESUME = 1;
    public static final int START_TYPE_PAUSE = 2;
    public static final int START_TYPE_RESET = 3;
    public static final int START_TYPE_LOCK = 4;
    public static final int START_TYPE_UNLOCK = 5;
    public static final int START_TYPE_SHOW_PROGRESS = 6;
    public static final int START_TYPE_HIDE_PROGRESS = 7;
    public static final int START_TYPE_URL = 100;
    public static final String START_TYPE_KEY = "start_type";
    public static final String URL_KEY = "url";


    /**
     * Read only once, in onCreate, so a later SdkConfig.setEventMode call does not reach a service
     * that is already running.
     */
    private int mEventMode;
    private FabController mFab;
    private ShakeDetector mShakeDetector;

    @Override
    public void hearShake() {
        // Only reached in event mode 1, the one mode in which the detector is started.
        mFab.setVisible(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so callers reach the service only through start intents.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Refreshes ContextUtils against the new configuration before the button reacts to the
        // orientation change.
        ContextUtils.refresh(this);
        mFab.onOrientationChange();
        Logger.log(this, "config: "+config);
        // A null locale leaves the current language and the HTTP headers unchanged.
        if (config.locale != null) {
            SdkConfig.setLanguage(config.locale.toString());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mEventMode = SdkConfig.getEventMode();
        // event mode 1 brings the button up on shake
        if (mEventMode == 1) {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mShakeDetector = new ShakeDetector(this);
            mShakeDetector.start(sensorManager);
        }
        mFab = new FabController(this, mEventMode);
    }

    @Override
    public void onDestroy() {
        // The detector only exists in mode 1, hence the null check.
        if (mShakeDetector != null) {
            mShakeDetector.stop();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(this, "onStartCommand");
        // The intent can be null when the system restarts the service after killing it.
        if (intent != null) {
            // A missing type defaults to 0, which matches no branch, so such a start only logs.
            int type = intent.getIntExtra(START_TYPE_KEY, 0);
            Logger.log(this, "start type is: " + type);
            // A missing url extra is skipped; type 100 also reaches the switch below but matches
            // no case there.
            if (type == START_TYPE_URL) {
                if (intent.getStringExtra(URL_KEY) != null) {
                    mFab.setAvatar(intent.getStringExtra(URL_KEY));
                }
            }
            // Example: in mode 1 with the button hidden, a START_TYPE_LOCK intent is ignored,
            // while in mode 2 the same intent hides the button.
            if (mEventMode == 2  ||
                    (mEventMode == 1 && mFab.isVisible())) {
                switch (type) {
                    case START_TYPE_RESUME:
                        mFab.restoreVisibility();
                        break;
                    case START_TYPE_PAUSE:
                        mFab.suppressVisibility();
                        break;
                    case START_TYPE_RESET:
                        mFab.refresh();
                        break;
                    case START_TYPE_LOCK:
                        mFab.hide();
                        break;
                    case START_TYPE_UNLOCK:
                        mFab.show();
                        break;
                    case START_TYPE_SHOW_PROGRESS:
                        mFab.setProgressVisible(true);
                        break;
                    case START_TYPE_HIDE_PROGRESS:
                        mFab.setProgressVisible(false);
                        break;
                }
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }
}
