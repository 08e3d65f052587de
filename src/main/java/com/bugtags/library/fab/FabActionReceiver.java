/*
 * Routes the report and portal broadcasts registered by BugtagsFabManager.registerReceiver to its
 * openScreenshotEditor and openPortal.
 */
package com.bugtags.library.fab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.utils.Logger;

class FabActionReceiver extends BroadcastReceiver {

    private final BugtagsFabManager owner;

    FabActionReceiver(BugtagsFabManager fabManager) {
        this.owner = fabManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log(this, "receive");
        if (intent != null) {
            String action = intent.getAction();
            // An action that matches neither configured action does nothing.
            if (SdkConfig.getReportAction().equals(action)) {
                owner.openScreenshotEditor();
            } else if (SdkConfig.getPortalAction().equals(action)) {
                owner.openPortal();
            }
        }
    }
}
