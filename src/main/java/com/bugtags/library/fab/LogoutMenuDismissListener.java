/*
 * When the dialog is cancelled, starts BugtagsService with the unlock start type. The manager's
 * activity serves as the context.
 */
package com.bugtags.library.fab;

import android.content.DialogInterface;
import android.content.Intent;

import com.bugtags.library.BugtagsService;

/**
 * The account dialog went away: the button it locked is given back.
 */
class LogoutMenuDismissListener implements DialogInterface.OnCancelListener {

    private final BugtagsFabManager owner;

    LogoutMenuDismissListener(BugtagsFabManager fabManager) {
        this.owner = fabManager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // owner.activity is read when the cancel happens, not when the listener is built, so it
        // must not be null by then.
        Intent intent = new Intent(owner.activity, BugtagsService.class);
        intent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_UNLOCK);
        owner.activity.startService(intent);
    }
}
