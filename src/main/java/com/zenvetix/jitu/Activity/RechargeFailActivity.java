/*
 * Shows a failure result after a top-up with the title bar's back and settings controls hidden;
 * its one action, the retry button, finishes the screen. When RechargeActivity opened it for a
 * plain failure, the recharge screen stayed open underneath, so retry returns to the recharge
 * form. After a pending result the recharge screen was finished, so retry lands on whatever screen
 * preceded it.
 */
package com.zenvetix.jitu.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RechargeFailActivity extends BaseActivity {

    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    @ViewInject(R.id.recharge_fail_again)
    private Button mReAgain;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_fail);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        mBackbtn.setVisibility(View.GONE);
        mSetting.setVisibility(View.GONE);
        mTitleName.setText("充值失败");
        mReAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
