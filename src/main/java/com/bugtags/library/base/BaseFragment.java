/*
 * Base class for the SDK's fragments. onCreateView inflates the layout named by getLayoutId, makes
 * it fill its parent when it has no layout params, attaches a touch listener and hands the view to
 * setupView. The container ID and arguments arrive through applyFragmentInfo rather than through
 * the fragment's own argument bundle.
 */
package com.bugtags.library.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    public FragmentHelper fragmentHelper;
    protected Bundle arguments;
    protected ViewGroup contentView;
    protected int containerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        fragmentHelper = new FragmentHelper(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflating with a null parent attaches no layout params to the root, so the next check
        // fills them in.
        contentView = (ViewGroup) inflater.inflate(getLayoutId(), null);
        if (contentView.getLayoutParams() == null) {
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View.OnTouchListener listener = getTouchListener();
        // A subclass overrides getTouchListener to replace the default FragmentTouchListener.
        contentView.setOnTouchListener(listener != null ? listener : new FragmentTouchListener(this));
        setupView(contentView, savedInstanceState);
        return  contentView;
    }

    /**
     * The cast is unchecked, so the fragment must be hosted by a BaseActivity.
     */
    public BaseActivity getHostActivity(){
        return (BaseActivity) getActivity();
    }


    public void applyFragmentInfo(FragmentInfo info) {
        this.arguments = info.arguments;
        this.containerId = info.containerId;
    }

    protected abstract void setupView(ViewGroup parentView, Bundle savedInstanceState);

    protected View.OnTouchListener getTouchListener(){
        return  null;
    }

    public boolean allowsBack(){
        return true;
    }

    public void onBeforeEnter(FragmentInfo info) {

    }

    public void onAfterEnter(FragmentInfo info) {

    }

    protected abstract int getLayoutId();
}
