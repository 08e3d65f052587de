/*
 * Forwards any click on the view it is set on to the FabController's cancel action, whichever view
 * was clicked.
 */
package com.bugtags.library.fab;

import android.view.View;

/**
 * The publish menu's cross: the cancel action.
 */
class CrossItemClickListener implements View.OnClickListener {

    private final FabController owner;

    CrossItemClickListener(FabController fabController) {
        this.owner = fabController;
    }

    @Override
    public void onClick(View view) {
        owner.onCancelAction();
    }
}
