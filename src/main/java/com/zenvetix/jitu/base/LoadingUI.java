/*
 * Switches one FrameLayout between a centred ProgressBar and a view the subclass supplies;
 * loadData feeds the state onLoadData returns into refreshState, which callers may also invoke
 * later with a fresh state.
 */
package com.zenvetix.jitu.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows a progress view while loading. The success view is built once, on the first SUCCESS;
 * later SUCCESS states only show it again.
 */
public abstract class LoadingUI extends FrameLayout {

    public enum ResultState {
        LOADING, SUCCESS
    }

    private View mLoadingView;
    private View mSuccessView;

    public LoadingUI(Context context) {
        super(context);
        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void loadData() {
        refreshState(onLoadData());
    }

    public void refreshState(ResultState state) {
        if (state == ResultState.SUCCESS && mSuccessView == null) {
            mSuccessView = onLoadSuccessView();
            addView(mSuccessView);
        }
        // For a non-null state exactly one child ends up visible: LOADING shows the progress bar
        // and hides any success view, SUCCESS does the reverse; a null state hides both.
        mLoadingView.setVisibility(state == ResultState.LOADING ? VISIBLE : GONE);
        if (mSuccessView != null) {
            mSuccessView.setVisibility(state == ResultState.SUCCESS ? VISIBLE : GONE);
        }
    }

    protected abstract View onLoadSuccessView();

    protected abstract ResultState onLoadData();
}
