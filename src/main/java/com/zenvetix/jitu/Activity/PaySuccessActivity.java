/*
 * Shows the confirmation screen after a payment. It hides the title bar's back and settings
 * controls, then posts the saved token to the address list endpoint and fills four text views from
 * the address at the saved index. initview reads the index and token from preferences before
 * setAddress starts the request, so setAddress depends on that order. One button goes home and
 * closes this screen; the other opens the order details screen and leaves this one on the stack.
 */
package com.zenvetix.jitu.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.bean.AddresListBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.utils.Constants;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PaySuccessActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.pay_sc_backhome)
    private Button mBackHome;
    @ViewInject(R.id.pay_sc_look)
    private Button mlookorder;
    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    @ViewInject(R.id.pay_success_consignee)
    private TextView mConsignee_tv;
    @ViewInject(R.id.pay_success_phone_num)
    private TextView mMobie_tv;
    @ViewInject(R.id.pay_success_localtion)
    private TextView mLocaltion_tv;
    @ViewInject(R.id.pay_success_ar)
    private TextView mAddress_tv;
    /**
     * Index into the server's address list, read from the "arposition" preference with 0 as the
     * default; it is reset to 0 when it falls outside the returned list.
     */
    private int mPosintion;
    /**
     * Session token from preferences, sent as the "token" body parameter of the address request.
     */
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        x.view().inject(this);
        initview();
        setOnlistener();
    }

    private void setOnlistener() {
        mBackHome.setOnClickListener(this);
        mlookorder.setOnClickListener(this);
    }

    private void initview() {
        mBackbtn.setVisibility(View.GONE);
        mSetting.setVisibility(View.GONE);
        mTitleName.setText("支付成功");
        mPosintion = PreferenceUtils.getInt(this, "arposition", 0);
        mToken = PreferenceUtils.getString(this, "token");
        setAddress();
    }

    private void setAddress() {
        String addressURL = Constants.ADDRESS_LIST;
        RequestParams addParams = new RequestParams(addressURL);
        addParams.addBodyParameter("token", mToken);
        x.http().post(addParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                AddresListBean addresListBean = gson.fromJson(result, AddresListBean.class);
                List<AddresListBean.RecaddressListEntity> recaddressList = addresListBean.getRecaddressList();
                // Example: a stored index of 3 with two addresses returned gives 3 >= 2, so the
                // first address (index 0) is shown instead.
                if (mPosintion >= recaddressList.size()) {//所选地址已删除
                    mPosintion = 0;
                }
                // All four fields read the same entry, so name, mobile, localtion and address
                // always come from one address.
                mConsignee_tv.setText(recaddressList.get(mPosintion).getName());
                mMobie_tv.setText(recaddressList.get(mPosintion).getMobile());
                mLocaltion_tv.setText(recaddressList.get(mPosintion).getLocaltion());
                mAddress_tv.setText(recaddressList.get(mPosintion).getAddress());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only shows a toast; the four address views keep whatever the
                // layout gives them.
                UIUtils.showToast(PaySuccessActivity.this, "加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returning home finishes this screen, so Back from the main screen does not come back
            // to the payment result.
            case R.id.pay_sc_backhome:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.pay_sc_look:
                Intent intent1 = new Intent(this, Orderparticulars.class);
                startActivity(intent1);
                break;
        }
    }
}
