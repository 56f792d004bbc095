/*
 * Dispatches result codes posted to this handler to the order screen, OrderActivity. Each msg.what
 * value selects a reaction: a toast, a call back into the activity, or a change to one of its
 * widgets. Many cases read fields straight off the activity (pd, so, oil_switch, MyDialog,
 * confirm_btn, cancel_btn, tmTxt), so the activity must have created them before the matching
 * message is posted. msg.obj carries the payload, and its expected type depends on the code: a
 * SoapObject for 80100 and 81000, a String or any object whose toString is shown for most others.
 * Codes not listed fall to default and are ignored.
 */
package com.prisafen.baidumap.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.main.OrderActivity;

import org.ksoap2.serialization.SoapObject;

/***
 * 指令处理handler
 *
 */
public class OrderHandler extends Handler {
    /**
     * The screen every case acts on; set once in the constructor and kept for the handler's whole
     * life.
     */
    private OrderActivity activity;

    public OrderHandler(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 80100:// 获取结果
                // msg.obj must be a SoapObject here, or the cast throws ClassCastException before
                // parserData runs.
                activity.parserData((SoapObject) msg.obj);// 解析数据
                break;
            case 81000:// 接收到下发成功的命令

                activity.getStateSuccess((SoapObject) msg.obj);
                // The dialog is dismissed first and its text is changed afterwards, so the next
                // time pd is shown it already reads the waiting-for-feedback message; isShowing
                // avoids dismissing a dialog that is already closed.
                if (activity.pd.isShowing()) {
                    activity.pd.dismiss();
                }
                activity.pd.setMessage("等待指令反馈,请稍等...");

                break;

            case 58000:
                // The power-off and cancel cases pass the activity's own so field rather than
                // msg.obj, so the request data must already be stored on the activity when these
                // codes arrive.
                activity.offPower(activity.so);
                break;
            case 59000:
                activity.cancelOffPower(activity.so);
                break;

            case 50700:
                Toast.makeText(activity, "休眠命令下发成功!", Toast.LENGTH_SHORT).show();

                break;
            case 50800:
                Toast.makeText(activity, "休眠关闭命令下发成功!", Toast.LENGTH_SHORT).show();
                break;
            case 50900:
                if (activity.pd.isShowing()) {
                    activity.pd.dismiss();
                }
                Toast.makeText(activity, "设置失败!", Toast.LENGTH_SHORT).show();
                break;
            case 50300:// 保存电话号码
                Toast.makeText(activity, "车主号码已设置!", Toast.LENGTH_SHORT).show();
                activity.telSuccess();
                break;
            case 20500:
                Toast.makeText(activity, "车主号码设置失败!", Toast.LENGTH_SHORT).show();
                break;
            case 60100:
                Toast.makeText(activity, "重启命令下发成功!", Toast.LENGTH_SHORT).show();
                break;
            case 60200:
                Toast.makeText(activity, "重启命令下发失败!", Toast.LENGTH_SHORT).show();
                break;
            case 61000:
                // The text of msg.obj is appended to the fixed prefix, so obj must be non-null
                // here.
                Toast.makeText(activity, "设备已" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 50500:
                Toast.makeText(activity, "车主号码已清除!", Toast.LENGTH_SHORT).show();
                activity.telSuccess();
                break;
            case 50600:
                Toast.makeText(activity, "车主号码清楚失败!", Toast.LENGTH_SHORT).show();
                break;
            case 56000:
                activity.setShake(activity.so);
                break;
            case 57000:
                activity.closeShake(activity.so);
                break;
            case 56100:
                Toast.makeText(activity, "联系电话有误!", Toast.LENGTH_SHORT).show();
                break;
            case 56200:
                Toast.makeText(activity, "请输入电话号码!", Toast.LENGTH_SHORT).show();
                break;
            case 50230:
                // 50230 turns the oil switch on and 50210 turns it off; only the switch state
                // changes and no toast is shown.
                activity.oil_switch.setmSwitchOn(true);
                break;
            case 50210:
                activity.oil_switch.setmSwitchOn(false);
                break;
            case 50000:
                // Closes the activity's dialog and restyles the confirm button; 50100 below does
                // the same for the cancel button with a different drawable.
                activity.MyDialog.dismiss();
                activity.confirm_btn.setBackgroundResource(R.drawable.textview_up2);
                break;
            case 50100:
                activity.MyDialog.dismiss();
                activity.cancel_btn.setBackgroundResource(R.drawable.textview_up);
                break;
            case 89800:
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();

                activity.setSpeedAlarm();
                break;
            case 89700:
                if (activity.pd.isShowing()) {
                    activity.pd.dismiss();
                }
                // The same dialog reset as in 81000 runs before the speed-alarm call, and then the
                // text of msg.obj is handed to showArea.
                activity.pd.setMessage("等待指令反馈,请稍等...");
                activity.setSpeedAlarm();
                activity.showArea(msg.obj.toString());
                break;
            case 90500:
                activity.showArea(msg.obj.toString());
                Toast.makeText(activity, "区域报警设置成功!", Toast.LENGTH_LONG).show();
                break;
            case 90600:
                Toast.makeText(activity, "区域报警设置失败!", Toast.LENGTH_LONG).show();
                break;
            case 60400:
                Toast.makeText(activity,
                        "1".equals(msg.obj.toString()) ? "围栏开启失败" : "围栏关闭失败", Toast.LENGTH_LONG).show();
                break;
            case 89900:
                Toast.makeText(activity,
                        "1".equals(msg.obj.toString()) ? "围栏开启成功" : "围栏关闭成功", Toast.LENGTH_LONG).show();
                break;
            case 89300:
                activity.wxDialog();
                break;
            case 89400:
                activity.goSetShake();
                break;
            case 90100:
                activity.goFence();
                break;
            case 90200:
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
            case 90300:
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
            case 60000: {
                // msg.obj is expected as "message#option". For example, "OK#2" toasts OK and
                // labels item02_txt as any-number monitoring; option 1 gives owner-only
                // monitoring, and any other option shows monitoring off. A string without '#' is
                // only toasted.
                TextView item02Text = (TextView) activity.findViewById(R.id.item02_txt);
                String content = (String) msg.obj;
                if (content.contains("#")) {
                    String[] strs = ((String) msg.obj).split("#");
                    Toast.makeText(activity, strs[0], Toast.LENGTH_LONG).show();
                    String option = strs[1];
                    if ("1".equals(option)) {
                        item02Text.setText("仅车主号码监听");
                    } else if ("2".equals(option)) {
                        item02Text.setText("任意号码监听");
                    } else {
                        item02Text.setText("监听关闭");

                    }
                } else {
                    Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 86000: {
                String content = (String) msg.obj;
                Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
                // The owner-number success callback runs only when the server text contains 保存
                // (save); other replies produce just the toast.
                if (content.contains("保存")) {
                    activity.telSuccess();
                }
                break;
            }
            case 86100: {
                String content = (String) msg.obj;
                if (content.contains("#")) {
                    String[] strs = ((String) msg.obj).split("#");
                    // Same "message#value" format as 60000, but the second part is shown verbatim
                    // in item02_txt instead of being mapped to a label.
                    Toast.makeText(activity, strs[0], Toast.LENGTH_LONG).show();
                    TextView item02Text = (TextView) activity.findViewById(R.id.item02_txt);
                    item02Text.setText(strs[1]);
                } else {
                    Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 87300:
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
                break;
            case 89000:
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
                break;
            case 86200: {
                // Unlike 60000 and 86100 there is no '#' check, so the string must carry a second
                // part for strs[1] to exist. A value of "0" shows real-time positioning; any other
                // value n shows an update every n hours, e.g. "OK#4" gives 4小时更新一次.
                String[] strs = ((String) msg.obj).split("#");
                Toast.makeText(activity, strs[0], Toast.LENGTH_LONG).show();
                if ("0".equals(strs[1])) {
                    activity.tmTxt.setText("实时定位");
                } else {
                    activity.tmTxt.setText(strs[1] + "小时更新一次");
                }
                break;
            }
            case 86300:
                Toast.makeText(activity, "命令设置失败!", Toast.LENGTH_LONG).show();
                if (activity.pd.isShowing()) {
                    activity.pd.dismiss();
                }
                break;
            case 91300: {
                String[] strs = ((String) msg.obj).split("#");
                Toast.makeText(activity, strs[0], Toast.LENGTH_LONG).show();
                // "1" selects the emergency-positioning label and any other value the dormant-mode
                // label; the string needs the same two-part form as 86200.
                if ("1".equals(strs[1])) {
                    activity.tmTxt.setText("紧急定位");
                } else {
                    activity.tmTxt.setText("潜伏模式");
                }
                break;
            }
            case 91400:
                Toast.makeText(activity, "命令设置失败!", Toast.LENGTH_LONG).show();
                break;
            case 50240:
                // Only closes the progress dialog; nothing is shown to the user.
                if (activity.pd.isShowing()) {
                    activity.pd.dismiss();
                }
                break;
            default:
                break;
        }
    }

}
