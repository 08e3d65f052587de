package com.bugtags.library.fab;

import android.view.View;

/**
 * The default menu's user item: the portal action.
 */
class UserItemClickListener implements View.OnClickListener {

    private final FabController owner;

    UserItemClickListener(FabController fabController) {
        // Holds the controller that every tap on the user item is sent to.
        this.owner = fabController;
    }

    @Override
    public void onClick(View view) {
        owner.onPortalAction();
    }
}
