/*
 * Opens either the report or the login fragment in the same container, picked by the integer
 * "type" extra, and shows nothing for any other type. Neither fragment goes on the back stack. The
 * report screen also fixes the orientation from the "ori" extra.
 */
package com.bugtags.library;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bugtags.library.base.BaseActivity;
import com.bugtags.library.base.FragmentInfo;
import com.bugtags.library.ui.LoginFragment;
import com.bugtags.library.ui.ReportFragment;

/**
 * The library's own screens, chosen by the "type" extra: 100 the report screen, 300 the login.
 */
public class BugtagsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btg_activity);
        // With no extras, an empty bundle reads type 0, so the activity shows no fragment instead
        // of failing on a null bundle.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (extras.getInt("type") == 100) {
            // Any ori other than landscape, including a missing one read as 0, locks the screen to
            // portrait.
            setRequestedOrientation(extras.getInt("ori") == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showFragment(FragmentInfo.create(null, ReportFragment.class, extras, R.id.btg_container, false));
        } else if (extras.getInt("type") == 300) {
            showFragment(FragmentInfo.create(null, LoginFragment.class, extras, R.id.btg_container, false));
        }
    }
}
