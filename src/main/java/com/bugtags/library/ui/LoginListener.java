/*
 * Handles the login reply for the activity that made the request. An accepted reply stores the
 * user and the access token, asks BugtagsService to load the user's avatar URL and finishes the
 * activity. A non-zero ret or an empty token goes the same way as a network error: it is logged
 * and shown as a toast.
 */
package com.bugtags.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bugtags.library.BugtagsService;
import com.bugtags.library.R;
import com.bugtags.library.biz.LocationTracker;
import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.utils.JsonObject;
import com.bugtags.library.utils.Logger;

/**
 * The login reply: the user and token are kept, the button gets the avatar and the screen
 * closes; a refused login gives a message.
 */
class LoginListener implements Response.Listener<JsonObject>, Response.ErrorListener {
    private final Activity activity;

    LoginListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JsonObject response) {
        JsonObject data = response.getObject("data");
        String token = data.getString("access_token");
        // JsonObject gives an empty object and "" for absent keys, so a reply without data or
        // without a token lands in this branch instead of throwing.
        if (response.getInt("ret") != 0 || token.length() == 0) {
            // Routing a refusal through onErrorResponse gives it the same log line and toast as a
            // failed request.
            onErrorResponse(new VolleyError("login refused: " + response));
            return;
        }
        JsonObject user = data.getObject("user");
        LocationTracker.getInstance().setUserData(user);
        SdkConfig.setAccessToken(token);

        Intent intent = new Intent(activity, BugtagsService.class);
        intent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_URL);
        // An absent avatar key gives an empty string as the URL.
        intent.putExtra(BugtagsService.URL_KEY, user.getString("avatar"));
        activity.startService(intent);
        activity.finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log(this, "login failed: " + error);
        Toast.makeText(activity, R.string.btg_login_failed, Toast.LENGTH_SHORT).show();
    }
}
