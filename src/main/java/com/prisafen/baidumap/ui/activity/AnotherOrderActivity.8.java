package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import app.core.common.util.SystemUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Screen that sets up a terminal's command dialogs from terminalData: alarm mode, report interval,
 * fence state, and sending commands to the server.
 */
public class AnotherOrderActivity extends BaseActivity {
    private TitleView titleView;

    private ImageView alarmState;

    private TextView tvWL;

    /**
     * 电子围栏警报
     **/
    public SlipButton sbFenceState;
    public SlipButton tvChangeTel;

    private RelativeLayout rl_fence_layout;

    /**
     * Set to the same value as effectiveTime when the interval options are built.
     */
    String savedTime;

    TerminalResultDatas terminalData;
    /**
     * Starts at "09:00" and is replaced by the terminal's display time in setupTimeOptions.
     */
    String effectiveTime = "09:00";

    /**
     * 显示报警模式
     *
     * @param dialog
     */
    private void setupAlarmView(Dialog dialog) {
        String model = terminalData.getZdmode();
        String m = terminalData.getModel();
        if ("ET02DPLUS".equals(m) || "GT03DMINI+".equals(m) || "ET02D+".equals(m)
                || "ET08".equals(m) || "ET08E".equals(m) || "ET08+".equals(m)
                || "ET08A".equals(m)  || "ET08B".equals(m) || "ET08C".equals(m) || "ET08D".equals(m)
                || "ET08F".equals(m) || "GT02D+".equals(m) || "GT02DE".equals(m)
                || "ET02D4G".equals(m) || "ET02E4G".equals(m) || "GT02D4G".equals(m)||"ET08+".equals(m)
                ||"ET02D通用版".equals(m)||"ET02D通用版免装卡".equals(m)||"GT02D通用版".equals(m)||"ET02D专用".equals(m)||"ET02D电动车".equals(m)
                ||"智能锂电".equals(m)
                ) {
            // This list is almost entirely a subset of the outer one. These models get the
            // do-not-disturb row added while keeping the warn row.
            if("GT02D通用版".equals(m)||"ET02D4G".equals(m) || "ET02E4G".equals(m) || "GT02D4G".equals(m)||//勿扰功能
                    "ET08".equals(m) || "ET08E".equals(m) || "ET08+".equals(m)
                    || "ET08A".equals(m)  || "ET08B".equals(m) || "ET08C".equals(m) || "ET08D".equals(m)
                    || "ET08F".equals(m) || "GT02D+".equals(m) || "GT02DE".equals(m) ||  "ET02D通用版".equals(m)||"ET02D通用".equals(m)||"ET02D专用".equals(m)||"ET02D通用版免装卡".equals(m)){

                dialog.findViewById(R.id.x15).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.rl_not_disturb).setVisibility(View.VISIBLE);
            }
            boolean isNoDis = false;
            // These three models show do-not-disturb and also hide rl_warn. ET08+ is in the list
            // above too, so it ends with the warn row hidden.
            if ("GT03DMINI+".equals(m) || "ET02D+".equals(m) || "ET08+".equals(m)) {
                isNoDis = true;
                //勿扰
                dialog.findViewById(R.id.x15).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.rl_not_disturb).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.rl_warn).setVisibility(View.GONE);
            }

            // Models in isNoDis always take their mode from zdmode, whatever that bit of stat
            // holds. Others need the bit set. stat must parse as a decimal int, or parseInt
            // throws.
            if ((Integer.parseInt(terminalData.getStat()) & 0x20000) != 0 || isNoDis) {
                System.out.println("zdmodel:" + model);
                // A null or empty mode and any unmatched mode all fall back to the GB option. The
                // contains checks run in order, so a mode holding both "JJ" and "BZ" selects JJ.
                if (model == null || "".equals(model)) {//GB
                    highlightSelectedOption(dialog, (ImageView) dialog.findViewById(R.id.iv_gb_state));
                    ((ImageView) dialog.findViewById(R.id.img_gb)).setBackgroundResource(R.drawable.on_gb);
                } else if (model.contains("JJ")) {
                    highlightSelectedOption(dialog, (ImageView) dialog.findViewById(R.id.iv_jj_state));
                    ((ImageView) dialog.findViewById(R.id.img_jj)).setBackgroundResource(R.drawable.on_jj);
                } else if (model.contains("BZ")) {
                    highlightSelectedOption(dialog, (ImageView) dialog.findViewById(R.id.iv_bz_state));
                    ((ImageView) dialog.findViewById(R.id.img_bz)).setBackgroundResource(R.drawable.on_bz);
                } else if (model.contains("WR")) {
                    highlightSelectedOption(dialog, (ImageView) dialog.findViewById(R.id.iv_wr_state));
                    ((ImageView) dialog.findViewById(R.id.img_wr)).setBackgroundResource(R.drawable.on_wr);
                } else {
                    highlightSelectedOption(dialog, (ImageView) dialog.findViewById(R.id.iv_gb_state));
                    ((ImageView) dialog.findViewById(R.id.img_gb)).setBackgroundResource(R.drawable.on_gb);
                }
            } else {
                highlightSelectedOption(dialog, (ImageView) dialog.findViewById(R.id.iv_gb_state));
                ((ImageView) dialog.findViewById(R.id.img_gb)).setBackgroundResource(R.drawable.on_gb);
            }
        } else {
            // Models outside the list get a two-choice open/close layout. rl_fence_layout is an
            // activity view, not a dialog view, so hiding it outlasts the dialog.
            rl_fence_layout.setVisibility(View.GONE);
            dialog.findViewById(R.id.line).setVisibility(View.GONE);

            ((TextView) dialog.findViewById(R.id.btn2)).setText("开启");
            ((TextView) dialog.findViewById(R.id.btn3)).setText("关闭");

            TextView o = (TextView) dialog.findViewById(R.id.open_hint);
            TextView c = (TextView) dialog.findViewById(R.id.close_hint);
            // ET02D and H7 get the repeating re-arm text. GT03D gets the base text plus the
            // power-saving note. Every other model gets the base text.
            o.setText(!"ET02D".equals(m) && !"H7".equals(m)
                    ? "GT03D".equals(m)
                    ? "开启后，静止状态下5分钟后，进入设防状态，检测到震动后自动触发报警。省电工作模式下此功能无法使用。"
                    : "开启后，静止状态下5分钟后，进入设防状态，检测到震动后自动触发报警。"
                    : "开启后，检测到震动后自动触发报警。5分钟后再次设防，检测到震动后再次触发，如此循环。为防止报警过多对您造成困扰，建议您只在车辆停止状态下启用。");
            c.setVisibility(View.GONE);
            // Only two states exist here: BZ when the bit is set, GB otherwise.
            if ((Integer.parseInt(terminalData.getStat()) & 0x20000) != 0) {
                highlightSelectedOption(dialog, (ImageView) dialog.findViewById(R.id.iv_bz_state));
                ((ImageView) dialog.findViewById(R.id.img_bz)).setBackgroundResource(R.drawable.on_bz);
            } else {
                highlightSelectedOption(dialog, (ImageView) dialog.findViewById(R.id.iv_gb_state));
                ((ImageView) dialog.findViewById(R.id.img_gb)).setBackgroundResource(R.drawable.on_gb);
            }
            
        }
        String countBJ = terminalData.getCountBJ();
        // The digit check keeps null and non-numeric counts away from parseInt. At 200 or more, a
        // prompt offers to reset the count.
        if (countBJ != null && countBJ.matches("\\d+")) {
            if (Integer.parseInt(countBJ) >= 200) {
                final Dialog dialog1 = myShowDialog(R.layout.dialog_base);
                ((TextView) dialog1.findViewById(R.id.tv_title)).setText("提示");
                ((TextView) dialog1.findViewById(R.id.tv_content)).setText("您当月报警电话次数已满200次，系统暂停电话报警，如需继续使用，请点击清零按钮");
                ((ImageButton) dialog1.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                ((TextView) dialog1.findViewById(R.id.tv_sure)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                        //清零请求
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("sn", terminalData.getSn());
                        // The request carries the serial number and a value derived from it by
                        // SystemUtils.secretStr.
                        jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                        OkHttpUtils
                                .postString()
                                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                .url("http://api.example/Command/upCountBJ").content(jsonObject.toString()).build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        showNetError();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        JSONObject object = JSON.parseObject(response);
                                        "1".equals(object.get("result").toString());
                                    }
                                });
                    }
                });
            }
        }

        //如果电话模式接听次数不少于10次
        String countJT = terminalData.getCountJT();
        // Ten or more answered calls lock the phone-alert switch. The switch is forced off, the
        // row is greyed, and tapping the row shows a notice instead.
        if (countJT != null && countJT.matches("\\d+")) {
            int jtCount = Integer.parseInt(countJT);
            // These lookups use the activity layout, not the dialog.
            RelativeLayout order_item10 = (RelativeLayout) findViewById(R.id.order_item10);
            TextView changeTelView = (TextView) findViewById(R.id.tvChangeTel);
            if (jtCount >= 10) {
                order_item10.setBackgroundColor(getResources().getColor(R.color.gray));
                // The switch is only unchecked when it is on. An unchecked switch is left
                // untouched.
                if (tvChangeTel.getCheck()) {
                    tvChangeTel.setCheck(false);
                }
                tvChangeTel.setEnableSlip(false);
                changeTelView.setEnabled(false);
                order_item10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog3 = myShowDialog(R.layout.sleep_hint);
                        ((Button) dialog3.findViewById(R.id.call_cancel)).setVisibility(View.GONE);
                        dialog3.findViewById(R.id.fx).setVisibility(View.GONE);
                        ((TextView) dialog3.findViewById(R.id.hint_content))
                                .setText("您当月报警电话接听次数已满10次，系统暂停电话报警，次月1号自动恢复。");
                        ((Button) dialog3.findViewById(R.id.call_ok)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog3.dismiss();
                            }
                        });
                    }
                });
            } else {
                // Below 10, the label is re-enabled and the row listener is cleared. This undoes
                // the tap notice from an earlier call.
                changeTelView.setEnabled(true);
                order_item10.setOnClickListener(null);
            }
        }
    }

    /**
     * 根据上报间隔勾选对应选项
     */
    private void selectTimeRadio(Dialog dialog, int id) {
        // When id is 1, the wmodel_ group is used. Any other id uses the model_ group.
        RadioButton checked1, checked2, checked3, checked4, checked5, checked6, checked7;
        if (id == 1) {
            checked1 = (RadioButton) dialog.findViewById(R.id.wmodel_0);
            checked2 = (RadioButton) dialog.findViewById(R.id.wmodel_1);
            checked3 = (RadioButton) dialog.findViewById(R.id.wmodel_2);
            checked4 = (RadioButton) dialog.findViewById(R.id.wmodel_3);
            checked5 = (RadioButton) dialog.findViewById(R.id.wmodel_4);
            checked6 = (RadioButton) dialog.findViewById(R.id.wmodel_5);
            checked7 = (RadioButton) dialog.findViewById(R.id.wmodel_6);
        } else {
            checked1 = (RadioButton) dialog.findViewById(R.id.model_0);
            checked2 = (RadioButton) dialog.findViewById(R.id.model_1);
            checked3 = (RadioButton) dialog.findViewById(R.id.model_2);
            checked4 = (RadioButton) dialog.findViewById(R.id.model_3);
            checked5 = (RadioButton) dialog.findViewById(R.id.model_4);
            checked6 = (RadioButton) dialog.findViewById(R.id.model_5);
            checked7 = (RadioButton) dialog.findViewById(R.id.model_6);
        }
        String showgztime03ddj = terminalData.getGztime();
        // The match is on the exact interval string. An unknown or null value checks nothing and
        // leaves the group as it was.
        if ("10秒".equals(showgztime03ddj)) {
            checked1.setChecked(true);
        } else if ("1分钟".equals(showgztime03ddj)) {
            checked2.setChecked(true);
        } else if ("10分钟".equals(showgztime03ddj)) {
            checked3.setChecked(true);
        } else if ("1小时".equals(showgztime03ddj)) {
            checked4.setChecked(true);
        } else if ("3小时".equals(showgztime03ddj)) {
            checked5.setChecked(true);
        } else if ("12小时".equals(showgztime03ddj)) {
            checked6.setChecked(true);
        } else if ("24小时".equals(showgztime03ddj)) {
            checked7.setChecked(true);
        }
    }

    /**
     * Only an "aco" value of "1" turns the fence on. A missing or other value switches it off and
     * hides the radius row.
     */
    private void applyFenceState(JSONObject json) {
        LinearLayout rl_fence_item2 = (LinearLayout) findViewById(R.id.rl_fence_item2);
        String whe = json.getString("aco");
        tvWL = (TextView) findViewById(R.id.tvWL);
        if ("1".equals(whe)) {//开启电子围栏
            sbFenceState.setCheck(true);
            rl_fence_item2.setVisibility(View.VISIBLE);
            String rad = json.getString("rad");
            // For example, rad "300" shows "当前你设置的围栏为300m,".
            tvWL.setText("当前你设置的围栏为" + rad + "m,");
        } else {//关闭电子围栏
            sbFenceState.setCheck(false);
            rl_fence_item2.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a named command with an empty "par". alert is the toast text shown only on success.
     */
    private void sendCommand(String name, final String alert) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sn", terminalData.getSn());
        jsonObject.put("name", name);
        jsonObject.put("par", "");
        jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
        OkHttpUtils
                .postString()
                .url("http://api.example/Command/commUpCarID").mediaType(MediaType.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showNetError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject json = JSON.parseObject(response);
                        String result = json.getString("result");
                        // A result of "1" re-queries the mode so the screen reflects the device.
                        // Any other or missing result shows the failure toast.
                        if ("1".equals(result)) {
                            showToast(alert);
                            getVirState(); //重新查询模式
                        } else {
                            showToast("命令设置失败!");
                        }
                    }
                });
    }

    /**
     * 根据当前间隔勾选并显示对应选项
     */
    private void setupTimeOptions(Dialog dialog) {
        String gztime = terminalData.getGztime03ddj();
        // GT320 and GT320J read their interval from gztime. All other models read it from
        // gztime03ddj.
        if ("GT320".equals(terminalData.getModel()) || "GT320J".equals(terminalData.getModel())) {
            gztime = terminalData.getGztime();
        }
        // effectiveTime and savedTime both start equal to the time shown for the current interval.
        effectiveTime = terminalData.getShowgztime03ddj();
        savedTime = effectiveTime;

        QuickTimeListener listener = new QuickTimeListener(AnotherOrderActivity.this, dialog);

        final RadioButton qmodel_0 = (RadioButton) dialog.findViewById(R.id.qmodel_0);
        final RadioButton qmodel_1 = (RadioButton) dialog.findViewById(R.id.qmodel_1);
        final RadioButton qmodel_2 = (RadioButton) dialog.findViewById(R.id.qmodel_2);
        final RadioButton qmodel_3 = (RadioButton) dialog.findViewById(R.id.qmodel_3);

        final RadioButton qmodel_4 = (RadioButton) dialog.findViewById(R.id.qmodel_4);
        final RadioButton qmodel_5 = (RadioButton) dialog.findViewById(R.id.qmodel_5);

        qmodel_0.setOnClickListener(listener);
        qmodel_1.setOnClickListener(listener);
        qmodel_2.setOnClickListener(listener);
        qmodel_3.setOnClickListener(listener);
        qmodel_4.setOnClickListener(listener);
        // The 7-day option is always hidden and has no listener, so only the first five can be
        // picked.
        qmodel_5.setVisibility(View.GONE);

        String showgztime03ddj = terminalData.getShowgztime03ddj();
        // The matched option's label gets the display time appended in full-width brackets. For
        // example, gztime "3小时" with a display time of "08:00" gives " 3小时（08:00）".
        if ("1小时".equals(gztime)) {
            qmodel_0.setChecked(true);
            qmodel_0.setText(" 1小时（" + showgztime03ddj + "）");
        } else if ("3小时".equals(gztime)) {
            qmodel_1.setChecked(true);
            qmodel_1.setText(" 3小时（" + showgztime03ddj + "）");
        } else if ("12小时".equals(gztime)) {
            qmodel_2.setChecked(true);
            qmodel_2.setText(" 12小时（" + showgztime03ddj + "）");
        } else if ("24小时".equals(gztime)) {
            qmodel_3.setChecked(true);
            qmodel_3.setText(" 24小时（" + showgztime03ddj + "）");
        } else if ("3天".equals(gztime)) {
            qmodel_4.setChecked(true);
            qmodel_4.setText(" 3天（" + showgztime03ddj + "）");
        } else if ("7天".equals(gztime)) {
            qmodel_5.setChecked(true);
            qmodel_5.setText(" 7天（" + showgztime03ddj + "）");
        } else {
            qmodel_3.setChecked(true);
            qmodel_3.setText(" 24小时（" + showgztime03ddj + "）");
        }

    }
}
