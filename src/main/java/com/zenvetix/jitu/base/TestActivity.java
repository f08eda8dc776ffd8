/*
 * Abstract activity that makes its whole content an anonymous LoadingUI subclass. The subclass
 * routes the view hook and the data hook to this activity's private methods, and the load starts
 * as soon as onCreate runs.
 */
package com.zenvetix.jitu.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public  abstract class TestActivity extends FragmentActivity {

	private LoadingUI mLoadingUI;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hook methods are private, so subclasses cannot override them, and this anonymous
		// LoadingUI is their only caller.
		mLoadingUI=new LoadingUI(this) {
			
			@Override
			protected View onLoadSuccessView() {
				
				return initSuccessView();
			}
			
			@Override
			protected ResultState onLoadData() {
			
				return startLoadData();
			}
		};
		/*
		 * 触发加载数据
		 */
		
		setContentView(mLoadingUI);
		mLoadingUI.loadData();

	}
/**
 * 返回加载成功后显示的视图（successView）
 */
	private View initSuccessView() {
		return null;
	}
/**
 * 开始加载数据，返回加载结果
 */
	private LoadingUI.ResultState startLoadData() {
		return LoadingUI.ResultState.SUCCESS;
	}
}
