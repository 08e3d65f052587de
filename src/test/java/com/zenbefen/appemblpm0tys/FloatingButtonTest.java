/*
 * Drives the floating button and its menu through the running service. Drags and releases move the
 * x and y of the button window's layout params, and a tap opens a two-item menu over a full-screen
 * background. Service start commands lock and unlock the button and show or hide its progress bar.
 * In shake mode the button stays hidden until an accelerometer shake. A configuration change keeps
 * the button on its edge while the new locale reaches outgoing request headers. Each test gets a
 * fresh AppHost and launches HomeActivity before touching the button.
 */
package com.zenbefen.appemblpm0tys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bugtags.library.BugtagsService;
import com.bugtags.library.R;
import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.network.CachedHttp;
import com.bugtags.library.network.CachedStringRequest;
import com.bugtags.library.network.RequestInfoBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {
    private final AppHost host = new AppHost();

    /**
     * Both event times are the current uptime, so each down and up pair has zero duration;
     * coordinates go straight to the button view.
     */
    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        host.fab().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private WindowManager.LayoutParams fabParams() {
        return (WindowManager.LayoutParams) host.fab().getLayoutParams();
    }

    /**
     * Sends a start command to the service the way the library does, then idles so queued work has
     * run before the asserts look at the views.
     */
    private void send(int startType) {
        host.app.startService(new Intent(host.app, BugtagsService.class).putExtra(BugtagsService.START_TYPE_KEY, startType));
        host.idle();
    }

    @Test
    public void dragIsClampedReleaseSnapsToNearerEdgeAndTapsToggleMenu() {
        host.launch(HomeActivity.class);
        // 320 x 470 px screen, 56 px button, 10 px offset, 25 px edge padding
        touch(MotionEvent.ACTION_DOWN, 300, 20);
        // With the numbers below, the move lands far off screen: x clamps to minus the 10 px
        // offset, and y clamps to 470 - 56 - 25 = 389, the bottom edge less padding.
        touch(MotionEvent.ACTION_MOVE, -400, 1000);
        assertEquals(-10, fabParams().x);
        assertEquals(470 - 56 - 25, fabParams().y);
        // The release at x 150 and the button both sit left of the 160 px middle, so after the 600
        // ms snap x is still expected at -10.
        touch(MotionEvent.ACTION_UP, 150, 500);
        host.idleFor(600);
        assertEquals(-10, fabParams().x);

        // An up at x 200, right of the 160 px middle, is expected to snap the button to the right
        // edge: x = 320 - 56 + 10 = 274, with the offset pushing it past the screen edge.
        touch(MotionEvent.ACTION_DOWN, 10, 400);
        touch(MotionEvent.ACTION_UP, 200, 400);
        host.idleFor(600);
        assertEquals(320 - 56 + 10, fabParams().x);

        // A down and up at the same point is a tap, which opens the menu and its background with
        // the report and user items.
        touch(MotionEvent.ACTION_DOWN, 300, 400);
        touch(MotionEvent.ACTION_UP, 300, 400);
        assertEquals(View.VISIBLE, host.menu().getVisibility());
        assertEquals(View.VISIBLE, host.background().getVisibility());
        assertEquals(2, host.menu().getChildCount());
        assertEquals(R.drawable.btg_btn_report, shadowOf(((ImageView) host.menu().getItem(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.btg_btn_user, shadowOf(((ImageView) host.menu().getItem(1)).getDrawable()).getCreatedFromResId());

        // Tapping the background's close trigger hides it at once; the menu is checked only after
        // 250 ms of idling, and the button keeps its right-edge x.
        host.background().findViewById(R.id.closeTrigger).performClick();
        assertEquals(View.GONE, host.background().getVisibility());
        host.idleFor(250);
        assertEquals(View.GONE, host.menu().getVisibility());
        assertEquals(320 - 56 + 10, fabParams().x);
    }

    @Test
    public void serviceCommandsLockUnlockAndShowProgress() {
        host.launch(HomeActivity.class);
        send(BugtagsService.START_TYPE_LOCK);
        assertEquals(View.GONE, host.fab().getVisibility());
        // A resume while locked must not bring the button back; only the unlock command does.
        send(BugtagsService.START_TYPE_RESUME);
        assertEquals(View.GONE, host.fab().getVisibility());
        send(BugtagsService.START_TYPE_UNLOCK);
        assertEquals(View.VISIBLE, host.fab().getVisibility());

        // The progress bar is a child of the button's window, so the show and hide commands toggle
        // that child, not the window.
        View progress = host.fab().findViewById(R.id.progressBar);
        send(BugtagsService.START_TYPE_SHOW_PROGRESS);
        assertEquals(View.VISIBLE, progress.getVisibility());
        send(BugtagsService.START_TYPE_HIDE_PROGRESS);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void shakeModeKeepsCommandsOutUntilShake() {
        SensorManager sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // The event mode is set before launch, so the first resume already leaves the button
        // hidden.
        SdkConfig.setEventMode(1);
        host.launch(HomeActivity.class);
        assertEquals(View.GONE, host.fab().getVisibility());

        // A shake here is twelve readings of 30 on every axis, 50 ms apart; sensor timestamps are
        // in nanoseconds.
        shake(sensors, accelerometer, 0);
        assertEquals(View.VISIBLE, host.fab().getVisibility());
        host.tapButton();
        send(BugtagsService.START_TYPE_LOCK);
        assertEquals(View.GONE, host.fab().getVisibility());
        // A shake while locked opens neither the menu nor its full-screen background.
        shake(sensors, accelerometer, 1_000_000_000L);
        assertEquals(View.GONE, host.background().getVisibility());
        assertEquals(View.GONE, host.menu().getVisibility());

        // Destroying the service must unregister its accelerometer listener.
        host.service.destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /**
     * Sends the twelve readings from from onward to every registered listener.
     */
    private void shake(SensorManager sensors, Sensor accelerometer, long from) {
        for (int i = 0; i < 12; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {30, 30, 30})
                    .setTimestamp(from + i * 50_000_000L).build());
        }
    }

    @Test
    public void rotationKeepsEdgeAndLocaleChangesLangHeader() throws Exception {
        host.launch(HomeActivity.class);
        // Landscape makes the screen 470 px wide, so the right-edge x expected below becomes 470 -
        // 56 + 10 = 424.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration config = new Configuration(host.app.getResources().getConfiguration());
        config.locale = Locale.FRANCE;
        // The changed configuration, with a French locale, is handed to the running service by
        // hand, as the system would on rotation.
        host.service.get().onConfigurationChanged(config);
        host.idleFor(600);
        assertEquals(470 - 56 + 10, fabParams().x);

        CachedStringRequest request = new CachedStringRequest(new RequestInfoBuilder().build(),
                response -> { }, error -> { });
        // A request queued after the change is expected to carry fr_FR in its lang header, while
        // the JVM default locale stays as it was.
        CachedHttp.addRequest(request);
        assertEquals("fr_FR", request.getHeaders().get("lang"));
        assertNotEquals("fr_FR", Locale.getDefault().toString());
    }
}
