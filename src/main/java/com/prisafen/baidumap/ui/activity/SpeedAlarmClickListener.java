/*
 * Checks the speed typed into the alarm dialog and posts it as a JSON command for the activity's
 * terminal, with SpeedAlarmCallback handling the reply. The input must be all digits and at least
 * 20. If either check fails, a message is shown and the dialog stays open.
 */
package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.core.common.util.SystemUtils;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

class SpeedAlarmClickListener implements View.OnClickListener {
    final AnotherOrderActivity activity;
    final EditText speedInput;
    final Dialog dialog;

    SpeedAlarmClickListener(AnotherOrderActivity activity, EditText etSpeed, Dialog dialog) {
        this.activity = activity;
        this.speedInput = etSpeed;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String enteredSpeed = this.speedInput.getText().toString();
        // Without flags, \d matches ASCII digits only, so empty text, signs, spaces and decimals
        // are all rejected here.
        if (!enteredSpeed.matches("\\d+")) {
            this.activity.showErrorMessage("请填写正确的数字");
        } else if (20 > Integer.parseInt(enteredSpeed)) {
            this.activity.showErrorMessage("报警值不能设置低于20km/h");
        } else {
            // The dialog closes only for valid input, and before the request is sent.
            this.dialog.dismiss();
            JSONObject payload = new JSONObject();
            payload.put("t_id", this.activity.terminalData.getT_id());
            payload.put("vip_id", this.activity.terminalData.getVip_id());
            payload.put("sn", this.activity.terminalData.getSn());
            payload.put("tname", this.activity.terminalData.getTname());
            System.out.println("isExist;" + this.activity.csFlag);
            payload.put("iscs", this.activity.csFlag);
            // aco is sent as "1", the same value the callback stores in pendingAco on success.
            payload.put("aco", "1");
            payload.put("spe", enteredSpeed);
            payload.put("jm", SystemUtils.secretStr(this.activity.terminalData.getT_id()));
            OkHttpUtils.postString().url("http://api.tracking.example/Command/upOrAddCS").mediaType(MediaType.parse("application/json; charset=utf-8")).content(payload.toString()).build().execute(new SpeedAlarmCallback(this, enteredSpeed));
        }
    }
}
