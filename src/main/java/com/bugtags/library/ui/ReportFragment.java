/*
 * Shows the screenshot named by the file_path argument with a description field, and registers a
 * ReportActionReceiver on the activity for the confirm and cancel actions. Confirm queues the
 * creation of an issue with a ReportIssueCallback carrying the path and the text. Cancel deletes
 * the screenshot file. Both then send a reset start to BugtagsService and finish the activity, and
 * onDestroy unregisters the receiver.
 */
package com.bugtags.library.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bugtags.library.BugtagsService;
import com.bugtags.library.R;
import com.bugtags.library.base.BaseFragment;
import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.issue.relay.IssueReporter;

import java.io.File;

/**
 * The report screen: the screenshot and a description. The publish menu's tick sends them as an
 * issue, its cross drops the screenshot; either way the screen closes and the button gets its
 * default menu back.
 */
public class ReportFragment extends BaseFragment {
    private ReportActionReceiver receiver;
    private EditText description;
    private String filePath;

    @Override
    protected int getLayoutId() {
        return R.layout.btg_fragment_report;
    }

    @Override
    protected void setupView(ViewGroup parentView, Bundle savedInstanceState) {
        // The path is kept for confirm or cancel; decodeFile gives null for an unreadable file,
        // which leaves the image view empty.
        filePath = arguments.getString("file_path");
        ((ImageView) parentView.findViewById(R.id.btg_snapshot)).setImageBitmap(BitmapFactory.decodeFile(filePath));
        description = (EditText) parentView.findViewById(R.id.btg_description);

        receiver = new ReportActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(SdkConfig.getConfirmAction());
        filter.addAction(SdkConfig.getCancelAction());
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset stop a second onDestroy, or one where setupView never ran, from
        // unregistering twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    final void onConfirm() {
        // The description is read at the moment of confirming, not later when the issue is built.
        IssueReporter.getInstance().createIssueAsync(1,
                new ReportIssueCallback(filePath, description.getText().toString()));
        close();
    }

    final void onCancel() {
        new File(filePath).delete();
        close();
    }

    private void close() {
        Intent intent = new Intent(getActivity(), BugtagsService.class);
        intent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_RESET);
        getActivity().startService(intent);
        getActivity().finish();
    }
}
