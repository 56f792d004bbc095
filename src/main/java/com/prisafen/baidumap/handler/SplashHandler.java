/*
 * Routes the splash screen after an automatic login attempt. On failure (30000) it shows an error
 * string and opens LoginActivity with AutoLogin set to false; on success (30001) it stops the
 * loading view and opens MainTabActivity. Both paths start the next screen with
 * FLAG_ACTIVITY_NEW_TASK and then finish SplashActivity, so the splash screen is not left behind.
 */
package com.prisafen.baidumap.handler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.adapter.LoadingView;
import com.prisafen.baidumap.main.MainTabActivity;
import com.prisafen.baidumap.main.SplashActivity;
import com.prisafen.baidumap.ui.activity.LoginActivity;
import com.prisafen.baidumap.util.SystemUtil;

public class SplashHandler extends BaseHandler{
    SplashActivity activity;
    /**
     * Created in the constructor from the splash activity; this handler uses only its isStop flag.
     */
    private LoadingView main_LoadingView;
    public SplashHandler(SplashActivity activity) {
        this.activity=activity;
        super.activity=activity;
        main_LoadingView=new LoadingView(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int type=msg.what;
        switch (type) {
            case 30000://账号或密码不对,自动登录失败
                SystemUtil.showMessage(activity, R.string.login_idorpwd_wrong);
                Intent idorpass = new Intent(activity, LoginActivity.class);
                idorpass.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle b = new Bundle();
                // The flag is carried in a Bundle copied onto the intent, so LoginActivity finds
                // it under the key "AutoLogin".
                b.putBoolean("AutoLogin", false);
                idorpass.putExtras(b);
                activity.startActivity(idorpass);
                activity.finish();
                break;
            case 30001://登录成功
                // The loading view is marked stopped before the splash screen is left.
                main_LoadingView.isStop = true;
                Intent result = new Intent(activity, MainTabActivity.class);
                result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(result);
                activity.finish();
                break;
            default:
                break;
        }

    }

}
