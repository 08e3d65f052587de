package com.bugtags.library.fab;

import android.content.DialogInterface;
import android.content.Intent;

import com.bugtags.library.BugtagsService;
import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.biz.SdkInitializer;
import com.bugtags.library.rest.RestSession;

/**
 * Logs out: clears the token, resets the REST session, reloads init data, and tells the service
 * with START_TYPE_URL and an empty url.
 */
class ConfirmLogoutListener implements DialogInterface.OnClickListener {

    private final BugtagsFabManager owner;

    ConfirmLogoutListener(BugtagsFabManager fabManager) {
        this.owner = fabManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        // An empty token is what openPortal treats as logged out.
        SdkConfig.setAccessToken("");

        RestSession.reset();
        SdkInitializer.getInstance().loadInitData();

        Intent intent = new Intent(owner.activity, BugtagsService.class);
        intent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_URL);
        intent.putExtra(BugtagsService.URL_KEY, "");
        owner.activity.startService(intent);
    }
}
