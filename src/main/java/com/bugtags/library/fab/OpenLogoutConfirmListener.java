/*
 * Handles the portal menu's log out button by opening the confirmation dialog built in
 * BugtagsFabManager.showLogoutConfirm.
 */
package com.bugtags.library.fab;

import android.content.DialogInterface;

class OpenLogoutConfirmListener implements DialogInterface.OnClickListener {

    private final BugtagsFabManager owner;

    OpenLogoutConfirmListener(BugtagsFabManager fabManager) {
        this.owner = fabManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.showLogoutConfirm();
    }
}
