/*
 * Shows the phone-binding screen: onCreate inflates the layout, lets xUtils fill the @ViewInject
 * fields, hides the title bar's right button, sets the title and wires the back area to this
 * listener.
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

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bingdingphone);
        // Must run after setContentView so the injected views exist; the back area, the only case
        // onClick handles, just closes the screen.
        x.view().inject(this);

        mSetting.setVisibility(View.GONE);
        mTitleName.setText("绑定手机");
        mBackbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
        }
    }
}
