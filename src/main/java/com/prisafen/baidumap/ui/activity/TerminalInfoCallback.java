/*
 * Handles the reply to the terminal-info GET request sent by TerminalQueryClickListener from
 * MainActivity. Both callbacks first clear the loading indicator the listener showed. Request
 * errors are reported only when no network is available. A successful reply is parsed and checked
 * for result "1", then the SIM info is stored on the listener's TerminalResultDatas and
 * PayPlatformActivity is started with extras built from it. The activity and the datas object are
 * shared through the listener.
 */
package com.prisafen.baidumap.ui.activity;

import android.content.Intent;

import app.core.common.util.NetworkUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSON;
import com.prisafen.baidumap.model.TerInfo;
import com.prisafen.baidumap.model.TerInfoResponse;

import okhttp3.Call;

class TerminalInfoCallback extends StringCallback {
    /**
     * Gives access to the calling activity and to the terminal record the query was made for.
     */
    final TerminalQueryClickListener listener;

    TerminalInfoCallback(TerminalQueryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Call call, Exception e,int id) {
        listener.activity.hideLoading();
        // Any error while the network is available ends silently after the indicator is hidden.
        if (!NetworkUtils.isNetAvailable(listener.activity)) {
            listener.activity.showToast("无网络连接");
        }
    }

    @Override
    public void onResponse(String response, int id) {
        listener.activity.hideLoading();
        TerInfoResponse terInfoResponse;
        try {
            terInfoResponse = JSON.parseObject(response, TerInfoResponse.class);
        } catch (RuntimeException e) {
            // A parse failure becomes null and is handled by the same failure toast as a
            // non-success result.
            terInfoResponse = null;
        }
        String result = terInfoResponse == null ? null : terInfoResponse.getResult();
        // Success is only the exact string "1"; anything else, including a missing result, shows
        // the failure toast.
        if("1".equals(result)){
            TerInfo simInfo = terInfoResponse.getDatas();

            System.out.println("result:"+simInfo.getPtoneyear());
            // Written to datas first, so the "sim_info" extra below is read back from that same
            // object.
            listener.datas.setSimInfo(simInfo);
            Intent intent = new Intent();
            intent.setClass(listener.activity, PayPlatformActivity.class);
            //终端编号
            intent.putExtra("sn", listener.datas.getSn());
            //SIM卡号
            intent.putExtra("sim", listener.datas.getSim());
            intent.putExtra("name", listener.datas.getTname());
            intent.putExtra("tid", listener.datas.getT_id());
            System.out.println("price:"+listener.datas.getSimInfo().getPtoneyear());
            // Fixed to false on this path.
            intent.putExtra("flag", false);
            intent.putExtra("sim_info", listener.datas.getSimInfo());
            //卡到期时间
            intent.putExtra("endtime",listener.datas.getEndtime());
            //车联网到期时间
            intent.putExtra("wlkendtime", listener.datas.getAutotime());
            //下发次数
            intent.putExtra("sendtimes",simInfo.getSendtimes());
            listener.activity.startActivity(intent);
        }else{
            listener.activity.showToast("加载失败");
        }
    }
}
