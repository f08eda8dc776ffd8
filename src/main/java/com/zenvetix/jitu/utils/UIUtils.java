package com.zenvetix.jitu.utils;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import com.zenvetix.jitu.base.BaseApplication;

import java.nio.charset.Charset;

public class UIUtils {

    /**
     * The application context; it exists before any activity does.
     */
    public static Context getContext() {
        return BaseApplication.getApplication();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Decodes a Base64 (UTF-8) string, such as the WeChat pay key the server sends.
     */
    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
