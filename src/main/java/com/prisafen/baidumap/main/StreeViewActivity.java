/*
 * An Activity subclass that adds nothing and keeps all inherited behavior.
 */
package com.prisafen.baidumap.main;

import android.app.Activity;

public class StreeViewActivity extends Activity {
	
}
