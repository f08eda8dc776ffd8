/*
 * Shows the details of one refund: onCreate reads the refund id from the launching Intent, and
 * getRefundInfo posts it with the stored token to the refund-info endpoint. The JSON reply is
 * parsed with Gson into RefundInfoBean, and its info part fills the status, time, amount, reason
 * and remark views. Up to three timeline rows are filled from the action list, and the connecting
 * lines are shown to match how many actions came back. On error a toast is shown, and the title
 * back button finishes the screen.
 */
package com.zenvetix.jitu.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.bean.RefundInfoBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.utils.Constants;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CheckRefundActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers pass the refund id; it is read once in onCreate.
     */
    public static final String REFUNDID = "refundId";
    String refundId;
    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @ViewInject(R.id.tv_refundinfo_id)
    private TextView id;
    @ViewInject(R.id.tv_refundinfo_statust1)
    private TextView t1;
    @ViewInject(R.id.tv_refundinfo_statust2)
    private TextView t2;
    @ViewInject(R.id.tv_refundinfo_statust3)
    private TextView t3;
    @ViewInject(R.id.tv_refundinfo_statusc1)
    private TextView c1;
    @ViewInject(R.id.tv_refundinfo_statusc2)
    private TextView c2;
    @ViewInject(R.id.tv_refundinfo_statusc3)
    private TextView c3;
    @ViewInject(R.id.line2)
    private TextView l2;
    @ViewInject(R.id.line3)
    private TextView l3;
    @ViewInject(R.id.tv_refundinfo_status)
    private TextView status;
    @ViewInject(R.id.tv_refundinfo_committime)
    private TextView commitTime;
    @ViewInject(R.id.tv_refundinfo_number)
    private TextView refundNumber;
    @ViewInject(R.id.tv_refundinfo_money)
    private TextView refundMoney;
    @ViewInject(R.id.tv_refundinfo_reason)
    private TextView reason;
    @ViewInject(R.id.tv_refundinfo_des)
    private TextView des;
    @ViewInject(R.id.tv_refundinfo_message)
    private TextView message;
    /**
     * Info part of the last successful response; it is assigned only in onSuccess.
     */
    private RefundInfoBean.InfoEntity mdatas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkrefund);
        // Injection must follow setContentView so the @ViewInject fields resolve against this
        // layout; initView dereferences them right after.
        x.view().inject(this);
        // Read before initView because getRefundInfo sends it as the refundId body parameter; a
        // missing extra sends null.
        refundId = getIntent().getStringExtra(REFUNDID);
        initView();
    }

    private void initView() {
        mSetting.setVisibility(View.GONE);
        mTitleName.setText("查看退款/退货");
        mBackbtn.setOnClickListener(this);
        getRefundInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    //进入页面直接请求退款详情
    private void getRefundInfo() {
        String getRefundInfoUrl = Constants.REFUND_INFO;
        RequestParams refundInfoParams = new RequestParams(getRefundInfoUrl);
        refundInfoParams.addBodyParameter("token", PreferenceUtils.getString(UIUtils.getContext(), "token"));
        refundInfoParams.addBodyParameter("refundId", refundId);
        x.http().post(refundInfoParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RefundInfoBean refundInfoBean = gson.fromJson(result, RefundInfoBean.class);
                mdatas = refundInfoBean.getInfo();
                id.setText(mdatas.getRefundSn());
                // The status arrives as a string and is parsed to an int, so a non-numeric value
                // throws NumberFormatException here. Codes 1 and 5 get the same label, and a code
                // outside -1..6 leaves the status view's text unchanged.
                switch (Integer.parseInt(mdatas.getRefundStatus())) {
                    case -1:
                        status.setText("审核未通过");
                        break;
                    case 0:
                        status.setText("待审核");
                        break;
                    case 1:
                        status.setText("待退款");
                        break;
                    case 2:
                        status.setText("退款中");
                        break;
                    case 3:
                        status.setText("已退款");
                        break;
                    case 4:
                        status.setText("退款失败");
                        break;
                    case 5:
                        status.setText("待退款");
                        break;
                    case 6:
                        status.setText("取消退款");
                        break;
                }
                commitTime.setText(mdatas.getRefundTime());
                refundNumber.setText(mdatas.getRefundNum());
                refundMoney.setText(mdatas.getRefundMoney());
                reason.setText(mdatas.getRefundReasons());
                des.setText(mdatas.getDescription());
                message.setText(mdatas.getRefundMark());
                //判断时间线操作个数，进行相应显示
                l2.setVisibility(View.GONE);
                l3.setVisibility(View.GONE);
                if (mdatas.getAction().size() == 2) {
                    l2.setVisibility(View.VISIBLE);
                }
                if (mdatas.getAction().size() == 3) {
                    l2.setVisibility(View.VISIBLE);
                    l3.setVisibility(View.VISIBLE);
                }
                // The first row is filled unconditionally, so the response needs at least one
                // action; an empty list throws IndexOutOfBoundsException here.
                t1.setText(mdatas.getAction().get(0).getAddTime());
                c1.setText(mdatas.getAction().get(0).getFrontRemark());
                // The size check guards get(1); a null entry is skipped and the row keeps its
                // layout text.
                if (mdatas.getAction().size() > 1 && mdatas.getAction().get(1) != null) {
                    t2.setText(mdatas.getAction().get(1).getAddTime());
                    c2.setText(mdatas.getAction().get(1).getFrontRemark());
                }
                if (mdatas.getAction().size() > 2 && mdatas.getAction().get(2) != null) {
                    t3.setText(mdatas.getAction().get(2).getAddTime());
                    c3.setText(mdatas.getAction().get(2).getFrontRemark());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The detail views keep their layout text; only the toast tells the user the load
                // failed.
                UIUtils.showToast(UIUtils.getContext(), "加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
