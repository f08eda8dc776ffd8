/*
 * Shows the delivery-address screen with its title set to "收货地址" and the settings button hidden.
 * Tapping the add-address text opens AddAddressActivity, and the back area closes this screen.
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

public class OrderAddressActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.title_back)
    private RelativeLayout mtitle_back;
    @ViewInject(R.id.title_setting_btn)
    private Button mtitle_setting_btn;
    @ViewInject(R.id.title_tv)
    private TextView mtitle_tv;
    @ViewInject(R.id.tv_addaddress)
    private TextView mtv_addaddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_address);
        // Fields bind only after the layout is set, and initView uses them straight away.
        x.view().inject(this);
        initView();
    }

    private void initView() {
        mtv_addaddress.setOnClickListener(this);
        mtitle_back.setOnClickListener(this);
        mtitle_tv.setText("收货地址");
        mtitle_setting_btn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addaddress://添加新地址
                // This screen is not finished, so returning from AddAddressActivity lands back
                // here.
                Intent intent1 = new Intent(this, AddAddressActivity.class);
                startActivity(intent1);
                break;
            case R.id.title_back://返回
                // Closes this activity and returns to whatever screen launched it.
                finish();
                break;
            default:
                break;
        }
    }
}
