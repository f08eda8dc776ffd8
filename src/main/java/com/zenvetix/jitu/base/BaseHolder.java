package com.zenvetix.jitu.base;

import android.view.View;

/**
 * A piece of the home page: builds its view once, then shows whatever data it is given.
 */
public abstract class BaseHolder<T> {
    private View mRootView;

    public BaseHolder() {
        mRootView = initView();
    }

    public View getRootView() {
        return mRootView;
    }

    public void setData(T data) {
        refreshUI(data);
    }

    protected abstract View initView();

    protected abstract void refreshUI(T data);
}
