/*
 * Shows the personal data layout under a fixed title and decides where the back control leads from
 * the "isMy" intent extra, which defaults to false when absent.
 */
package com.zenvetix.jitu.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.utils.PreferenceUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    boolean isMy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_personldata);
        x.view().inject(this);
        isMy = getIntent().getBooleanExtra("isMy",false);
        mSetting.setVisibility(View.GONE);
        mTitleName.setText("个人资料");
        // Only the back control gets a listener, so onClick handles just that id.
        mBackbtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //返回按钮
            case R.id.title_back:
                // With isMy set, the "isreg" preference is set to true and the main screen is
                // started, as RechargeSuccessActivity also does; otherwise the user center is
                // started. Neither branch finishes this screen.
                if (isMy) {
                    Intent intent5 = new Intent(this, MainActivity.class);
                    PreferenceUtils.setBoolean(this,"isreg",true);
                    startActivity(intent5);
                } else {
                    Intent intent5 = new Intent(this, UserCenterActivity.class);
                    startActivity(intent5);
                }
                break;
        }
    }
}
