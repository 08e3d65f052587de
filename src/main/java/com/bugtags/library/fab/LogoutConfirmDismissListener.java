package com.bugtags.library.fab;

/**
 * The logout confirmation went away: the button it locked is given back, as for the account
 * dialog.
 */
class LogoutConfirmDismissListener extends LogoutMenuDismissListener {

    /**
     * Adds nothing; the parent's onCancel sends the unlock.
     */
    LogoutConfirmDismissListener(BugtagsFabManager fabManager) {
        super(fabManager);
    }
}
