/*
 * Drives the floating button's user item through login, session restore after a restart and the
 * logged-in account menu, against a local ReportServer. AppHost plays the system's part: it
 * launches activities, idles the main looper and hands started services to BugtagsService. Counts
 * in the server's request log show whether login and init calls were made.
 */
package com.zenbefen.appemblpm0tys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bugtags.library.R;
import com.bugtags.library.biz.LocationTracker;
import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.rest.SessionApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final AppHost host = new AppHost();

    /**
     * Getting the server once before any test has it running for the whole class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ReportServer.get();
    }

    private void openUserItem() {
        host.tapButton();
        // Item 1 of the menu is the user item; idling lets the click's work and any started
        // service run.
        host.menu().getItem(1).performClick();
        host.idle();
    }

    private void submit(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.btg_email)).setText(email);
        ((EditText) screen.findViewById(R.id.btg_password)).setText(password);
        screen.findViewById(R.id.btg_login).performClick();
    }

    private int logins() throws Exception {
        return Collections.frequency(ReportServer.get().requests, "POST /api/users/login");
    }

    /** Center and border ring of the user item as drawn: the avatar inside a 10 px border. */
    private void awaitAvatarWithBorder() throws Exception {
        // The view is drawn into this 48 by 48 bitmap again on each poll, after the bitmap is
        // cleared to transparent.
        Bitmap drawn = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        host.await("avatar drawn in its border", () -> {
            drawn.eraseColor(0);
            host.menu().getItem(1).draw(new Canvas(drawn));
            int center = drawn.getPixel(24, 24);
            // Passes when the centre is opaque with blue near 0xB5 and the pixel at (24, 4) is
            // fully transparent.
            return Color.alpha(center) == 255 && Math.abs(Color.blue(center) - 0xB5) < 8 && drawn.getPixel(24, 4) == 0;
        });
    }

    private void logIn() throws Exception {
        host.launch(HomeActivity.class);
        openUserItem();
        Activity screen = host.launchStartedActivity().get();
        submit(screen, ReportServer.EMAIL, ReportServer.PASSWORD);
        // The login screen finishing shows that the reply was accepted.
        host.await("logged in", screen::isFinishing);
    }

    @Test
    public void loginScreenChecksFieldsAndLogsInWithAvatar() throws Exception {
        host.launch(HomeActivity.class);
        openUserItem();
        Activity screen = host.launchStartedActivity().get();
        int before = logins();

        // An empty password only shows a toast; no login request reaches the server.
        submit(screen, ReportServer.EMAIL, "");
        assertEquals(screen.getString(R.string.btg_login_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(before, logins());

        // The server refuses a wrong password; the toast comes later, and no token is stored.
        submit(screen, ReportServer.EMAIL, "wrong");
        host.await("refusal", () -> screen.getString(R.string.btg_login_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SdkConfig.getAccessToken());

        submit(screen, ReportServer.EMAIL, ReportServer.PASSWORD);
        host.await("logged in", screen::isFinishing);
        // The stored token must be one the server issued.
        assertTrue(ReportServer.get().tokens.contains(SdkConfig.getAccessToken()));
        assertEquals(ReportServer.EMAIL, LocationTracker.getInstance().getUserData().getString("email"));
        awaitAvatarWithBorder();
    }

    @Test
    public void newStartRestoresCachedSession() throws Exception {
        logIn();
        String token = SdkConfig.getAccessToken();
        // After the restart, the token and the user come back from the cached login reply, and the
        // avatar is drawn again.
        host.restart();
        assertEquals(token, SdkConfig.getAccessToken());
        assertEquals(ReportServer.EMAIL, LocationTracker.getInstance().getUserData().getString("email"));
        host.launch(HomeActivity.class);
        awaitAvatarWithBorder();
    }

    @Test
    public void accountMenuOpensMyIssuesCancelsAndLogsOut() throws Exception {
        logIn();
        // The my URL is read before the menu opens, so it can be compared with the browser intent.
        String my = LocationTracker.getInstance().getUserData().getUrl("my");

        openUserItem();
        // For a logged-in user the item opens a dialog, and the floating button stays hidden while
        // the dialog is open.
        assertEquals(View.GONE, host.fab().getVisibility());
        // The positive button starts a view intent for the my URL.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        Intent browser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(my, browser.getDataString());
        assertEquals(View.VISIBLE, host.fab().getVisibility());

        openUserItem();
        // The negative button closes the dialog, and the floating button shows again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.idle();
        assertEquals(View.VISIBLE, host.fab().getVisibility());

        openUserItem();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        host.idle();
        // Init loads are counted before confirming, so the reload afterwards can be detected.
        int initLoads = Collections.frequency(ReportServer.get().requests, "GET /api/apps/init");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, host.fab().getVisibility());
        // Confirming clears the token, shows the button again with the default user icon and
        // triggers a new init load.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        assertEquals("", SdkConfig.getAccessToken());
        assertEquals(View.VISIBLE, host.fab().getVisibility());
        assertEquals(R.drawable.btg_btn_user,
                shadowOf(((ImageView) host.menu().getItem(1)).getDrawable()).getCreatedFromResId());
        host.await("init data reloaded", () ->
                Collections.frequency(ReportServer.get().requests, "GET /api/apps/init") > initLoads);
        // The cached login reply is removed, so a restart brings back neither the user nor the
        // token.
        assertNull(SessionApi.getSession());
        host.restart();
        assertNull(LocationTracker.getInstance().getUserData());
        assertFalse(SdkConfig.getAccessToken().length() > 0);
    }
}
