/*
 * Shows registration progress for RegisterActivity. Code 30000 opens a spinner dialog, and 30100,
 * 30200 and 80300 each cancel it and report success, failure or an already-registered account
 * through showMyMessage.
 */
package com.prisafen.baidumap.handler;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.prisafen.baidumap.ui.activity.RegisterActivity;

public class RegisterHandler extends Handler {
    private RegisterActivity activity;
    /**
     * One dialog reused across attempts; it is created in the constructor and does not close on a
     * touch outside it.
     */
    private ProgressDialog pd;

    public RegisterHandler(RegisterActivity activity) {

        this.activity = activity;
        pd = new ProgressDialog(activity);
        pd.setCanceledOnTouchOutside(false);}
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int type = msg.what;
        switch (type) {
            case 30000://正在注册新用户
                pd.setMessage("正在注册新用户");
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.show();
                break;
            case 30100://注册成功
                // Every outcome cancels the dialog before messaging the user, so the spinner
                // opened by 30000 does not stay over the result.
                pd.cancel();
                activity.showMyMessage("新用户注册成功");
                break;
            case 30200://注册失败
                pd.cancel();
                activity.showMyMessage("新用户注册失败");
                break;
            case 80300://用户已存在，需要更换注册用户名
                pd.cancel();
                activity.showMyMessage("此账号已注册,请更换!");
                break;
            default:
                break;
        }
    }
}
