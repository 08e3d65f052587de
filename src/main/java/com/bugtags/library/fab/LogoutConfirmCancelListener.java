package com.bugtags.library.fab;

import android.content.DialogInterface;

/**
 * The logout confirmation's Cancel: cancels the dialog, so its cancel listener gives the button
 * back.
 */
class LogoutConfirmCancelListener implements DialogInterface.OnClickListener {

    LogoutConfirmCancelListener(BugtagsFabManager fabManager) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel, not dismiss: only cancel runs the dialog's OnCancelListener, which sends the
        // unlock.
        dialog.cancel();
    }
}
