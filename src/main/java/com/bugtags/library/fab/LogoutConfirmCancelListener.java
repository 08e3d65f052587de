package com.bugtags.library.fab;

import android.content.DialogInterface;

/**
 * The logout confirmation's Cancel: cancels the dialog, so its cancel listener gives the button
 * back.
 */
class LogoutConfirmCancelListener implements DialogInterface.OnClickListener {

    private final BugtagsFabManager owner;

    LogoutConfirmCancelListener(BugtagsFabManager fabManager) {
        this.owner = fabManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
