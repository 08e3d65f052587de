package com.bugtags.library.fab;

import android.view.View;

/**
 * A tap on the background outside the open menu closes it.
 */
class CloseTriggerClickListener implements View.OnClickListener {

    private final FabController owner;

    CloseTriggerClickListener(FabController fabController) {
        this.owner = fabController;
    }

    @Override
    public void onClick(View view) {
        // Collapses only: no cancel action runs, unlike the cross.
        owner.onMenuCollapse();
    }
}
