/*
 * A no-op FragmentTransactionListener that ignores every transaction and only holds a reference to
 * its host activity.
 */
package com.bugtags.library.base;

import android.support.v4.app.FragmentTransaction;

class EmptyFragmentListener implements FragmentTransactionListener {
    final BaseActivity host;

    EmptyFragmentListener(BaseActivity host) {this.host = host;}

    @Override
    public void onFragmentTransaction(BaseFragment fragment, FragmentTransaction transaction) {
    }
}
