/*
 * Updates the map tracking screen, TrackMapActivity. It shows a loading dialog, and once data is
 * loaded it shows the panel, places the car overlay and rebuilds the info popup at the car's
 * position. Other codes fill the popup's address text, report wake-up command progress and
 * results, display alarm text and restart the activity's data timer. BaseHandler.handleMessage
 * runs before the switch, and pd is a dialog field inherited from BaseHandler that is created
 * here.
 */
package com.prisafen.baidumap.handler;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.main.TrackMapActivity;
import com.prisafen.baidumap.util.SharedPerenceHelper;
import com.prisafen.baidumap.util.SystemUtil;

/**
 * 设备地图追踪视图handler
 */
public class TrackMapHandler extends BaseHandler {
    SystemUtil systemUtil = null;
    /**
     * Opens the preferences store named "CarGps" on the application context.
     */
    SharedPerenceHelper preferenceHelper = null;


    TrackMapActivity activity;

    public TrackMapHandler(TrackMapActivity activity) {
        super(activity);
        this.activity = activity;
        pd = new ProgressDialog(activity);
        pd.setCancelable(false);
        pd.setCancelable(false);
        systemUtil = new SystemUtil(activity);
        preferenceHelper = new SharedPerenceHelper(activity.getApplicationContext(), "CarGps");
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int type = msg.what;
        switch (type) {
            case 1000://正在加载数据
                if (pd != null) {
                    pd.setMessage("正在加载车辆信息,请稍等...");
                    pd.show();
                }
                break;
            case 1002://数据加载完成
                if (pd != null) {
                    pd.dismiss();
                }

                activity.showPanel();
                // initOverlayItem returns a latitude that initPopview needs, so the overlay must
                // be placed before the popup is rebuilt.
                double mLatitude = activity.initOverlayItem(activity.carPoint);
                if (activity.popView != null)// 在数据加载时，也要先删除，这样可以实时更新位置
                {
                    activity.mMapView.removeView(activity.popView);
                }
                activity.initPopview(activity.carPoint, mLatitude);
                break;
            case 1005:
                if (pd != null) {
                    pd.setMessage("正在解析车辆信息,请稍等...");
                }
                break;

            case 4600:
                // Requires popView to exist, so 4600 must arrive after 1002 has built the popup.
                TextView address = (TextView) activity.popView.findViewById(R.id.ecar_tv_address_values);
                String addtxt = activity.address;
                // An empty address or "find error" is replaced by a no-data text, and a doubled
                // 北京市北京市 is cut to one, e.g. "北京市北京市海淀区" becomes "北京市海淀区".
                if ("".equals(addtxt) || "find error".equals(addtxt)) {
                    addtxt = "没有取到数据";
                }
                if (addtxt.indexOf("北京市北京市") != -1) {// 去掉重复的城市名
                    addtxt = addtxt.replaceAll("北京市北京市", "北京市");
                }
                address.setText(addtxt);
                break;

            case 5000:
                Bundle bundle = msg.getData();
                String str = (String) bundle.get("location");

                break;
            case 5001:

                bundle = msg.getData();
                str = (String) bundle.get("location");

                break;
            case 82000:// 唤醒命令请求已提交
                // Submission goes to showCallSleepDialog, while the send-success and send-failure
                // codes below go to showCallSleepResult.
                activity.showCallSleepDialog("唤醒命令已提交,请稍等几分钟!");
                break;
            case 83000:// 唤醒命令下发成功
                activity.showCallSleepResult("唤醒命令已下发,请稍等几分钟!");
                break;
            case 84000:// 唤醒命令下发失败
                activity.showCallSleepResult("唤醒命令已下发失败,稍后请重试!");
                break;
            case 88000:// 判断界面上的信息是否已显示
                activity.isPanelShow();
                break;
            case 90400:// 处理报警界面消息
                // The text of msg.obj is passed on as the alarm content, so obj must be non-null.
                activity.showAlarmContent(msg.obj.toString());
                break;
            case 91200:
                if (pd != null) {
                    pd.dismiss();
                }
                break;
            case 91500:
                activity.getDataTimer();
                break;
            default:
                break;
        }
    }

}
