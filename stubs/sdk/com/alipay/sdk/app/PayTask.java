package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK and its payment service are not rebuilt here).
 * It never pays: every call answers as the SDK does when the user cancels, resultStatus 6001.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        Log.i("PayTask", "stand-in, not paid: " + orderInfo);
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
