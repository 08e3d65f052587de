package com.bugtags.library.fab;

import android.content.DialogInterface;

/**
 * The account dialog's Cancel: cancels the dialog, so its cancel listener gives the button
 * back.
 */
class LogoutMenuCancelListener implements DialogInterface.OnClickListener {

    LogoutMenuCancelListener(BugtagsFabManager fabManager) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel rather than dismiss, so the dialog's OnCancelListener runs and the unlock is
        // sent.
        dialog.cancel();
    }
}
