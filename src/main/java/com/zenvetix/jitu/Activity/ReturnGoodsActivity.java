/*
 * Shows the refund/return request screen for the order line whose recId is kept in preferences. On
 * start it posts the token and recId to the refund-show endpoint. The reply fills the goods views
 * and supplies the maximum count and the list of return reasons. The user picks a reason from a
 * single-choice dialog and types a count. Submit checks both against that reply and then posts
 * them to the refund action endpoint. The fields listPro, numMax and returnReasonId link the
 * network callbacks to the click handler, so submit checks only give useful results after the
 * first response has arrived.
 */
package com.zenvetix.jitu.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.bean.RefundGoodsBean;
import com.zenvetix.jitu.bean.RefundShowBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 申请退款/退货界面
 */

public class ReturnGoodsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.tv_reason_return)
    private TextView mTv_reason_return;
    @ViewInject(R.id.btn_submit_return)
    private Button mBtn_submit_return;
    @ViewInject(R.id.arg_goods_photo)
    private ImageView mPhoto;
    @ViewInject(R.id.arg_goods_name)
    private TextView mGoods_name;
    @ViewInject(R.id.arg_goods_norms)
    private TextView mGoods_norms;
    @ViewInject(R.id.arg_goods_price)
    private TextView mGoods_price;
    @ViewInject(R.id.arg_goods_number)
    private TextView mGoods_number;
    @ViewInject(R.id.et_return_nums)
    private EditText mEt_return_nums;

    /**
     * Reason choices from the refund-show reply, kept in the order received, because the dialog's
     * item index is used directly as an index into this list. It stays empty if that request
     * fails, and the dialog then shows no items.
     */
    private List<ReasonReturn> listPro = new ArrayList<ReasonReturn>();
    private String recId;
    /**
     * Upper bound for the return count, parsed from the reply's maxNum. It stays 0 until the reply
     * arrives, so any submit made before then fails the over-quantity check.
     */
    private int numMax;
    /**
     * Count parsed from the input box at submit time and sent as the "number" parameter.
     */
    private int numWrite;
    /**
     * Reason id sent as "reason". The value 0 also means that no reason has been picked yet, and
     * submit is refused while it is 0.
     */
    private int returnReasonId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods);
        x.view().inject(this);
        initview();
        Log.v("ljx", recId);
    }

    //初始化界面
    private void initview() {
        // recId must be loaded before getReturnPage runs, because both requests send it.
        recId = PreferenceUtils.getString(this, "recId");
        mSetting.setVisibility(View.GONE);
        mTitleName.setText("申请退款/退货");
        mBackbtn.setOnClickListener(this);
        mBtn_submit_return.setOnClickListener(this);
        mTv_reason_return.setOnClickListener(this);
        System.out.print(recId);
        getReturnPage();
    }

    //获取订单数据页
    private void getReturnPage() {
        String refundURL = Constants.REFUND_REFUNDSHOW;
        RequestParams rfParams = new RequestParams(refundURL);
        rfParams.addBodyParameter("token", PreferenceUtils.getString(UIUtils.getContext(), "token"));
        rfParams.addBodyParameter("recId", recId);
        x.http().post(rfParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RefundShowBean refundShowBean = gson.fromJson(result, RefundShowBean.class);
                RefundShowBean.DataEntity data = refundShowBean.getData();
                x.image().bind(mPhoto, data.getPhoto());
                mGoods_name.setText(data.getName());
                // maxNum arrives as a string and is used three ways: shown as a label, prefilled
                // in the count box and parsed into numMax. For example, "3" gives the label "x3",
                // prefills 3 and sets numMax to 3.
                mGoods_number.setText("x" + data.getMaxNum());
                mGoods_price.setText("￥ " + data.getPrice());
                mEt_return_nums.setText(data.getMaxNum());
                numMax = Integer.parseInt(data.getMaxNum());
                for (int i = 0; i < data.getReason().size(); i++) {
                    // The reason entry's name becomes the key and its value becomes the label
                    // shown in the dialog. The key is later parsed as the numeric reason id.
                    listPro.add(new ReasonReturn(data.getReason().get(i).getName(),
                            data.getReason().get(i).getValue()));
                }
                if (data.getNormsValue() != null && data.getNormsValue().size() > 0) {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load only shows a toast, so numMax stays 0 and the reason list stays
                // empty.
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

    //申请退款/退货提交订单数据页
    private void commitReturn() {
        String commitReturnUrl = Constants.REFUND_ACTION;
        // Count and reason id go out as strings, together with the same token and recId used for
        // loading.
        RequestParams commitReturnParams = new RequestParams(commitReturnUrl);
        commitReturnParams.addBodyParameter("token", PreferenceUtils.getString(UIUtils.getContext(), "token"));
        commitReturnParams.addBodyParameter("recId", recId);
        commitReturnParams.addBodyParameter("number", String.valueOf(numWrite));
        commitReturnParams.addBodyParameter("reason", String.valueOf(returnReasonId));
        x.http().post(commitReturnParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                RefundGoodsBean commitBean = new Gson().fromJson(result, RefundGoodsBean.class);
                // Any resCode other than "SUCCESS" shows the server's resMsg and leaves the user
                // on this screen to try again.
                if (!commitBean.getResCode().equals("SUCCESS")) {
                    UIUtils.showToast(UIUtils.getContext(), commitBean.getResMsg());
                    return;
                }
                UIUtils.showToast(UIUtils.getContext(), "请求退款成功");
                // This activity is not finished here, so pressing back on the refund info screen
                // returns to this form.
                Intent intent = new Intent(ReturnGoodsActivity.this, RefundinfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reason_return:
                // The dialog's items are built in listPro order, so the callback's which value is
                // also the index of the chosen ReasonReturn.
                show_select_address("请选择原因", listPro, this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ReasonReturn address = listPro.get(which);
                        String reason = address.getValue();
                        mTv_reason_return.setText(reason);
                        // The label goes to the text view, and the entry's key is parsed into the
                        // id that submit checks and sends.
                        returnReasonId = Integer.parseInt(listPro.get(which).getKey());
                        // A single-choice dialog stays open after a tap, so it has to be dismissed
                        // here.
                        dialog.cancel();
                    }
                });
                break;

            case R.id.btn_submit_return:
                // The empty check must come before parseInt, because parseInt("") would throw a
                // NumberFormatException.
                if (mEt_return_nums.length() == 0) {
                    UIUtils.showToast(UIUtils.getContext(), "请输入退货数量");
                    break;
                }
                numWrite = Integer.parseInt(mEt_return_nums.getText().toString());
                // A count of 0 is rejected with the same message as an empty box.
                if (numWrite < 1) {
                    UIUtils.showToast(UIUtils.getContext(), "请输入退货数量");
                    break;
                }
                // Counts above the purchased quantity are refused too; numMax comes from the last
                // refundShow response.
                if (numWrite > numMax) {
                    UIUtils.showToast(UIUtils.getContext(), "退货数量超过了购买数量");
                    break;
                }
                // Before any pick, returnReasonId keeps its default of 0, so this check blocks
                // submission without a reason.
                if (returnReasonId == 0) {
                    UIUtils.showToast(UIUtils.getContext(), "请选择退货理由");
                    break;
                }
                // The refund info screen opens once the server has accepted the request.
                commitReturn();
                break;

            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * Labels are copied in list order so that dialog positions match list positions. The -1
     * argument starts the dialog with no item checked, and the listener receives every tap.
     */
    public void show_select_address(String title, List<ReasonReturn> list, Activity activity, DialogInterface.OnClickListener post) {
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ReasonReturn address = list.get(i);
            items[i] = address.getValue();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title).setSingleChoiceItems(items, -1, post).create().show();
    }

    /**
     * Pairs a reason's key (parsed later as the reason id) with the label shown to the user.
     */
    class ReasonReturn {
        private String key;
        private String value;

        public ReasonReturn(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
