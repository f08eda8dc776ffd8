package com.zenvetix.jitu.base;

import android.app.Application;

import org.xutils.x;

/**
 * The app's Application: starts xUtils and is the context UIUtils.getContext() hands out.
 */
public class BaseApplication extends Application {
    private static BaseApplication sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        x.Ext.init(this);
    }

    public static BaseApplication getApplication() {
        return sApplication;
    }
}
