package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's factory (WeChat is not rebuilt here). The API it makes acts as if
 * WeChat is not installed: it logs what it is given and answers false.
 */
public class WXAPIFactory {
    private static final String TAG = "WXAPI";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i(TAG, "registerApp " + id + ", WeChat not installed");
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.i(TAG, "sendReq appId=" + req.appId + " partnerId=" + req.partnerId + " prepayId=" + req.prepayId
                        + " package=" + req.packageValue + " nonceStr=" + req.nonceStr + " timeStamp=" + req.timeStamp
                        + " sign=" + req.sign + ", WeChat not installed");
                return false;
            }
        };
    }
}
