package com.zenvetix.jitu.base;

import java.lang.reflect.Field;

/**
 * Picked up by Robolectric in place of BaseApplication. xUtils keeps the first Application in a
 * static, and Robolectric makes a new one for every test, so the static is cleared first.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        try {
            Field app = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
