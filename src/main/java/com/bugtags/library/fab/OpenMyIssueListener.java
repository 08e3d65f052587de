/*
 * Handles the portal menu's my issues button. It closes the dialog, then opens the "my" URL from
 * LocationTracker's user data with an ACTION_VIEW intent, and does nothing more when there is no
 * user data.
 */
package com.bugtags.library.fab;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bugtags.library.biz.LocationTracker;

class OpenMyIssueListener implements DialogInterface.OnClickListener {

    private final BugtagsFabManager owner;

    OpenMyIssueListener(BugtagsFabManager fabManager) {
        this.owner = fabManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        if (LocationTracker.getInstance().getUserData() != null) {
            String url = LocationTracker.getInstance().getUserData().getUrl("my");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            owner.activity.startActivity(intent);
        }
    }
}
