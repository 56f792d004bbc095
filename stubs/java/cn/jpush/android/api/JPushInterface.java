// Stand-in for the JPush client (push service not served): setting an alias reports, on the main thread, that it
// failed (code -1: no push service), so nothing pretends to be registered.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    public static final int NO_PUSH_SERVICE = -1;

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(NO_PUSH_SERVICE, alias, null);
            }
        });
    }
}
