/*
 * Click handler for the terminal query dialog in MainBaiDuActivity. It closes the dialog, shows a
 * loading indicator and sends a GET request keyed by the terminal's serial number.
 * BaiduTerminalInfoCallback handles the reply and hides the indicator. It reads the activity,
 * dialog and terminal data back through this object's package-visible fields.
 */
package com.prisafen.baidumap.ui.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import com.prisafen.baidumap.model.TerminalResultDatas;

import java.util.HashMap;
import java.util.Map;

class BaiduTerminalQueryClickListener implements View.OnClickListener {
    final MainBaiDuActivity activity;
    final AlertDialog dialog;
    final TerminalResultDatas datas;

    BaiduTerminalQueryClickListener(MainBaiDuActivity activity, AlertDialog dialog, TerminalResultDatas datas) {
        this.activity = activity;
        this.dialog = dialog;
        this.datas = datas;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the request starts, so it is already gone whatever the
        // outcome.
        dialog.dismiss();
        // Must come before the request; both callback paths call hideLoading to clear it.
        activity.showLoading("加载中···");
        // The "vid" preference is sent as the "vip_id" parameter.
        String carid = activity.prefs.getString("vid");
        Map<String, String> params = new HashMap<String, String>();
        String terminal_sn = datas.getSn();
        params.put("sn", terminal_sn);
        params.put("vip_id", carid);
        // 加密
        String jamStr = SystemUtils.secretStr(terminal_sn);
        // The "jm" parameter is derived from the same serial number sent as "sn", so both come
        // from datas.getSn().
        params.put("jm", jamStr);
        GetBuilder getBuilder = OkHttpUtils.get().url("https://api.terminal.example/Terminal/bcx_selTerInfo");
        // Passing this listener lets the callback reach the activity and datas after the
        // asynchronous reply arrives.
        getBuilder.params(params).build().execute(new BaiduTerminalInfoCallback(this));
    }
}
