/*
 * Hosts four bottom tabs, home, classify, cart and my, and swaps the matching fragment into
 * home_content when a RadioGroup button is checked. initView runs on every onStart, so each return
 * to this activity re-reads the "isreg" preference and the "iscart" extra. mCurrentSelectTab holds
 * the checked button id, or 0 before the first tab is shown. Both initView and the listener update
 * it before checking a button, so the listener skips a second replace.
 */
package com.zenvetix.jitu.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.fragment.CartFragment;
import com.zenvetix.jitu.fragment.ClassifyFragment;
import com.zenvetix.jitu.fragment.HomeFragment;
import com.zenvetix.jitu.fragment.MyFragment;
import com.zenvetix.jitu.utils.PreferenceUtils;

import org.xutils.x;

public class MainActivity extends BaseActivity {

    private RadioGroup mRadioGroup;
    private FragmentManager mFrmanager;
    private FragmentTransaction mTransaction;
    /**
     * 0 means no tab has been shown yet; after the first initView it always holds one of the four
     * button ids.
     */
    private int mCurrentSelectTab = 0;
    //系统首页
    public static final String TAG_HOME = "tab_home";
    //系统分类页
    public static final String TAG_CLASSIFY = "tab_Classify";
    //系统购物车
    public static final String TAG_CART = "tab_cart";
    //系统我的
    public static final String TAG_MY = "tab_my";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //没有Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        x.view().inject(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Running here instead of in onCreate lets a flag set by another screen, such as "isreg"
        // from LoginActivity, switch the tab when this activity returns.
        initView();
    }
    /**
     * 初始化view
     */
    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.tab_radiogroup);
        Intent intent = getIntent();
        boolean isreg = PreferenceUtils.getBoolean(MainActivity.this, "isreg", false);
        boolean iscart = intent.getBooleanExtra("iscart", false);

        //得到FragmentManager
        mFrmanager = getSupportFragmentManager();
        mTransaction = mFrmanager.beginTransaction();
        // tab页面切换监听
        mRadioGroup.setOnCheckedChangeListener(new TabCheckedListener());
        // isreg takes priority over the other cases and is cleared at once, so each time the flag
        // is set it forces the My tab once.
        if (isreg) {
            //注册完成后跳转到我的页面
            mTransaction.replace(R.id.home_content, new MyFragment(),TAG_MY);
            mCurrentSelectTab = R.id.content_rb_my;
            PreferenceUtils.setBoolean(MainActivity.this,"isreg",false);
        } else if (iscart && mCurrentSelectTab == 0) {
            //点击购物车
            mTransaction.replace(R.id.home_content, new CartFragment(),TAG_CART);
            mCurrentSelectTab = R.id.content_rb_cart;
        }else if (mCurrentSelectTab == 0){
            //默认显示Home界面，从其他页面返回时保留当前tab
            mTransaction.replace(R.id.home_content, new HomeFragment(),TAG_HOME);
            mCurrentSelectTab = R.id.content_rb_home;
        }
        //设置tab默认选择的按钮
        ((RadioButton) findViewById(mCurrentSelectTab)).setChecked(true);
        mTransaction.commit();
    }


    /**
     * 内部类切换tab页
     */
    private class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Skips a reload when the checked id equals the current tab, as happens for the
            // setChecked calls made after each switch.
            if (mCurrentSelectTab != checkedId) {
                mTransaction = mFrmanager.beginTransaction();
                switch (checkedId) {
                    case R.id.content_rb_home ://首页
                        mCurrentSelectTab = R.id.content_rb_home;
                        mTransaction.replace(R.id.home_content, new HomeFragment(),TAG_HOME);
                        mTransaction.commit();
                        break;
                    case R.id.content_rb_classify://分类
                        mCurrentSelectTab = R.id.content_rb_classify;
                        mTransaction.replace(R.id.home_content,new ClassifyFragment(),TAG_CLASSIFY);
                        mTransaction.commit();
                        break;
                    case R.id.content_rb_cart://购物车
                        mCurrentSelectTab = R.id.content_rb_cart;
                        mTransaction.replace(R.id.home_content,new CartFragment(),TAG_CART);
                        mTransaction.commit();
                        break;
                    case R.id.content_rb_my: //我的
                        mCurrentSelectTab = R.id.content_rb_my;
                        mTransaction.replace(R.id.home_content,new MyFragment(),TAG_MY);
                        mTransaction.commit();
                        break;
                }
                //设置tab选择的按钮
                ((RadioButton) findViewById(mCurrentSelectTab)).setChecked(true);

            }
        }
    }
}
