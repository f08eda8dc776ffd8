/*
 * Empty abstract base activity that adds nothing beyond FragmentActivity.
 */
package com.zenvetix.jitu.base;

import android.support.v4.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {
	
}
