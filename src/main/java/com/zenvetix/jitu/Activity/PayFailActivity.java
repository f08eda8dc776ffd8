/*
 * Shows the payment failure screen with a plain title bar. Back goes to MainActivity and "pay
 * again" opens NowPayActivity, and both actions close this screen, so it is not left on the back
 * stack.
 */
package com.zenvetix.jitu.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetix.jitu.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PayFailActivity extends Activity {
    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    @ViewInject(R.id.pay_fail_again)
    private Button mPayAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payfail);
        x.view().inject(this);
        initview();
    }

    /**
     * Hides the settings button of the shared title bar. Nothing is passed to MainActivity or
     * NowPayActivity, so they get no order data from here.
     */
    private void initview() {
        mBackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayFailActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mSetting.setVisibility(View.GONE);
        mTitleName.setText("支付失败");
        mPayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayFailActivity.this, NowPayActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
