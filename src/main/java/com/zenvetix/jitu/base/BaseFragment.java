package com.zenvetix.jitu.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view is a LoadingUI: onStartLoadData starts loading, and onInitSuccessView
 * builds the view shown once the data is there.
 */
public abstract class BaseFragment extends Fragment {
    private LoadingUI mLoadingUI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLoadingUI = new LoadingUI(getActivity()) {
            @Override
            protected View onLoadSuccessView() {
                return onInitSuccessView();
            }

            @Override
            protected ResultState onLoadData() {
                return onStartLoadData();
            }
        };
        mLoadingUI.loadData();
        return mLoadingUI;
    }

    public void updateView(LoadingUI.ResultState state) {
        mLoadingUI.refreshState(state);
    }

    protected abstract LoadingUI.ResultState onStartLoadData();

    protected abstract View onInitSuccessView();
}
