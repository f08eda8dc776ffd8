package com.zenvetix.jitu.utils;

/**
 * Reads the result string of the Alipay SDK, shaped resultStatus={..};memo={..};result={..}.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus={")) {
                resultStatus = item.substring("resultStatus={".length(), item.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
