/*
 * Runs the device list on TrackFragment through one shared, non-cancelable progress dialog. When
 * loading completes, it marks every row collapsed, stores that map in MainApplication and hands
 * the car list to the fragment. Other codes page to the next result set, rerun the fragment's
 * server query, pass search results to the fragment, or show a no-result dialog built from a
 * three-string array. The fragment must already be attached, because the constructor casts its
 * activity to MainTabActivity and uses it for the dialog, SystemUtil and the application object.
 */
package com.prisafen.baidumap.handler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.prisafen.baidumap.application.MainApplication;
import com.prisafen.baidumap.fragment.TrackFragment;
import com.prisafen.baidumap.main.MainTabActivity;
import com.prisafen.baidumap.model.Car;
import com.prisafen.baidumap.model.Constant;
import com.prisafen.baidumap.model.SettingElement;
import com.prisafen.baidumap.util.SystemUtil;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class TrackHandler extends Handler {
    SystemUtil systemUtil = null;
    MainApplication mainApp = null;
    /**
     * One dialog shared by all cases; the loading, parsing and search cases reuse it and only
     * change its text.
     */
    ProgressDialog pd = null;

    TrackFragment fragment;
    MainTabActivity activity;


    public TrackHandler(TrackFragment fragment) {
        this.fragment = fragment;
        // getActivity() must return a MainTabActivity here, or the cast fails during construction.
        activity = (MainTabActivity) fragment.getActivity();
        pd = new ProgressDialog(activity);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        systemUtil = new SystemUtil(fragment.getActivity());
        mainApp = (MainApplication) activity.getApplication();
    }

    @Override
    public void handleMessage(Message msg) {
        int type = msg.what;
        switch (type) {
            case 1000:// 数据加载中
                // The static flag Constant.isDialogShowing is set whenever this loading dialog
                // opens.
                Constant.isDialogShowing = true;
                pd.setMessage("正在读取车辆信息,请稍等...");
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.show();
                break;
            case 1002:
                if (pd != null) {
                    pd.dismiss();
                }

                // Each index of the car list gets a false entry: a list of 3 cars writes keys 0, 1
                // and 2. The map is never cleared, so keys from an earlier, longer list stay in
                // it.
                List<Car> carList = mainApp.getCarList();
                if (carList != null) {
                    for (int i = 0; i < carList.size(); i++) {
                        fragment.hashMap.put(i, false);// 默认每一项折叠
                    }
                }
                // The map is stored in MainApplication even when carList is null, but the list
                // view is built only for a non-null list.
                mainApp.setHashMap(fragment.hashMap);
                if (carList != null) {
                    fragment.setHouseListView(carList);
                }

                break;
            case 2001:
            case 3000:
                if (pd != null) {
                    pd.dismiss();
                }
                break;
            case 1003:// 没有搜索到数据的情况处理
                if (pd != null) {
                    pd.dismiss();
                }
                QueryResultNone(Constant.Dialog_Query_Result_None);// 搜索设备无结果提示框
                Constant.isDialogShowing = true;
                break;
            case 1004:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String s = (String) bundle.get("title");
                    long timecost = (Long) bundle.get("timecost");
                }

                break;
            case 1005:
                // Parses the SOAP result already held on the fragment, not msg.obj; the dialog
                // stays open and switches to the parsing text.
                fragment.parseData(fragment.soapObject);
                if (pd != null) {
                    pd.setMessage("正在解析车辆信息,请稍等...");
                }
                break;
            case 7000:
                // The next page is the current page plus one, e.g. "2" becomes "3"; the page
                // string must be numeric or parseInt throws NumberFormatException. A new
                // SettingElement replaces the old one before the query runs.
                int pageNum = Integer.parseInt(fragment.se.getCurrentPage()) + 1;// 获取当前页号，然后加1
                fragment.se = new SettingElement("5", pageNum + "", "0", mainApp.getUserID(), "tname asc", "");
                fragment.queryServer();
                break;
            case 3002:
                if (pd != null) {
                    pd.dismiss();
                }
                break;
            case 91000:
                fragment.queryServer();
                break;


            case 80400:
                pd.setMessage("正在搜索设备,请稍后");
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.show();
                break;
            case 80500:
                // msg.obj must be the SoapObject search result; the dialog is dismissed only after
                // the fragment has processed it.
                fragment.getSearchTerm((SoapObject) msg.obj);
                pd.dismiss();
                break;
            case 80600:
                pd.dismiss();
                Toast toast = Toast.makeText(activity, "没有相关设备!", Toast.LENGTH_SHORT);
                // The toast is centred on screen instead of appearing at the default position.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            case 91200:// 设备列表显示失败
                if (pd != null) {
                    pd.dismiss();
                }
                fragment.showDataFailed();
                break;
            default:
                break;
        }
    }

    public Dialog dialog;

    /**
     * dialogMsg supplies the title, message and button label at indices 0, 1 and 2, so it needs at
     * least three entries. The button listener does nothing, so pressing the button just closes
     * the dialog.
     */
    public void QueryResultNone(String[] dialogMsg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(dialogMsg[0]);
        builder.setMessage(dialogMsg[1]);

        // 设置一个PositiveButton
        builder.setPositiveButton(dialogMsg[2], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // 显示出该对话框
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
