/*
 * Handles the server reply to the overspeed alarm request sent by SpeedAlarmClickListener. On
 * result "1" it reports success, stores the entered speed as speedLimit, sets pendingAco to "1"
 * and refreshes the speed alarm view. Any other result shows a failure message, and a network
 * error calls showNetError.
 */
package com.prisafen.baidumap.ui.activity;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class SpeedAlarmCallback extends StringCallback {
    final SpeedAlarmClickListener listener;
    final String speed;

    SpeedAlarmCallback(SpeedAlarmClickListener clickHandlerRef, String str) {
        this.listener = clickHandlerRef;
        this.speed = str;
    }

    @Override
    public void onError(Call call, Exception exception, int code) {
        this.listener.activity.showNetError();
    }

    @Override
    public void onResponse(String response, int code) {
        if ("1".equals(JSON.parseObject(response).getString("result"))) {
            this.listener.activity.showErrorMessage("超速报警设置成功!");
            // Reads the speed back from the dialog's input field, which still holds the value that
            // was validated and sent.
            this.listener.activity.speedLimit = this.listener.speedInput.getText().toString();
            System.out.println("speed:" + this.listener.activity.speedLimit);
            this.listener.activity.pendingAco = "1";
            this.listener.activity.updateSpeedAlarmView(this.speed);
            return;
        }
        this.listener.activity.showErrorMessage("超速报警设置失败!");
    }
}
