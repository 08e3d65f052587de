package com.bugtags.library.fab;

import android.view.View;

/**
 * The default menu's report item: the report action, then the publish menu.
 */
class ReportItemClickListener implements View.OnClickListener {

    private final FabController owner;

    /**
     * Holds the controller that every tap on the report item is sent to.
     */
    ReportItemClickListener(FabController fabController) {
        this.owner = fabController;
    }

    @Override
    public void onClick(View view) {
        owner.onReportAction();
    }
}
