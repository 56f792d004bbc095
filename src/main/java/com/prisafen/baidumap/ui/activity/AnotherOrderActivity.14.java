package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import app.core.common.util.SystemUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.PanelItem;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class AnotherOrderActivity extends BaseActivity{
    private RelativeLayout closeLayout;
    private TitleView titleView;
    public SlipButton msgSwitch; //短信报警开关
    public SlipButton appSwitch; //app报警开关
    public SlipButton telSwitch; //电话报警
    public SlipButton wxSwitch; //微信报警
    public SlipButton alarmSwitch;
    public SlipButton speedSwitch;
    public SlipButton oilSwitch;

    private boolean simExpired = false;
    private boolean realtimeMode;
    String savedTime;
    String effectiveTime = "09:00";
    private String intervalLabel = "1小时";
    public List<String> durationList; //更新间隔选项
    public List<String> hourOptions;
    public List<String> minuteOptions;

    private ImageView appIcon; //APP报警图标
    private TextView appAlarmTestView;
    private ImageView msgIcon;  //短信报警图标
    private TextView telAlarmTip;
    private TextView msgAlarmTip;
    private ImageView telIcon; //电话报警图标
    private ImageView wxIcon; //微信报警图标
    private ImageView speedIcon;
    private ImageView alarmIcon;
    private Intent serviceIntent;
    TerminalResultDatas terminalData;

    private int locateMode = 0;// 定位模式 1 WiFi定位 2 定时定位 3 省电定位

    private void showWorkModeDialog2() {
        final Dialog dialog = myShowDialog(R.layout.work_model_320);

        String commstate = terminalData.getCommstate();
        String feedback = terminalData.getFeedback();
        String oldinterval = terminalData.getOldgztime03ddj();
        String interval = terminalData.getGztime03ddj();
        final ArrayList<PanelItem> list = new ArrayList<>();
        LinearLayout title_wifi = (LinearLayout) dialog.findViewById(R.id.wifi_pos);
        ImageView arrow_wifi = (ImageView) dialog.findViewById(R.id.wifi_indicator);
        RadioGroup time_wifi = (RadioGroup) dialog.findViewById(R.id.wifi_model);
        PanelItem panelWiFi = new PanelItem();
        panelWiFi.setTitle(title_wifi);
        panelWiFi.setArrow(arrow_wifi);
        panelWiFi.setTimeItem(time_wifi);
        list.add(panelWiFi);

        LinearLayout title_jinji = (LinearLayout) dialog.findViewById(R.id.jinji);
        ImageView arrow_jinji = (ImageView) dialog.findViewById(R.id.jjarrow_indicator);
        RadioGroup time_jinji = (RadioGroup) dialog.findViewById(R.id.jj_model);
        PanelItem panelJp = new PanelItem();
        panelJp.setTitle(title_jinji);
        panelJp.setArrow(arrow_jinji);
        panelJp.setTimeItem(time_jinji);
        list.add(panelJp);

        LinearLayout title_qianfu = (LinearLayout) dialog.findViewById(R.id.qianfu);
        ImageView arrow_qianfu = (ImageView) dialog.findViewById(R.id.qfarrow_indicator);
        RadioGroup time_qianfu = (RadioGroup) dialog.findViewById(R.id.qf_model);
        PanelItem panelQp = new PanelItem();
        panelQp.setTitle(title_qianfu);
        panelQp.setArrow(arrow_qianfu);
        panelQp.setTimeItem(time_qianfu);
        list.add(panelQp);

        if ("1".equals(commstate)) {
            locateMode = 1;// wifi定位
            showSelectedPanel(list,locateMode);
            selectTimeRadio(dialog, locateMode);
        } else if ("2".equals(commstate)) {
            locateMode = 2;// 定时定位
            showSelectedPanel(list,locateMode);
            selectTimeRadio(dialog, locateMode);
        } else {
            locateMode = 3;// 省电定位
            showSelectedPanel(list,locateMode);
            setupTimeOptions(dialog);
        }
        if ("GT320J".equals(terminalData.getModel())) {
            title_wifi.setVisibility(View.GONE);
            arrow_wifi.setVisibility(View.GONE);
            time_wifi.setVisibility(View.GONE);
        }
        /**
         * WiFi定位
         */
        title_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locateMode = 1;
                showSelectedPanel(list,locateMode);
            }
        });
        /**
         * 定时定位
         */
        title_jinji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locateMode = 2;
                showSelectedPanel(list,locateMode);
            }
        });

        /**
         * 省电定位
         */
        title_qianfu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locateMode = 3;
                showSelectedPanel(list,locateMode);
                setupTimeOptions(dialog);
            }
        });
        ImageButton cancel = (ImageButton) dialog.findViewById(R.id.set_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView set_ok = (TextView) dialog.findViewById(R.id.set_ok);
        set_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final String timeItem = getSelectedTimeValue(dialog, locateMode);

                //拼接请求数据
                JSONObject object = new JSONObject();
                object.put("sn", terminalData.getSn());
                object.put("mode", locateMode);
                object.put("time", timeItem);
                object.put("issend", "0");
                object.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                showWaitingDialog();
                OkHttpUtils.postString().url("http://api.tracker.example/Command/commGZ").mediaType(MediaType.parse("application/json; charset=utf-8")).content(object.toString()).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showNetError();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                serviceIntent.putExtra("state", "" + locateMode);
                                JSONObject objectResult = JSON.parseObject(response);
                                handleCommandResult(objectResult,"工作模式设置","XM03DYDJ");
                                if ("1".equals(objectResult.getString("result"))) {
                                    TextView tmText = (TextView) findViewById(R.id.tm_txt);
                                    tmText.setText((1 == locateMode) ? "WiFi定位" : (2 == locateMode) ? "定时定位" : "省电定位");
                                }
                            }
                        });
            }
        });
    }

    private void showRealtimeDialog() {
        final Dialog dialog = myShowDialog(R.layout.work_model_370);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8d);
        dialog.getWindow().setAttributes(layoutParams);
        final RadioButton model1 = (RadioButton) dialog.findViewById(R.id.realtime_model);//实时模式
        final TextView real_explain = (TextView) dialog.findViewById(R.id.real_explain);
        final RadioButton model2 = (RadioButton) dialog.findViewById(R.id.latent_model); // 潜伏模式
        final TextView latent_explain = (TextView) dialog.findViewById(R.id.latent_explain);
        ImageButton listener_cancel = (ImageButton) dialog.findViewById(R.id.listener_cancel);
        TextView listener_ok = (TextView) dialog.findViewById(R.id.listener_ok);
        RadioGroup modelGroup = (RadioGroup) dialog.findViewById(R.id.model_group);

        String commstate = terminalData.getCommstate();
        String oldinterval = terminalData.getOldgztime();
        String interval = terminalData.getGztime();
        String feedback = terminalData.getFeedback();

        final TextView tv_time_desc = (TextView) dialog.findViewById(R.id.tv_time_desc);

        if ("1".equals(commstate)) {
            realtimeMode = true;
            model1.setChecked(true);
        } else {
            realtimeMode = false;
            model2.setChecked(true);
        }
        String mode = terminalData.getModel();
        String versionStr = terminalData.getVersions();
        int version = 0;
        if (versionStr.matches("\\d+")) {//兼容纯数字型版本
            version = Integer.parseInt(versionStr);
        }

        // 获取当前生效时间
        savedTime = "".equals(terminalData.getShowgztime03ddj()) ? "09:00" : terminalData.getShowgztime03ddj();
        effectiveTime = savedTime;

        intervalLabel = terminalData.getGztime03ddj();
        if ("".equals(intervalLabel)) intervalLabel = "1小时";

        String simvers = terminalData.getSimvers();
        if (model1.isChecked()) {
            real_explain.setVisibility(View.VISIBLE);
        }
        if (model2.isChecked()) {
            latent_explain.setVisibility(View.VISIBLE);
            tv_time_desc.setVisibility(View.VISIBLE);
            tv_time_desc.setText(intervalLabel + "更新一次(生效时间:" + effectiveTime + ")");
        }
        model1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realtimeMode = true;
                real_explain.setVisibility(View.VISIBLE);
                latent_explain.setVisibility(View.GONE);
                tv_time_desc.setVisibility(View.GONE);
            }
        });
        model2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realtimeMode = false;
                latent_explain.setVisibility(View.VISIBLE);
                real_explain.setVisibility(View.GONE);
                tv_time_desc.setVisibility(View.VISIBLE);
                String feedback = terminalData.getGztime03ddj();
                tv_time_desc.setText(intervalLabel + "更新一次(生效时间:" + effectiveTime + ")");
                int interval = 0;
                if ("1小时".equals(feedback)) {
                    interval = 0;
                } else if ("3小时".equals(feedback)) {
                    interval = 1;
                } else if ("12小时".equals(feedback)) {
                    interval = 2;
                } else if ("24小时".equals(feedback)) {
                    interval = 3;
                }
                OptionsPickerView mPvOptions = new OptionsPickerView.Builder(AnotherOrderActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        intervalLabel = durationList.get(options1);
                        tv_time_desc.setText(intervalLabel + "更新一次(生效时间:" + effectiveTime + ")");
                        OptionsPickerView mPvOptions2 = new OptionsPickerView.Builder(AnotherOrderActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                effectiveTime = hourOptions.get(options1) + ":" + minuteOptions.get(option2);
                                tv_time_desc.setText(intervalLabel + "更新一次(生效时间:" + effectiveTime + ")");
                            }
                        }).setTitleText("生效时间")
                                .setSelectOptions(9, 0).isDialog(true)
                                .build();
                        mPvOptions2.setNPicker(hourOptions, minuteOptions, null);
                        mPvOptions2.show();
                    }
                }).setSelectOptions(interval)
                        .isDialog(true)
                        .build();
                mPvOptions.setNPicker(durationList, null, null);
                mPvOptions.show();
            }
        });
        listener_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String timeval = "";
                String locatemode = "2";
                if (realtimeMode) {
                    locatemode = "1";
                } else {
                    savedTime = effectiveTime;//保存生效时间
                    String timeSuffix = "," + effectiveTime.replace(":", ",");
                    if ("1小时".equals(intervalLabel)) {
                        timeval = "1" + timeSuffix;
                    } else if ("3小时".equals(intervalLabel)) {
                        timeval = "3" + timeSuffix;
                    } else if ("12小时".equals(intervalLabel)) {
                        timeval = "12" + timeSuffix;
                    } else if ("24小时".equals(intervalLabel)) {
                        timeval = "24" + timeSuffix;
                    }
                }
                final String finalLocateMode = locatemode;
                //拼接请求数据
                JSONObject object = new JSONObject();
                object.put("sn", terminalData.getSn());
                object.put("mode", locatemode);
                object.put("time", timeval);
                object.put("issend", "0");
                object.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                showWaitingDialog();
                OkHttpUtils.postString().url("http://api.tracker.example/Command/commGZ").mediaType(MediaType.parse("application/json; charset=utf-8")).content(object.toString()).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showNetError();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                serviceIntent.putExtra("state", finalLocateMode);
                                JSONObject objectResult = JSON.parseObject(response);
                                handleCommandResult(objectResult,"工作模式设置","XM03DYDJ");
                                if ("1".equals(objectResult.getString("result"))) {
                                    TextView tmText = (TextView) findViewById(R.id.tm_txt);
                                    tmText.setText(("1".equals(finalLocateMode)) ? "实时定位" : (intervalLabel + "更新一次\n(生效时间:" + effectiveTime + ")"));
                                }
                            }
                        });
            }
        });
        listener_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    private void refreshAlarmSwitches() {
        String switchIndex = terminalData.getPushopen();
        if (switchIndex != null) {
            if (switchIndex.contains("APP")) {
                appSwitch.setCheck(true);
                appIcon.setBackgroundResource(R.drawable.on_app);
                appAlarmTestView.setVisibility(View.VISIBLE);
            } else {
                appSwitch.setCheck(false);
                appIcon.setBackgroundResource(R.drawable.off_app);
                appAlarmTestView.setVisibility(View.GONE);
            }

            boolean isNet = "0".equals(terminalData.getSimvers());
            TextView tv7 = (TextView) findViewById(R.id.tv7);
            TextView tv_tel_agreement = (TextView) findViewById(R.id.tv_tel_agreement);
            TextView tel_number = (TextView) findViewById(R.id.tvTel);
            TextView tv_tel_test = (TextView) findViewById(R.id.tv_tel_test);
            if (switchIndex.contains("TEL")) {
                String phoneNum = terminalData.getSosnumber();
                if (phoneNum != null && phoneNum.matches("\\d+")) {
                    telSwitch.setCheck(true);
                    telIcon.setBackgroundResource(R.drawable.on_dh);
                    tv7.setVisibility(View.GONE);
                    tel_number.setVisibility(View.VISIBLE);
                    tv_tel_agreement.setVisibility(View.VISIBLE);
                    telAlarmTip.setVisibility(View.VISIBLE);
                    tel_number.setText(String.format(getResources().getString(R.string.telAlarm), phoneNum));
                    if (simExpired) {
                        telSwitch.setCheck(false);
                        telSwitch.setEnableSlip(false);
                        tv_tel_test.setTextColor(getResources().getColor(R.color.colorText));
                        closeTelAlarm();
                    } else {
                        if (isNet) {
                            tv_tel_agreement.setVisibility(View.GONE);
                        }
                    }
                } else {
                    telSwitch.setCheck(false);
                    telIcon.setBackgroundResource(R.drawable.off_dh);
                    tv7.setVisibility(View.VISIBLE);
                    if (isNet) {
                        tv7.setText(R.string.ordcard_tel_hint);
                    }
                    tv_tel_agreement.setVisibility(View.GONE);
                    tel_number.setVisibility(View.GONE);
                    telAlarmTip.setVisibility(View.GONE);
                }

            } else {
                telSwitch.setCheck(false);
                telIcon.setBackgroundResource(R.drawable.off_dh);
                tv7.setVisibility(View.VISIBLE);
                if (isNet) {
                    tv7.setText(R.string.ordcard_tel_hint);
                }
                tv_tel_agreement.setVisibility(View.GONE);
                tel_number.setVisibility(View.GONE);
                telAlarmTip.setVisibility(View.GONE);
            }

            TextView tv5 = (TextView) findViewById(R.id.tv5);
            if (switchIndex.contains("WX")) {
                wxSwitch.setCheck(true);
                wxIcon.setBackgroundResource(R.drawable.on_wx);
                View iv_wx_test = findViewById(R.id.iv_wx_test);
                iv_wx_test.setVisibility(View.VISIBLE);
                tv5.setText("已授权微信接收报警通知");
            } else {
                wxSwitch.setCheck(false);
                wxIcon.setBackgroundResource(R.drawable.off_wx);
                tv5.setVisibility(View.VISIBLE);
                View iv_wx_test = findViewById(R.id.iv_wx_test);
                iv_wx_test.setVisibility(View.GONE);
            }
            TextView tv_msg_agreement = (TextView) findViewById(R.id.tv_msg_agreement);
            TextView tv10 = (TextView) findViewById(R.id.tv10);
            TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
            TextView tv_msg_test = (TextView) findViewById(R.id.tv_msg_test);
            if (switchIndex.contains("MSG")) {//短信报警
                msgSwitch.setCheck(true);
                msgIcon.setBackgroundResource(R.drawable.on_dx);
                String phoneNum = terminalData.getSosnumber();
                if (phoneNum != null && phoneNum.matches("\\d+")) {
                    msgAlarmTip.setVisibility(View.VISIBLE);
                    tv_msg_agreement.setVisibility(View.VISIBLE);

                    tvMsg.setText(String.format(getResources().getString(R.string.telAlarm), phoneNum));
                    tvMsg.setVisibility(View.VISIBLE);
                    tv10.setVisibility(View.GONE);
                    if (simExpired) {
                        msgSwitch.setCheck(false);
                        msgSwitch.setEnableSlip(false);
                        tv_msg_test.setTextColor(getResources().getColor(R.color.colorText));
                        closeMsgAlarm();
                    } else {
                        if (isNet) {
                            tv_msg_agreement.setVisibility(View.GONE);
                        }
                    }
                } else {
                    tv_msg_agreement.setVisibility(View.GONE);
                    tv10.setVisibility(View.VISIBLE);
                    if (isNet) {
                        tv10.setText(R.string.ordcard_msg_hint);
                    }
                    tvMsg.setVisibility(View.GONE);
                    msgAlarmTip.setVisibility(View.GONE);

                }

            } else {
                msgSwitch.setCheck(false);
                msgIcon.setBackgroundResource(R.drawable.off_dx);
                msgAlarmTip.setVisibility(View.GONE);
                tv_msg_agreement.setVisibility(View.GONE);
                tv10.setVisibility(View.VISIBLE);
                if (isNet) {
                    tv10.setText(R.string.ordcard_msg_hint);
                }
                tvMsg.setVisibility(View.GONE);
            }
        }
    }


}
