/*
 * Forwards any click on the view it is set on to the FabController's confirm action, whichever
 * view was clicked.
 */
package com.bugtags.library.fab;

import android.view.View;

/**
 * The publish menu's tick: the confirm action.
 */
class TickItemClickListener implements View.OnClickListener {

    private final FabController owner;

    TickItemClickListener(FabController fabController) {
        this.owner = fabController;
    }

    @Override
    public void onClick(View view) {
        owner.onConfirmAction();
    }
}
