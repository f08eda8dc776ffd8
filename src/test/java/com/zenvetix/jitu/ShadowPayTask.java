package com.zenvetix.jitu;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only: answers Alipay payments with the status a test sets, to reach the paid branches the
 * stand-in never takes.
 */
@Implements(PayTask.class)
public class ShadowPayTask {
    static String status;

    @Implementation
    protected String pay(String orderInfo) {
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }
}
