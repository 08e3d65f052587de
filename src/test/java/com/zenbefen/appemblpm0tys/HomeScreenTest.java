/*
 * Covers what the home screen does with the library. Its resume and pause show and hide the
 * floating button. Its window background is chosen from the configured drawable name, or from a
 * cached image in preview mode. The user-action trail records resumes, taps and pauses on app
 * screens, and a simulated GPS fix reaches the shared issue config. Config and preview flags are
 * static, so the background test restores them in a finally block for later tests.
 */
package com.zenbefen.appemblpm0tys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.context.DDApplication;
import com.bugtags.library.BugtagsActivity;
import com.bugtags.library.biz.LocationTracker;
import com.bugtags.library.issue.log.UserActionRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final AppHost host = new AppHost();

    @Test
    public void homeResumeShowsButtonAndPauseHidesIt() {
        ActivityController<HomeActivity> home = host.launch(HomeActivity.class);
        assertEquals(View.VISIBLE, host.fab().getVisibility());

        // Pausing alone, with no stop, is enough to hide the button.
        home.pause();
        host.idle();
        assertEquals(View.GONE, host.fab().getVisibility());
    }

    /**
     * Launches a fresh home screen on each call so the background is rebuilt from the current
     * config, then samples one pixel of its bitmap.
     */
    private int homeBackgroundPixel() {
        HomeActivity home = host.launch(HomeActivity.class).get();
        Bitmap bitmap = ((BitmapDrawable) home.getWindow().getDecorView().getBackground()).getBitmap();
        // Above the centre: the placeholder buttons carry their word across the middle.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 5);
    }

    @Test
    public void homeBackgroundFollowsConfigAndPreview() throws Exception {
        // The colour expected when the configured drawable is the default one or cannot be found.
        int builtIn = 0xFF37474F;
        assertEquals(builtIn, homeBackgroundPixel());
        try {
            // Naming an existing library drawable switches the background to that drawable.
            DDConfig.menu.homeBg.drawable_2 = "btg_btn_report";
            assertEquals(0xFF2196F3, homeBackgroundPixel());

            // An unknown name falls back to the built-in background instead of failing.
            DDConfig.menu.homeBg.drawable_2 = "no_such_drawable";
            assertEquals(builtIn, homeBackgroundPixel());

            Bitmap cached = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            cached.eraseColor(0xFFAA0000);
            // In preview mode the background is expected to come from this PNG in the cache
            // directory, named after the default drawable.
            try (FileOutputStream out = new FileOutputStream(new File(host.app.getCacheDir(), "metro_default_bg.png"))) {
                cached.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            DDApplication.setPreview(true);
            assertEquals(0xFFAA0000, homeBackgroundPixel());
        } finally {
            DDConfig.menu.homeBg.drawable_2 = "metro_default_bg";
            DDApplication.setPreview(false);
        }
    }

    /**
     * Counts matches of part in text, treated as a regex; the -1 limit keeps trailing empty
     * pieces, so a match at the very end still counts. For example, "a b a" split on "a" gives
     * three pieces, so the count is 2.
     */
    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    @Test
    public void userTrailRecordsTapsAndPagesButNotDragsOrLibraryScreens() {
        UserActionRecorder.clearEvents();
        ActivityController<HomeActivity> controller = host.launch(HomeActivity.class);
        HomeActivity home = controller.get();
        String page = HomeActivity.class.getName();
        // Two views on one spot: the tap goes to the one drawn on top, the later child.
        FrameLayout frame = new FrameLayout(home);
        frame.addView(new TextView(home));
        frame.addView(new ImageView(home));
        home.setContentView(frame);
        host.idleFor(20);

        // The first down and up pair at (40, 60) is a tap; the second ends at (90, 160), a drag
        // that must not be recorded.
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 60, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 60, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 60, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 90, 160, 0));
        // The tap on the floating button is expected as the second tap click recorded on this
        // page.
        host.tapButton();
        controller.pause();
        host.idle();
        // The library's own report screen is opened last, to show that it leaves no entry in the
        // trail.
        host.launch(BugtagsActivity.class);

        String trail = UserActionRecorder.toReport();
        assertEquals(1, count(trail, "resume " + page));
        assertEquals(2, count(trail, "tap click " + page));
        assertTrue(trail.contains("(android.widget.RelativeLayout)"));
        assertTrue(trail.contains("(android.widget.ImageView)"));
        assertFalse(trail.contains("(android.widget.TextView)"));
        assertEquals(1, count(trail, "pause " + page));
        assertFalse(trail.contains(BugtagsActivity.class.getName()));
    }

    @Test
    public void gpsFixLandsInSharedIssueConfig() {
        // A GPS fix pushed through the shadow location manager is expected in the tracker's issue
        // config after idling; it is compared with zero tolerance because the values should pass
        // through unchanged.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.5);
        fix.setLongitude(11.25);
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        host.idle();

        Location location = LocationTracker.getInstance().getIssueConfig().getLocation();
        assertEquals(48.5, location.getLatitude(), 0);
        assertEquals(11.25, location.getLongitude(), 0);
    }
}
