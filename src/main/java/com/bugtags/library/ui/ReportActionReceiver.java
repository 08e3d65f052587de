/*
 * Forwards a broadcast to its ReportFragment: the confirm action calls onConfirm, the cancel
 * action calls onCancel, and any other action is ignored.
 */
package com.bugtags.library.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bugtags.library.biz.SdkConfig;

/**
 * Routes the publish menu's confirm and cancel broadcasts to the report screen.
 */
class ReportActionReceiver extends BroadcastReceiver {

    private final ReportFragment owner;

    ReportActionReceiver(ReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The configured action string is the receiver of equals, so an intent with no action
        // matches neither branch.
        if (SdkConfig.getConfirmAction().equals(intent.getAction())) {
            owner.onConfirm();
        } else if (SdkConfig.getCancelAction().equals(intent.getAction())) {
            owner.onCancel();
        }
    }
}
