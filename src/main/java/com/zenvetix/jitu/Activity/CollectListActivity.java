/*
 * Hosts the favourites list: it sets the title bar and passes the token from the launching Intent
 * as an argument to a CollectContentFragment placed in the container. The back button finishes the
 * screen.
 */
package com.zenvetix.jitu.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.fragment.CollectContentFragment;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CollectListActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG_CONTENT = "content";
    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.title_setting_btn)
    private Button mTitle_setting_btn;
    @ViewInject(R.id.title_tv)
    private TextView mTitle_tv;
    /**
     * Token taken from the launching Intent and forwarded unchanged to the fragment.
     */
    private String mToken;
    private CollectContentFragment mCcFragment;
    private FragmentTransaction mTransaction;
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mycollect);
        x.view().inject(this);
        // initView must run before initFragment because it sets mToken, which initFragment copies
        // into the arguments.
        initView();
        initFragment();
    }

    private void initView() {
        mToken = getIntent().getStringExtra("token");
        mBackbtn.setOnClickListener(this);
        mTitle_tv.setText("我的收藏");
        mTitle_setting_btn.setVisibility(View.GONE);
    }

    private void initFragment() {
        mCcFragment = new CollectContentFragment();
        mTransaction = getSupportFragmentManager().beginTransaction();
        // Replace, not add, so any fragment already in the container is removed, and the tag makes
        // it findable later.
        mTransaction.replace(R.id.fl_collectlist_container, mCcFragment, TAG_CONTENT);
        mBundle = new Bundle();
        mBundle.putString("token", mToken);
        // Arguments are attached before commit, while the fragment is not yet added, which is when
        // setArguments is allowed.
        mCcFragment.setArguments(mBundle);
        mTransaction.commit();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
