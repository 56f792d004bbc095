package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import app.core.common.base.BaseActivity;
import app.core.common.util.NetworkUtils;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerminalResult;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.TitleView;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class AnotherOrderActivity extends BaseActivity {

    @Override
    protected void showErrorMessage(String message) {
        showToast(message);
    }

    public ProgressDialog progressDialog;
    TerminalResultDatas terminalData;
    private TitleView titleView;
    private ImageView statusIcon;
    public StringBuffer alarmTypeBuffer = new StringBuffer("");
    PreferenceHelper preferences;
    private TextView telAlarmTip;
    private TextView msgAlarmTip;
    private TextView appAlarmTestView;
    private Handler handler;
    private String limitValue;
    private BroadcastReceiver commandReceiver;
    private ImageView alarmIcon;
    private ImageView telIcon;
    private ImageView msgIcon;
    private ImageView appIcon;
    private String saveDirectory = null;

    @Override
    protected void initActivity(Bundle savedInstanceState, Intent intent) {
        super.initActivity(savedInstanceState, intent);
        File parentFile = getExternalFilesDir(null);

        // Walk up from the app's external files dir until leaving the "/Android" tree
        do {
            parentFile = parentFile.getParentFile();
        } while (parentFile.getAbsolutePath().contains("/Android"));

        String root;
        if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
            root = parentFile.getAbsolutePath();
        } else {
            root = "/mnt/sdcard";
        }

        saveDirectory = root + "/bcx/savePic";
        preferences = new PreferenceHelper(this, "CarGps");
        limitValue = preferences.getString("limit");
        progressDialog = new ProgressDialog(this);
        titleView = findViewById(R.id.order_title);
        titleView.removeRight();
        titleView.setLeftbtnClickListener(new TitleView.LeftClickListener() {
            @Override
            public void onClickListener(View v) {
                Intent intent = new Intent();
                intent.putExtra("sosNumber", terminalData.getSosnumber());
                setResult(1, intent);
                finish();
            }
        });

        commandReceiver = new CommandResultReceiver();
        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction("com.gps.refresh");
        commandFilter.addAction("wx.refresh");
        registerReceiver(commandReceiver, commandFilter);

        initViews();
        loadDeviceInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    public boolean isEnableSet(final RadioButton openButton, final RadioButton closeButton) {
        String datastat = terminalData.getStat();
        boolean isStatNum = datastat.matches("\\d+");
        int stat = 0;
        if (isStatNum) {
            stat = Integer.parseInt(datastat);
        }

        boolean isEnable = false;
        if ((stat & 16) == 16) {
            showToast("防拆开关弹起!无法进入省电模式!");
            final Dialog sleepDialog = new Dialog(this, R.style.MyDialog);
            sleepDialog.setContentView(getLayoutInflater().inflate(R.layout.sleep_hint, null));
            TextView hintContent = sleepDialog.findViewById(R.id.hint_content);
            hintContent.setText("防拆开关弹起!无法进入省电模式!");
            Button leftButton = sleepDialog.findViewById(R.id.call_cancel);
            Button rightButton = sleepDialog.findViewById(R.id.call_ok);
            sleepDialog.show();
            sleepDialog.setCancelable(false);
            sleepDialog.setCanceledOnTouchOutside(true);

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sleepDialog.dismiss();

                    if ("2".equals(terminalData.getCommstate())) {
                        openButton.setChecked(true);
                    } else {
                        closeButton.setChecked(true);
                    }
                }
            });

            leftButton.setVisibility(View.GONE);
            VideoView videoView = sleepDialog.findViewById(R.id.myvideo);
            videoView.setVisibility(View.VISIBLE);

            videoView.setKeepScreenOn(true);
            String uri = "android.resource://com.prisafen.baidumap/2131427328";
            videoView.setVideoURI(Uri.parse(uri));
            videoView.start();

            // Loop the hint video
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                }
            });
        } else {
            isEnable = true;
        }

        return isEnable;
    }

    public void goWxAgreement(boolean hasRemind) {
        Intent intent = new Intent();
        intent.setClass(this, WxAgreement.class);
        intent.putExtra("isHasBtn", hasRemind);
        intent.putExtra("sn", terminalData.getSn());
        startActivity(intent);
    }

    public void goTelAgreement(boolean isCompleted) {
        Intent intent = new Intent();
        intent.setClass(this, TelAgreement.class);
        intent.putExtra("isHasBtn", isCompleted);
        startActivityForResult(intent, 200);
    }

    public void goMsgAgreement(boolean isCompleted) {
        Intent intent = new Intent();
        intent.setClass(this, MsgAgreement.class);
        intent.putExtra("isHasBtn", isCompleted);
        startActivityForResult(intent, 201);
    }

    public void goFence() {
        Intent intent = new Intent(this, FenceActivity.class);
        intent.putExtra("tid", terminalData.getT_id());
        intent.putExtra("sn", terminalData.getSn());
        intent.putExtra("lon", terminalData.getGlon());
        intent.putExtra("lat", terminalData.getGlat());
        intent.putExtra("oldlat", terminalData.getOldlat());
        intent.putExtra("oldlon", terminalData.getOldlon());
        startActivityForResult(intent, 1);
    }

    public void goSetShake() {
        terminalData.getModel();
        boolean special = hasSpecialState();
        if (!special) {
            showWaitingDialog();
        }

        JSONObject params = new JSONObject();
        final String deviceId = terminalData.getSn();
        params.put("sn", deviceId);
        RequestCall requestBuilder;
        StringCallback responseHandler;
        if (special) {
            if ("关闭".equals(alarmTypeBuffer.toString())) {
                params.put("par", "");
                params.put("type", "GB");
            } else {
                params.put("par", alarmTypeBuffer.toString());
                params.put("type", "KQ");
            }
            params.put("issend", "2");
            params.put("jm", SystemUtils.secretStr(deviceId));
            requestBuilder = OkHttpUtils.postString().url("http://api.tracker.example/Command/commZD")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(JSON.toJSONString(params)).build();
            responseHandler = new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showNetError();
                }

                @Override
                public void onResponse(String response, int id) {
                    String message;
                    if ("1".equals(JSON.parseObject(response).getString("result"))) {
                        JSONObject statParams = new JSONObject();
                        statParams.put("sn", terminalData.getSn());
                        if ("关闭".equals(alarmTypeBuffer.toString())) {
                            statParams.put("par", "");
                            statParams.put("name", "ZDGB");
                        } else {
                            statParams.put("par", alarmTypeBuffer.toString());
                            statParams.put("name", "ZDKQ");
                        }

                        statParams.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                        OkHttpUtils.postString().url("http://api.tracker.example/Command/commUpStat")
                                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                .content(JSON.toJSONString(statParams)).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }

                            @Override
                            public void onResponse(String response, int id) {
                            }
                        });
                        updateCarId();
                        message = "命令已保存，设备唤醒后执行!";
                    } else {
                        message = "命令下发失败!";
                    }
                    showToast(message);
                }
            };
        } else {
            if ("关闭".equals(alarmTypeBuffer.toString())) {
                params.put("par", "");
                params.put("type", "GB");
            } else {
                params.put("par", alarmTypeBuffer.toString());
                params.put("type", "KQ");
            }
            params.put("issend", "0");
            params.put("jm", SystemUtils.secretStr(deviceId));
            System.out.println("exe commzd:" + JSON.toJSONString(params));
            requestBuilder = OkHttpUtils.postString().url("http://api.tracker.example/Command/commZD")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(JSON.toJSONString(params)).build();
            responseHandler = new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showNetError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if ("1".equals(JSON.parseObject(response).getString("result"))) {
                        String message;
                        if ("关闭".equals(alarmTypeBuffer.toString())) {
                            message = "震动报警关闭";
                        } else {
                            message = "震动报警设置";
                        }
                        startCommandService(message, "lmdusf");
                    }
                }
            };
        }

        requestBuilder.execute(responseHandler);
    }

    // True when the device is dormant, asleep, offline, or low on battery in comm state 2/3
    boolean hasSpecialState() {
        terminalData.getModel();
        String carstate = terminalData.getCarstate();
        String commstate = terminalData.getCommstate();
        boolean batteryAlarm = false;
        boolean sleepAlarm = false;
        boolean offlineAlarm = false;

        if (carstate.contains("低电")) {
            if ("2".equals(commstate) || "3".equals(commstate)) {
                batteryAlarm = true;
            }
        } else if (carstate.contains("潜伏")) {
            batteryAlarm = true;
        } else if (carstate.contains("休眠")) {
            sleepAlarm = true;
        } else if (carstate.contains("离线")) {
            offlineAlarm = true;
        }

        return batteryAlarm || sleepAlarm || offlineAlarm;
    }

    public void getVirState() {
        SystemClock.sleep(800);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        String intentUrl = preferences.getString("isvar");
        final String deviceId = getIntent().getStringExtra("carsn");
        String secretKey = SystemUtils.secretStr(deviceId);
        Map<String, String> params = new HashMap<>();
        params.put("sn", deviceId);
        params.put("isvir", intentUrl);
        params.put("jm", secretKey);
        System.out.println("params:" + params.toString());
        ((GetBuilder) OkHttpUtils.get().url("http://api.tracker.example/Terminal/bcx_selTerGZ"))
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.dismiss();
                if (!NetworkUtils.isNetAvailable(AnotherOrderActivity.this)) {
                    showErrorMessage("无网络连接");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println("============2==========" + response);
                progressDialog.dismiss();
                TerminalResult terminalResponse = JSON.parseObject(response, TerminalResult.class);
                if ("1".equals(terminalResponse.getResult())) {
                    TerminalResultDatas tempData = terminalResponse.getDatas();
                    terminalData.setZdmode(tempData.getZdmode());
                    terminalData.setStat(tempData.getStat());
                    terminalData.setCountBJ(tempData.getCountBJ());
                    terminalData.setCountJT(tempData.getCountJT());
                } else if ("0".equals(terminalResponse.getResult())) {
                    showErrorMessage("无设备信息");
                    finish();
                } else {
                    showErrorMessage("设备信息获取失败");
                    finish();
                }
            }
        });
    }

    public void closeTelAlarm() {
        JSONObject params = new JSONObject();
        params.put("sn", terminalData.getSn());
        params.put("name", "TELGB");
        params.put("par", "TEL");
        params.put("jm", SystemUtils.secretStr(terminalData.getSn()));
        OkHttpUtils.postString().url("http://api.tracker.example/Command/commUpCarID")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showNetError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        if (response == null) return;
                        JSONObject responseJson = JSON.parseObject(response);
                        if ("1".equals(responseJson.getString("result"))) {
                            TextView tvTel = findViewById(R.id.tvTel);
                            TextView agreementView = findViewById(R.id.tv7);
                            TextView expiredView = findViewById(R.id.tv_tel_agreement);
                            agreementView.setVisibility(View.VISIBLE);
                            if ("0".equals(terminalData.getSimvers())) {
                                agreementView.setText(R.string.ordcard_tel_hint);
                            }

                            expiredView.setVisibility(View.GONE);
                            tvTel.setVisibility(View.GONE);
                            telAlarmTip.setVisibility(View.GONE);
                            telIcon.setBackgroundResource(R.drawable.off_dh);
                            showToast("关闭电话报警通知");
                        }
                    }
                });
    }

    public void closeMsgAlarm() {
        JSONObject params = new JSONObject();
        params.put("sn", terminalData.getSn());
        params.put("name", "MSGGB");
        params.put("par", "MSG");
        params.put("jm", SystemUtils.secretStr(terminalData.getSn()));
        OkHttpUtils.postString().url("http://api.tracker.example/Command/commUpCarID")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showNetError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        if (response == null) return;
                        JSONObject responseJson = JSON.parseObject(response);
                        if ("1".equals(responseJson.getString("result"))) {
                            TextView agreementView = findViewById(R.id.tv_msg_agreement);
                            TextView expiredView = findViewById(R.id.tv10);
                            expiredView.setVisibility(View.VISIBLE);
                            if ("0".equals(terminalData.getSimvers())) {
                                expiredView.setText(R.string.ordcard_msg_hint);
                            }

                            TextView tvMsg = findViewById(R.id.tvMsg);
                            tvMsg.setVisibility(View.GONE);
                            agreementView.setVisibility(View.GONE);
                            msgAlarmTip.setVisibility(View.GONE);
                            msgIcon.setBackgroundResource(R.drawable.off_dx);
                            showToast("关闭短信报警通知");
                        }
                    }
                });
    }

    public void device(String str) {
        showWaitingDialog();
        JSONObject params = new JSONObject();
        final String deviceId = terminalData.getSn();
        params.put("sn", deviceId);
        String issend = "0";
        String model = terminalData.getModel();
        if (model.contains("休眠") || model.contains("离线")) {
            issend = "2";
        }

        params.put("issend", issend);
        params.put("jm", SystemUtils.secretStr(deviceId));
        String url = "http://api.tracker.example" + str;
        OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showNetError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        if (response != null) {
                            JSONObject responseJson = JSON.parseObject(response);
                            String message;
                            if ("1".equals(responseJson.getString("result"))) {
                                message = "命令下发成功!";
                            } else {
                                message = "命令下发失败!";
                            }
                            showToast(message);
                        }
                    }
                });
    }

    public void appAlarmTest() {
        JSONObject params = new JSONObject();
        String deviceId = terminalData.getSn();
        params.put("sn", deviceId);
        params.put("jm", SystemUtils.secretStr(deviceId));
        OkHttpUtils.postString().url("http://api.tracker.example/Remind/remindTestAPP")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showNetError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        JSONObject responseJson = JSON.parseObject(response);
                        if ("1".equals(responseJson.getString("result"))) {
                            showAlarmResultDialog();
                        } else {
                            showToast("app报警测试失败!");
                        }
                    }
                });
    }

    public void closeAppAlarm() {
        JSONObject params = new JSONObject();
        params.put("sn", terminalData.getSn());
        params.put("name", "APPGB");
        params.put("par", "APP");
        params.put("jm", SystemUtils.secretStr(terminalData.getSn()));
        OkHttpUtils.postString().url("http://api.tracker.example/Command/commUpCarID")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showNetError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        JSONObject responseJson = JSON.parseObject(response);
                        if ("1".equals(responseJson.getString("result"))) {
                            appAlarmTestView.setVisibility(View.GONE);
                            appIcon.setBackgroundResource(R.drawable.off_app);
                            showToast("关闭app报警通知");
                        }
                    }
                });
    }

}
