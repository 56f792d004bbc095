package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 车辆控制指令
 */

public class AnotherOrderActivity extends BaseActivity {
    TerminalResultDatas terminalData;
    String lastModeTime="";//所选工作模式对应的 commstate 值
    private TitleView titleView;
    private ImageView toggleIcon;
    private ImageView alarmIcon;
    public ProgressDialog progressDialog;
    public SlipButton telSwitch;
    public SlipButton msgSwitch;
    public SlipButton displaySwitch;
    public SlipButton wxSwitch;

    private void enableNoDisturb() {
        String issend = isSleepDevice() ? "2" : "0";

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("sn",terminalData.getSn());
        jsonObject.put("par","");
        jsonObject.put("issend",issend);
        jsonObject.put("type", "WR");
        //加密串
        jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        OkHttpUtils.postString().url("http://apiv7.tracker.example/Command/commZD").mediaType(mediaType).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showNetError();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject object = JSON.parseObject(response);
                String result = object.getString("result");
                if ("1".equals(result)) {
                    TextView alarm = (TextView) findViewById(R.id.alarm_type);
                    alarm.setText("勿扰");

                    if(isSleepDevice()){
                        progressDialog.dismiss();
                        sendCommand("WRKQ", "命令已保存，设备唤醒后执行!");
                    }else{
                        startCommandService("勿扰模式", "lmdusf");
                    }
                }else{
                    progressDialog.dismiss();
                    showToast("模式设置失败!");
                }
            }
        });

    }

    private void enableOpenMode() {
        String issend = isSleepDevice() ? "2" : "0";

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("sn",terminalData.getSn());
        jsonObject.put("par","");
        jsonObject.put("issend",issend);
        jsonObject.put("type", "KQ");
        //加密串
        jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        OkHttpUtils.postString().url("http://apiv7.tracker.example/Command/commZD").mediaType(mediaType).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showNetError();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject object = JSON.parseObject(response);
                String result = object.getString("result");
                if ("1".equals(result)) {
                    TextView alarm = (TextView) findViewById(R.id.alarm_type);
                    alarm.setText("开启");
                    if(isSleepDevice()){
                        progressDialog.dismiss();
                        sendCommand("BZKQ", "命令已保存，设备唤醒后执行!");
                    }else{
                        startCommandService("标准模式", "lmdusf");
                    }
                }else {
                    progressDialog.dismiss();
                    showToast("模式设置失败!");
                }
            }
        });
    }

    private void showListenDialog() {
        final Dialog dialog = myShowDialog(R.layout.order_listener);
        final ImageButton cancel = (ImageButton) dialog.findViewById(R.id.listener_cancel);
        final TextView ok = (TextView) dialog.findViewById(R.id.listener_ok);
        final RadioButton model00 = (RadioButton) dialog.findViewById(R.id.listener_model00);
        final RadioButton model01 = (RadioButton) dialog.findViewById(R.id.listener_model01);
        final RadioButton model02 = (RadioButton) dialog.findViewById(R.id.listener_model02);
        final TextView dialListen = (TextView) dialog.findViewById(R.id.dial_listen);
        //根据设备状态位设置监听模式选中项
        String statStr = terminalData.getStat();
        int num;
        if (statStr != null && statStr.matches("\\d+"))
            num = Integer.parseInt(statStr);
        else
            num = 0;
        if ((num & 0x200000) == 0 && (num & 0x100000) == 1048576)
            model02.setChecked(true);
        else if ((num & 0x200000) == 2097152 && (num & 0x100000) == 0)
            model01.setChecked(true);
        else
            model00.setChecked(true);

        //仅任意号码监听时可拨打监听
        if (model01.isChecked()) {
            dialListen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + terminalData.getSim()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        } else {
            dialListen.setClickable(false);
            dialListen.setBackgroundResource(R.drawable.btn_gray);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String listenText;
                String listenType;

                RadioButton model00 = (RadioButton) dialog.findViewById(R.id.listener_model00);
                RadioButton model01 = (RadioButton) dialog.findViewById(R.id.listener_model01);
                RadioButton model02 = (RadioButton) dialog.findViewById(R.id.listener_model02);
                if(model01.isChecked()){
                    listenType = "MSTWO";
                    listenText = "任意号码监听";
                }else if(model02.isChecked()){
                    listenType = "MSONE";
                    listenText = "仅车主号码监听";
                }else{
                    listenType = "GB";
                    listenText = "监听关闭";
                }
                showWaitingDialog();

                String issend = isSleepDevice() ? "2" : "0";

                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("issend",issend);
                jsonObject.put("sn",terminalData.getSn());
                jsonObject.put("type", listenType);
                //加密串
                jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                OkHttpUtils.postString().url("http://apiv7.tracker.example/Command/commJT").mediaType(mediaType).content(jsonObject.toString()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showNetError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject object = JSON.parseObject(response);
                        String result = object.getString("result");
                        handleCommandResult(object, "监听模式", "offLisn");
                        if ("1".equals(result)) {
                            TextView tv = (TextView) findViewById(R.id.tv_listen_txt);
                            tv.setText(listenText);
                            if(isSleepDevice()){
                                final JSONObject jsonObject = new JSONObject();
                                jsonObject.put("sn",terminalData.getSn());
                                jsonObject.put("name","JT"+listenType);
                                jsonObject.put("par", "");
                                //加密串
                                jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                                OkHttpUtils.postString().url("http://apiv7.tracker.example/Command/commUpStat").mediaType(mediaType).content(jsonObject.toString()).build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                    }
                                });
                            }
                        }
                    }
                });
                dialog.dismiss();
            }
        });
    }

    private void showTimeModeDialog() {
        final Dialog dialog = myShowDialog(R.layout.s01_model);
        //时间模式选择对话框
        final RadioButton jjRadio = (RadioButton) dialog.findViewById(R.id.model_jj);
        final RadioButton ssRadio = (RadioButton) dialog.findViewById(R.id.model_ss);
        final RadioButton bzRadio = (RadioButton) dialog.findViewById(R.id.model_bz);
        final RadioButton sdRadio = (RadioButton) dialog.findViewById(R.id.model_sd);
        switch(terminalData.getCommstate()){
            case "60":
                jjRadio.setChecked(true);
                break;
            case "3600":
                sdRadio.setChecked(true);
                break;
            case "180":
            default:
                ssRadio.setChecked(true);
                break;
            case "600":
                bzRadio.setChecked(true);
                break;
        }
        Button tmCancel = (Button) dialog.findViewById(R.id.tm_cancel);
        final TextView tmOK = (TextView) dialog.findViewById(R.id.tm_ok);
        tmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tmOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String type = "1";
                String modelStr="";
                String time="";
                if (jjRadio.isChecked()){
                    modelStr = "紧急模式";
                    type = "1";
                    lastModeTime="60";
                }
                else if (ssRadio.isChecked()) {
                    modelStr = "实时模式";
                    type = "2";
                    lastModeTime="180";
                } else if (bzRadio.isChecked()) {
                    type = "3";
                    modelStr = "标准模式";
                    lastModeTime="600";
                } else if (sdRadio.isChecked()) {
                    type = "4";
                    modelStr = "省电模式";
                    lastModeTime="3600";
                }
                final String msType =type;
                final String msModelStr =modelStr;

                String sn = terminalData.getSn();
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("sn", sn);
                jsonObject.put("mode", msType);
                jsonObject.put("issend","0");
                //type为紧急模式和实时模式时 time为空，其他情况为1
                time = (msType.equals("1") || msType.equals("2"))?"":"1";
                jsonObject.put("time", time);

                //加密串
                jsonObject.put("jm", SystemUtils.secretStr(sn));
                showWaitingDialog();
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                OkHttpUtils.postString().url("http://apiv7.tracker.example/Command/commGZ").mediaType(mediaType).content(jsonObject.toString()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showNetError();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        com.alibaba.fastjson.JSONObject object = JSON.parseObject(response);
                        String code = object.getString("result");
                        if (progressDialog!=null)
                            progressDialog.dismiss();
                        if ("1".equals(code)) {
                            TextView tv = (TextView) findViewById(R.id.tm_txt);
                            tv.setText(msModelStr);
                            handler.sendEmptyMessage(3);
                        }

                    }
                });
            }
        });

        dialog.show();

    }

    private void setStandardMode() {
        String issend = isSleepDevice() ? "2" : "0";

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("sn",terminalData.getSn());
        jsonObject.put("par","");
        jsonObject.put("issend",issend);
        jsonObject.put("type", "BZ");
        //加密串
        jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        OkHttpUtils.postString().url("http://apiv7.tracker.example/Command/commZD").mediaType(mediaType).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showNetError();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject object = JSON.parseObject(response);
                String result = object.getString("result");
                if ("1".equals(result)) {
                    TextView alarm = (TextView) findViewById(R.id.alarm_type);
                    alarm.setText("标准");
                    if(isSleepDevice()){
                        progressDialog.dismiss();
                        sendCommand("BZKQ", "命令已保存，设备唤醒后执行!");
                    }else{
                        startCommandService("标准模式", "lmdusf");
                    }

                }else {
                    progressDialog.dismiss();
                    showToast("模式设置失败!");
                }
            }
        });
    }

    private void enableWarningMode() {

        String issend = isSleepDevice() ? "2" : "0";

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("sn",terminalData.getSn());
        jsonObject.put("par","");
        jsonObject.put("issend",issend);
        jsonObject.put("type", "JJ");
        //加密串
        jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        OkHttpUtils.postString().url("http://apiv7.tracker.example/Command/commZD").mediaType(mediaType).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showNetError();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject object = JSON.parseObject(response);
                String result = object.getString("result");
                if ("1".equals(result)) {
                    TextView alarm = (TextView) findViewById(R.id.alarm_type);
                    alarm.setText("警戒");
                    if(isSleepDevice()){
                        progressDialog.dismiss();
                        sendCommand("JJKQ", "命令已保存，设备唤醒后执行!");
                    }else{
                        startCommandService("警戒模式", "lmdusf");
                    }

                }else {
                    progressDialog.dismiss();
                    showToast("模式设置失败!");
                }
            }
        });

    }

}
