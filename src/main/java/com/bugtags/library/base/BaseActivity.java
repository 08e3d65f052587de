/*
 * Shows the fragment that a FragmentInfo describes and remembers it as the current one, so that it
 * can refuse a back press. If no instance is given, the fragment is built from its class.
 */
package com.bugtags.library.base;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Hosts the library's fragments; back is refused while the current fragment disallows it.
 */
public class BaseActivity extends FragmentActivity {
    private BaseFragment currentFragment;

    public void showFragment(FragmentInfo info) {
        BaseFragment fragment = info.fragment;
        if (fragment == null) {
            try {
                // The class needs a public no-argument constructor. Both a failed creation and a
                // failed cast are caught here and rethrown as IllegalArgumentException.
                fragment = (BaseFragment) info.fragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + info.fragmentClass, e);
            }
        }
        fragment.applyFragmentInfo(info);
        fragment.onBeforeEnter(info);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentTransactionListener listener = info.listener != null ? info.listener : new EmptyFragmentListener(this);
        // The listener gets the transaction before the replace is added to it, so its changes
        // apply to this change of fragment.
        listener.onFragmentTransaction(fragment, transaction);
        transaction.replace(info.containerId, fragment);
        if (info.addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // commit runs later, on the main thread, so currentFragment can name a fragment that is
        // not attached yet.
        currentFragment = fragment;

        fragment.onAfterEnter(info);
    }

    @Override
    public void onBackPressed() {
        // Before any fragment has been shown, back works as usual.
        if (currentFragment == null || currentFragment.allowsBack()) {
            super.onBackPressed();
        }
    }
}
