/*
 * Drives the load cycle of the other-track screen. Code 1000 shows a non-cancelable progress
 * dialog; 1002 hides it and then has OtherTrackActivity refresh its address, marker and readouts
 * before starting its animation. Codes 91500 and 91100 forward to the activity's data fetch and
 * its hiding of the top view. Each message goes through BaseHandler.handleMessage before this
 * switch.
 */
package com.prisafen.baidumap.handler;

import android.app.ProgressDialog;
import android.os.Message;

import com.prisafen.baidumap.main.OtherTrackActivity;

public class OtherTrackHandler extends BaseHandler {

    /**
     * Typed as OtherTrackActivity so that activity-specific methods can be called; the constructor
     * also stores it in the inherited activity field.
     */
    public OtherTrackActivity activity;
    private ProgressDialog pd;


    public OtherTrackHandler(OtherTrackActivity activity) {
        super(activity);
        super.activity = activity;
        this.activity = activity;

        pd = new ProgressDialog(activity);
        pd.setCancelable(false);
        pd.setCancelable(false);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case 1000:// 正在加载数据
                if (pd != null) {
                    pd.setMessage("正在加载车辆信息,请稍等...");
                    pd.show();
                }
                break;
            case 1002:// 数据加载完成
                if (pd != null) {
                    pd.dismiss();
                }
                activity.setAddress();
                activity.setMarker();
                activity.showSF();
                activity.showVoltage();
                activity.showSpeed();
                activity.showEle();
                // The animation starts only after the address, marker and readouts have been set
                // from the loaded data.
                activity.runAnimate();
                break;

            case 91500:
                activity.getTermData();
                break;

            case 91100:
                activity.hiddenTop();
                break;
            default:
                break;
        }
    }

}
