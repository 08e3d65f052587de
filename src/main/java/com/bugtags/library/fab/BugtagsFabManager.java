/*
 * Connects the host app's activity lifecycle, the issue pipeline and the floating button's
 * broadcasts to BugtagsService, BugtagsActivity and dialogs. The shared instance from getInstance
 * remembers the last resumed activity. The pipeline callbacks and the screen and dialog methods
 * use that activity as the context for intents and dialogs, and do nothing while it is null.
 * Lifecycle and pipeline callbacks only pass a start type to the service. Report and portal
 * broadcasts reach openScreenshotEditor and openPortal only after registerReceiver has run.
 */
package com.bugtags.library.fab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.bugtags.library.BugtagsActivity;
import com.bugtags.library.BugtagsService;
import com.bugtags.library.R;
import com.bugtags.library.biz.CaptureFiles;
import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.hock.ActivityHook;
import com.bugtags.library.issue.pipeline.PipelineTask;
import com.bugtags.library.issue.pipeline.TaskListener;
import com.bugtags.library.issue.pipeline.TaskStartListener;
import com.bugtags.library.utils.FileNames;

public class BugtagsFabManager implements ActivityHook, TaskListener, TaskStartListener {

    /**
     * Nothing in this class clears it, so after onActivityPaused it still holds that activity
     * until another one resumes. The dialog listeners in this package also start services and
     * activities through it.
     */
    Activity activity;

    private BroadcastReceiver receiver;

    public static BugtagsFabManager getInstance() {
        return FabManagerHolder.instance;
    }

    /**
     * Registers on the application context for the report and portal actions that FabController
     * broadcasts. Each call creates a new receiver.
     */
    public void registerReceiver(Application context) {
        receiver = new FabActionReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SdkConfig.getReportAction());
        intentFilter.addAction(SdkConfig.getPortalAction());
        context.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intent intent = new Intent(activity, BugtagsService.class);
        intent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_PAUSE);
        activity.startService(intent);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
        Intent intent = new Intent(activity, BugtagsService.class);
        intent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_RESUME);
        activity.startService(intent);
    }

    @Override
    public void onStart(PipelineTask task) {
        if (activity != null) {
            Intent intent = new Intent(activity, BugtagsService.class);
            intent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_SHOW_PROGRESS);
            activity.startService(intent);
        }
    }

    @Override
    public void onSuccess(PipelineTask task) {
        if (activity != null) {
            Intent intent = new Intent(activity, BugtagsService.class);
            intent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_HIDE_PROGRESS);
            activity.startService(intent);
        }
    }

    /**
     * Failure sends the same START_TYPE_HIDE_PROGRESS as success.
     */
    @Override
    public void onFailure(PipelineTask task) {
        if (activity != null) {
            Intent intent = new Intent(activity, BugtagsService.class);
            intent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_HIDE_PROGRESS);
            activity.startService(intent);
        }
    }

    /**
     * Saves to a new capture path, then opens BugtagsActivity with type 100, that path and the
     * current orientation. The save call returns before startActivity runs.
     */
    final void openScreenshotEditor() {
        if (activity != null) {
            String filePath = CaptureFiles.buildPath(FileNames.newName());
            CaptureFiles.save(activity, filePath);

            int ori = activity.getResources().getConfiguration().orientation;

            Intent intent = new Intent(activity, BugtagsActivity.class);
            intent.putExtra("type", 100);
            intent.putExtra("file_path", filePath);
            intent.putExtra("ori", ori);
            activity.startActivity(intent);
        }
    }

    /**
     * Reached from the portal menu's log out button. Confirm runs ConfirmLogoutListener, and
     * cancel and dismissal each have their own listener.
     */
    final void showLogoutConfirm() {
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(activity, R.style.BtgAlertDialog));
            builder.setMessage(R.string.btg_logout_confirm);
            // show() returns the dialog, so setCanceledOnTouchOutside applies to the shown dialog,
            // and a touch outside it runs LogoutConfirmDismissListener.
            builder.setPositiveButton(R.string.btg_global_confirm, new ConfirmLogoutListener(this))
                    .setOnCancelListener(new LogoutConfirmDismissListener(this))
                    .setNegativeButton(R.string.btg_global_cancel, new LogoutConfirmCancelListener(this))
                    .show()
                    .setCanceledOnTouchOutside(true);

            // The service gets START_TYPE_LOCK once the dialog is up, as it does for the portal
            // menu.
            Intent intent = new Intent(activity, BugtagsService.class);
            intent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_LOCK);
            activity.startService(intent);
        }
    }

    /**
     * With no access token it opens BugtagsActivity with type 300. With a token it shows a menu of
     * my issues, log out and cancel, and locks the service.
     */
    final void openPortal() {
        if (activity != null) {
            // isEmpty counts a null token as well as an empty one.
            if (TextUtils.isEmpty(SdkConfig.getAccessToken())) {
                Intent intent = new Intent(activity, BugtagsActivity.class);
                intent.putExtra("type", 300);
                activity.startActivity(intent);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(activity, R.style.BtgAlertDialog));
                builder.setMessage(R.string.btg_logout_title);
                builder.setPositiveButton(R.string.btg_logout_my_issue, new OpenMyIssueListener(this))
                        .setNeutralButton(R.string.btg_logout_do, new OpenLogoutConfirmListener(this))
                        .setOnCancelListener(new LogoutMenuDismissListener(this))
                        .setNegativeButton(R.string.btg_global_cancel, new LogoutMenuCancelListener(this))
                        .show()
                        .setCanceledOnTouchOutside(true);

                Intent intent = new Intent(activity, BugtagsService.class);
                intent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_LOCK);
                activity.startService(intent);
            }
        }
    }

}
