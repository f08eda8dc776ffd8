package com.zenvetix.jitu.view;

/**
 * One key=value pair of a WeChat pay sign.
 */
public class WXpay {
    private String key;
    private String value;

    public WXpay(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
