package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.core.common.base.BaseActivity;
import app.core.common.util.NetworkUtils;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.SystemUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.enums.ModelEnum;
import com.prisafen.baidumap.main.ChooseAreaActivity;
import com.prisafen.baidumap.model.PanelItem;
import com.prisafen.baidumap.model.TerminalResponse;
import com.prisafen.baidumap.model.TerminalResult;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.service.OrderService;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class AnotherOrderActivity extends BaseActivity {
    public SlipButton fenceSwitch;
    public SlipButton appSwitch;
    public List<String> durationList;
    public SlipButton telSwitch;
    public List<String> hourOptions;
    public SlipButton wxSwitch;
    public List<String> minuteOptions;
    String savedTime;
    public SlipButton commandSwitch;
    private boolean fenceEnabled;
    public SlipButton speedSwitch;
    public SlipButton oilSwitch;
    private Dialog modelDialog;
    public SlipButton areaSwitch;
    public SlipButton oilPowerSwitch;
    private Dialog latentTimeDialog;
    private BroadcastReceiver commandReceiver;
    private ImageView fenceIcon;
    private ImageView volumeIcon;
    private ImageView setJjImg;
    private ImageView setBjImg;
    private ImageView meterImg;
    private ImageView lightImg;
    private ImageView arrowIndicator;
    private ImageView qfArrowIndicator;
    private TextView sosText;
    private TextView tapStatus;
    private TextView scopeText;
    private TextView volumeStatus;
    private ImageView alarmIcon;
    private ImageView listenIcon;
    private ImageView modeIcon;
    private ImageView powerIcon;
    private Handler mHandler;
    private RelativeLayout sosLayout;
    private RelativeLayout tapeLayout;
    private RelativeLayout areaLayout;
    private RelativeLayout listenerLayout;
    private RelativeLayout moveAlertLayout;
    private RelativeLayout notDisturbLayout;
    private RelativeLayout extraLayout;
    private RelativeLayout ownerLayout;
    private RelativeLayout trackLayout;
    private TextView alarmText;
    private TitleView titleView;
    TerminalResultDatas terminalData;
    private boolean urgentMode;
    public ProgressDialog progressDialog;
    private RelativeLayout closeLayout;
    public String sosFlag;
    private RelativeLayout standardLayout;
    public String plateType;
    private boolean realtimeMode;
    public String plateName;
    private Intent serviceIntent;
    public String pendingAco;
    PreferenceHelper preferences;
    public SlipButton alarmSwitch;
    public SlipButton dialSwitch;
    public SlipButton msgSwitch;
    private String cmdTime;
    public String speedLimit = "0";
    public String csFlag = "0";
    private String phoneSetSuccessPrefix = "\u8bbe\u7f6e\u624b\u673a\u53f7\u7801\u6210\u529f!";
    private boolean areaSet = false;
    String lastModeTime = "";
    public StringBuffer alarmTypeBuffer = new StringBuffer("");
    private String alarmTypes = "";
    private String saveDirectory = null;
    String effectiveTime = "09:00";
    private String workMode = "1";
    private String workMode2 = "1";
    private String updateInterval = "1";
    private int locateMode = 0;// 定位模式 1 WiFi定位 2 定时定位 3 省电定位
    private String intervalLabel = "1\u5c0f\u65f6";
    private int selectedMode = 0;       //选择的震动模式
    private String cutMode = "2";
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what != 1) {
                if (what != 2) {
                    if (what == 3) {
                        AnotherOrderActivity.this.terminalData.setCommstate(AnotherOrderActivity.this.lastModeTime);
                    }
                } else {
                    AnotherOrderActivity.this.enableSmsAlarm();
                }
            } else {
                AnotherOrderActivity.this.enableTelAlarm();
            }
        }
    };
    private ImageView toggleIcon;
    public SlipButton displaySwitch;
    private ImageView infoIcon;
    private ImageView extraIcon;
    private ImageView bzState;
    private ImageView jjState;
    private ImageView areaImage;

    private RelativeLayout fenceLayout;
    private ImageView fenceState;
    private ImageView jjIcon;
    private ImageView notDisturbIndicator;
    private ImageView closeIndicator;
    private ImageView rightIcon;

    private ImageView alarmState;

    private TextView fenceText;

    private RelativeLayout rl_fence_layout;



    private ImageView signalIcon;
    private TextView appAlarmTestView;
    private boolean simExpired = false;
    private ImageView oilIcon;
	private ImageView  appIcon,//app通知报警图标
					   telIcon,//电话 报警图标
					   wxIcon,//微信通知报警图标
		               msgIcon,//短信报警图标
		               alarmImage;
	
	private TextView  ownerLabel,//车主电话文本框
					 telAlarmTip,//电话设置文本框
					 msgAlarmTip;//短信设置提醒文本框
	private RelativeLayout
	 voiceLayout;//语音报警所在行布局
	private String limitValue;
    private ImageView headerImage;
    private ImageView statusImage;
    public SlipButton remoteSwitch;
	private ImageView iconView;
    private ImageView speedIcon;
    private ImageView statusIcon;
	public String extraInfo;
	private ImageView iv_tel;
	private ImageView iv_msg;

	private ImageView wxTestIcon;


    /**
     * Work mode dialog: urgent positioning or power saving mode.
     */
    private void setGt03dStandbyWorkModel() {
        Dialog dialog = myShowDialog(R.layout.d3_work_model);
        String commstate = terminalData.getCommstate();
        terminalData.getFeedback();
        terminalData.getOldgztime03ddj();
        String gztime03ddj = terminalData.getGztime03ddj();
        ((ImageButton) dialog.findViewById(R.id.set_cancel))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        LinearLayout urgentLayout = (LinearLayout) dialog.findViewById(R.id.jinji);
        ImageView urgentArrow = (ImageView) dialog.findViewById(R.id.jjarrow_indicator);
        RadioGroup urgentGroup = (RadioGroup) dialog.findViewById(R.id.jj_model);
        LinearLayout latentLayout = (LinearLayout) dialog.findViewById(R.id.qianfu);
        ImageView latentArrow = (ImageView) dialog.findViewById(R.id.qfarrow_indicator);
        RadioGroup latentGroup = (RadioGroup) dialog.findViewById(R.id.qf_model);
        if ("1".equals(commstate)) {
            urgentMode = true;
            urgentGroup.setVisibility(View.VISIBLE);
            latentGroup.setVisibility(View.GONE);
            urgentArrow.setBackgroundResource(R.drawable.arrow_down);
            latentArrow.setBackgroundResource(R.drawable.arrow_right);
            int id;
            if ("5\u5206\u949f".equals(gztime03ddj)) {
                id = R.id.model_0;
                ((RadioButton) dialog.findViewById(id)).setChecked(true);
            } else if ("10\u5206\u949f".equals(gztime03ddj)) {
                id = R.id.model_1;
                ((RadioButton) dialog.findViewById(id)).setChecked(true);
            } else if ("30\u5206\u949f".equals(gztime03ddj)) {
                id = R.id.model_2;
                ((RadioButton) dialog.findViewById(id)).setChecked(true);
            } else if ("1\u5c0f\u65f6".equals(gztime03ddj)) {
                id = R.id.model_3;
                ((RadioButton) dialog.findViewById(id)).setChecked(true);
            } else if ("3\u5c0f\u65f6".equals(gztime03ddj)) {
                id = R.id.model_4;
                ((RadioButton) dialog.findViewById(id)).setChecked(true);
            } else if ("24\u5c0f\u65f6".equals(gztime03ddj)) {
                id = R.id.model_5;
                ((RadioButton) dialog.findViewById(id)).setChecked(true);
            }
        } else {
            urgentMode = false;
            urgentGroup.setVisibility(View.GONE);
            latentGroup.setVisibility(View.VISIBLE);
            urgentArrow.setBackgroundResource(R.drawable.arrow_right);
            latentArrow.setBackgroundResource(R.drawable.arrow_down);
            setupTimeOptions(dialog);
        }
        urgentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnotherOrderActivity.this.urgentMode = true;
                if (urgentGroup.isShown()) {
                    urgentGroup.setVisibility(View.GONE);
                    latentGroup.setVisibility(View.VISIBLE);
                    urgentArrow.setBackgroundResource(R.drawable.arrow_right);
                    latentArrow.setBackgroundResource(R.drawable.arrow_down);
                } else {
                    urgentGroup.setVisibility(View.VISIBLE);
                    latentGroup.setVisibility(View.GONE);
                    urgentArrow.setBackgroundResource(R.drawable.arrow_down);
                    latentArrow.setBackgroundResource(R.drawable.arrow_right);
                }
            }
        });
        latentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnotherOrderActivity.this.urgentMode = false;
                if (latentGroup.isShown()) {
                    urgentGroup.setVisibility(View.VISIBLE);
                    latentGroup.setVisibility(View.GONE);
                    urgentArrow.setBackgroundResource(R.drawable.arrow_down);
                    latentArrow.setBackgroundResource(R.drawable.arrow_right);
                } else {
                    urgentGroup.setVisibility(View.GONE);
                    latentGroup.setVisibility(View.VISIBLE);
                    urgentArrow.setBackgroundResource(R.drawable.arrow_right);
                    latentArrow.setBackgroundResource(R.drawable.arrow_down);
                }
            }
        });
        ((TextView) dialog.findViewById(R.id.set_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                boolean urgent = AnotherOrderActivity.this.urgentMode;
                String time = "168";
                String mode = "1";
                if (urgent) {
                    RadioButton button = (RadioButton) dialog.findViewById(R.id.model_0);
                    RadioButton button1 = (RadioButton) dialog.findViewById(R.id.model_1);
                    RadioButton button2 = (RadioButton) dialog.findViewById(R.id.model_2);
                    RadioButton button3 = (RadioButton) dialog.findViewById(R.id.model_3);
                    RadioButton button4 = (RadioButton) dialog.findViewById(R.id.model_4);
                    RadioButton button5 = (RadioButton) dialog.findViewById(R.id.model_5);
                    time = button.isChecked() ? "5"
                            : button1.isChecked() ? "10"
                            : button2.isChecked() ? "30"
                            : button3.isChecked() ? "60"
                            : button4.isChecked() ? "180" : button5.isChecked() ? "1440" : "";
                } else {
                    RadioButton button = (RadioButton) dialog.findViewById(R.id.qmodel_0);
                    RadioButton button1 = (RadioButton) dialog.findViewById(R.id.qmodel_1);
                    RadioButton button2 = (RadioButton) dialog.findViewById(R.id.qmodel_2);
                    RadioButton button3 = (RadioButton) dialog.findViewById(R.id.qmodel_3);
                    RadioButton button4 = (RadioButton) dialog.findViewById(R.id.qmodel_4);
                    RadioButton button5 = (RadioButton) dialog.findViewById(R.id.qmodel_5);
                    if (AnotherOrderActivity.this.terminalData.getModel().contains("\u4e09\u5e74\u5f85\u673a")) {
                        // Long-standby devices also take the wake-up time, e.g. "24,09,00"
                        AnotherOrderActivity activity = AnotherOrderActivity.this;
                        activity.savedTime = activity.effectiveTime;
                        String timeSuffix = "," + AnotherOrderActivity.this.effectiveTime.replace(":", ",");
                        StringBuilder builder;
                        if (button.isChecked()) {
                            builder = new StringBuilder();
                            builder.append("1");
                            time = builder.append(timeSuffix).toString();
                        } else if (button1.isChecked()) {
                            builder = new StringBuilder();
                            builder.append("3");
                            time = builder.append(timeSuffix).toString();
                        } else if (button2.isChecked()) {
                            builder = new StringBuilder();
                            builder.append("12");
                            time = builder.append(timeSuffix).toString();
                        } else if (button3.isChecked()) {
                            builder = new StringBuilder();
                            builder.append("24");
                            time = builder.append(timeSuffix).toString();
                        } else if (button4.isChecked()) {
                            builder = new StringBuilder();
                            builder.append("72");
                            time = builder.append(timeSuffix).toString();
                        } else if (!button5.isChecked()) {
                            time = "";
                        } else {
                            builder = new StringBuilder();
                            builder.append("168");
                            time = builder.append(timeSuffix).toString();
                        }
                    } else if (button.isChecked()) {
                        time = "1";
                    } else if (button1.isChecked()) {
                        time = "3";
                    } else if (button2.isChecked()) {
                        time = "12";
                    } else if (button3.isChecked()) {
                        time = "24";
                    } else if (button4.isChecked()) {
                        time = "72";
                    } else if (!button5.isChecked()) {
                        time = "";
                    }
                    mode = "2";
                }
                JSONObject params = new JSONObject();
                params.put("sn", AnotherOrderActivity.this.terminalData.getSn());
                params.put("mode", mode);
                params.put("time", time);
                params.put("issend", "0");
                params.put("jm", SystemUtils.secretStr(AnotherOrderActivity.this.terminalData.getSn()));
                AnotherOrderActivity.this.showWaitingDialog();
                String modeValue = mode;
                OkHttpUtils.postString().url("http://api.tracker.example/Command/commGZ")
                        .mediaType(MediaType.parse("application/json; charset=utf-8")).content(params.toString()).build()
                        .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AnotherOrderActivity.this.showNetError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AnotherOrderActivity.this.serviceIntent.putExtra("state", modeValue);
                        JSONObject result = JSON.parseObject(response);
                        AnotherOrderActivity.this.handleCommandResult(result, "\u5de5\u4f5c\u6a21\u5f0f\u8bbe\u7f6e", "XM03D");
                        if ("1".equals(result.getString("result"))) {
                            ((TextView) AnotherOrderActivity.this.findViewById(R.id.tm_txt))
                                    .setText("1".equals(modeValue) ? "\u7d27\u6025\u5b9a\u4f4d" : "\u7701\u7535\u6a21\u5f0f");
                        }
                    }
                });
            }
        });
    }

    /**
     * Switches the alarm mode off.
     */
    private void closeAlarmMode() {
        String issend = hasSpecialState() ? "2" : "0";
        JSONObject params = new JSONObject();
        params.put("sn", terminalData.getSn());
        params.put("par", "");
        params.put("issend", issend);
        params.put("type", "GB");
        params.put("jm", SystemUtils.secretStr(terminalData.getSn()));
        OkHttpUtils.postString().url("http://api.tracker.example/Command/commZD")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).content(params.toString()).build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AnotherOrderActivity.this.showNetError();
            }

            @Override
            public void onResponse(String response, int id) {
                if ("1".equals(JSON.parseObject(response).getString("result"))) {
                    ((TextView) AnotherOrderActivity.this.findViewById(R.id.alarm_type))
                            .setText("\u5173\u95ed");
                    if (AnotherOrderActivity.this.hasSpecialState()) {
                        AnotherOrderActivity.this.progressDialog.dismiss();
                        AnotherOrderActivity.this.sendCommand("ZDGB",
                                "\u547d\u4ee4\u5df2\u4fdd\u5b58\uff0c\u8bbe\u5907\u5524\u9192\u540e\u6267\u884c!");
                    } else {
                        AnotherOrderActivity.this.startCommandService("\u5173\u95ed\u6a21\u5f0f", "lmducf");
                    }
                } else {
                    AnotherOrderActivity.this.progressDialog.dismiss();
                    AnotherOrderActivity.this.showToast("\u6a21\u5f0f\u8bbe\u7f6e\u5931\u8d25!");
                }
            }
        });
    }

    /**
     * Shows the listen state read from the status bits of the terminal.
     */
    private void enableListener() {
        TextView view = (TextView) findViewById(R.id.tv_listen_txt);
        String stat = terminalData.getStat();
        int parseInt;
        if (stat.matches("\\d+")) {
            parseInt = Integer.parseInt(stat);
        } else {
            parseInt = 0;
        }
        String text;
        if ("4".equals(terminalData.getSimvers())) {
            if ((parseInt & 0x200000) == 2097152 && (parseInt & 0x100000) == 0) {
                text = "\u76d1\u542c\u5f00\u542f";
                view.setText(text);
                return;
            }
        } else {
            int anyNumberBit = parseInt & 0x200000;
            if (anyNumberBit == 0 && (parseInt & 0x100000) == 1048576) {
                text = "\u4ec5\u8f66\u4e3b\u53f7\u7801\u76d1\u542c";
                view.setText(text);
                return;
            }
            if (anyNumberBit == 2097152 && (parseInt & 0x100000) == 0) {
                text = "\u4efb\u610f\u53f7\u7801\u76d1\u542c";
                view.setText(text);
                return;
            }
        }
        view.setText("\u76d1\u542c\u5173\u95ed");
    }

    /**
     * Listen mode dialog.
     */
    private void showIotListenSetting() {
        Dialog dialog = myShowDialog(R.layout.order_listener2);
        TextView dialButton = (TextView) dialog.findViewById(R.id.btn);
        ImageButton cancelButton = (ImageButton) dialog.findViewById(R.id.listener_cancel);
        TextView okButton = (TextView) dialog.findViewById(R.id.listener_ok);
        RadioButton listenOffButton = (RadioButton) dialog.findViewById(R.id.listener_model00);
        RadioButton listenOnButton = (RadioButton) dialog.findViewById(R.id.listener_model01);
        String stat = terminalData.getStat();
        int parseInt;
        if (stat.matches("\\d+")) {
            parseInt = Integer.parseInt(stat);
        } else {
            parseInt = 0;
        }
        if ((parseInt & 0x200000) == 2097152 && (parseInt & 0x100000) == 0) {
            listenOnButton.setChecked(true);
        } else {
            listenOffButton.setChecked(true);
        }
        if (listenOnButton.isChecked()) {
            dialButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + AnotherOrderActivity.this.terminalData.getSim()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AnotherOrderActivity.this.startActivity(intent);
                }
            });
        } else {
            dialButton.setClickable(false);
            dialButton.setBackgroundResource(R.drawable.btn_gray);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RadioButton offButton = (RadioButton) dialog.findViewById(R.id.listener_model00);
                String stateText;
                String listenType;
                if (((RadioButton) dialog.findViewById(R.id.listener_model01)).isChecked()) {
                    stateText = "\u76d1\u542c\u5f00\u542f";
                    listenType = "MSTWO";
                } else {
                    stateText = "\u76d1\u542c\u5173\u95ed";
                    listenType = "GB";
                }
                String issend = AnotherOrderActivity.this.hasSpecialState() ? "2" : "0";
                AnotherOrderActivity.this.showWaitingDialog();
                JSONObject params = new JSONObject();
                String sn = AnotherOrderActivity.this.terminalData.getSn();
                params.put("sn", sn);
                params.put("type", listenType);
                params.put("issend", issend);
                params.put("jm", SystemUtils.secretStr(sn));
                String resultText = stateText;
                String resultType = listenType;
                OkHttpUtils.postString().url("http://api.tracker.example/Command/commJT")
                        .mediaType(MediaType.parse("application/json; charset=utf-8")).content(params.toString()).build()
                        .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AnotherOrderActivity.this.showNetError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject result = JSON.parseObject(response);
                        AnotherOrderActivity.this.handleCommandResult(result, "\u76d1\u542c\u6a21\u5f0f", "offLisn");
                        if ("1".equals(result.getString("result"))) {
                            ((TextView) AnotherOrderActivity.this.findViewById(R.id.tv_listen_txt))
                                    .setText(resultText);
                            if (AnotherOrderActivity.this.hasSpecialState()) {
                                // Device is asleep: store the new state so it is shown until the device wakes
                                JSONObject upStatObject = new JSONObject();
                                upStatObject.put("sn", AnotherOrderActivity.this.terminalData.getSn());
                                upStatObject.put("name", "JT" + resultType);
                                upStatObject.put("par", "");
                                upStatObject.put("jm", SystemUtils.secretStr(AnotherOrderActivity.this.terminalData.getSn()));
                                OkHttpUtils.postString().url("http://api.tracker.example/Command/commUpStat")
                                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                        .content(upStatObject.toString()).build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        AnotherOrderActivity.this.showNetError();
                                    }

                                    @Override
                                    public void onResponse(String upStatResponse, int id) {}
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    private void enableNoDisturb() {
        String issend = hasSpecialState() ? "2" : "0";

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

                    if(hasSpecialState()){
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
        String issend = hasSpecialState() ? "2" : "0";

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
                    if(hasSpecialState()){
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

    private void showListenSetting() {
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

                String issend = hasSpecialState() ? "2" : "0";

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
                            if(hasSpecialState()){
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

    private void setS01WorkModel() {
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
        String issend = hasSpecialState() ? "2" : "0";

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
                    if(hasSpecialState()){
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

        String issend = hasSpecialState() ? "2" : "0";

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
                    if(hasSpecialState()){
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

    private void setDefaultWorkModel() {
        final Dialog workModel = myShowDialog(R.layout.track_model);
        final RadioButton model_ss = (RadioButton) workModel.findViewById(R.id.model_ss);
        RadioButton model_1 = (RadioButton) workModel.findViewById(R.id.model_1);
        RadioButton model_3 = (RadioButton) workModel.findViewById(R.id.model_3);
        RadioButton model_6 = (RadioButton) workModel.findViewById(R.id.model_6);
        RadioButton model_12 = (RadioButton) workModel.findViewById(R.id.model_12);
        RadioButton model_24 = (RadioButton) workModel.findViewById(R.id.model_24);

        final RadioButton[] rb = new RadioButton[]{model_1, model_3, model_6, model_12, model_24};

        String commstate = this.terminalData.getCommstate();
        String gztime = this.terminalData.getGztime();
        final TextView work_tips = (TextView) workModel.findViewById(R.id.work_tips);
        if ("3".equals(commstate)) {
            work_tips.setText(this.getResources()
                    .getString("H1".equals(this.terminalData.getModel()) ? R.string.h1_work_tips : R.string.work_latent_tips));
            if ("0".equals(gztime)) {
                model_ss.setChecked(true);
            } else if ("1".equals(gztime)) {
                model_1.setChecked(true);
            } else {
                int gzshijian;
                if (!"".equals(gztime)) {
                    gzshijian = Integer.valueOf(gztime);
                } else {
                    gzshijian = -1;
                }
                if (gzshijian == 1) {
                    model_1.setChecked(true);
                } else if (gzshijian == 3) {
                    model_3.setChecked(true);
                } else if (gzshijian == 6) {
                    model_6.setChecked(true);
                } else if (gzshijian == 12) {
                    model_12.setChecked(true);
                } else if (gzshijian == 24) {
                    model_24.setChecked(true);
                }
            }
        } else {
            work_tips.setText(this.getResources().getString(R.string.work_sync_tips));
            model_ss.setChecked(true);
        }

        if ("H1".equals(this.terminalData.getModel())) {
            //如果工作模式是H1的设备,则屏蔽24小时工作模式
            model_24.setVisibility(View.GONE);
        }

        for (int i = 0; i < rb.length; i++) {

            rb[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    String stat = AnotherOrderActivity.this.terminalData.getStat();
                    int type = 0;
                    if (stat.matches("\\d+")) {
                        type = Integer.parseInt(stat);
                    }
                    // Bit 0x10 of the status flags: tamper switch open
                    if ((type & 16) == 16) {
                        AnotherOrderActivity.this.showToast("防拆开关弹起!无法进入省电模式!");
                        final Dialog warn = new Dialog(AnotherOrderActivity.this, R.style.MyDialog);
                        View outerView = AnotherOrderActivity.this.getLayoutInflater().inflate(R.layout.sleep_hint, null);
                        warn.setContentView(outerView);
                        TextView content = (TextView) warn.findViewById(R.id.hint_content);
                        content.setText("防拆开关弹起!无法进入省电模式!");
                        final Button cancel = (Button) warn.findViewById(R.id.call_cancel);
                        Button ok = (Button) warn.findViewById(R.id.call_ok);
                        warn.show();
                        warn.setCancelable(false);
                        warn.setCanceledOnTouchOutside(true);

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                warn.dismiss();
                                model_ss.setChecked(true);
                            }
                        });

                        cancel.setVisibility(View.GONE);

                        VideoView videoView = (VideoView) warn.findViewById(R.id.myvideo);
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setKeepScreenOn(true);
                        videoView.setVideoURI(Uri.parse("android.resource://com.prisafen.baidumap/2131427328"));
                        videoView.start();
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                    } else {
                        work_tips.setText(AnotherOrderActivity.this.getResources().getString("H1".equals(AnotherOrderActivity.this.terminalData.getModel()) ? R.string.h1_work_tips : R.string.work_latent_tips));
                    }
                }
            });
        }

        model_ss.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                work_tips.setText(AnotherOrderActivity.this.getResources().getString(R.string.work_sync_tips));
            }
        });
        final ImageButton cancel = (ImageButton) workModel.findViewById(R.id.tm_cancel);
        final TextView ok = (TextView) workModel.findViewById(R.id.tm_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                workModel.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                workModel.dismiss();
                boolean isChecked = model_ss.isChecked();
                String carMode = "3";
                String labelt = "实时定位";
                String gz;
                if (!isChecked) {
                    if (model_1.isChecked()) {
                        labelt = "1小时更新一次";
                        gz = "1";
                    } else if (model_3.isChecked()) {
                        labelt = "3小时更新一次";
                        gz = "3";
                    } else if (model_6.isChecked()) {
                        gz = "6";
                        labelt = "6小时更新一次";
                    } else if (model_12.isChecked()) {
                        gz = "12";
                        labelt = "12小时更新一次";
                    } else if (model_24.isChecked()) {
                        gz = "24";
                        labelt = "24小时更新一次";
                    } else {
                        gz = "0";
                        carMode = "1";
                    }
                } else {
                    gz = "0";
                    carMode = "1";
                }

                final String sn = AnotherOrderActivity.this.terminalData.getSn();
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("sn", sn);
                jsonObject.put("mode", carMode);
                jsonObject.put("time", gz);
                jsonObject.put("issend", "0");
                jsonObject.put("jm", SystemUtils.secretStr(sn));
                AnotherOrderActivity.this.showWaitingDialog();
                final String mode = carMode;
                final String label = labelt;
                ((OkHttpUtils) null).postString().url("http://apiv7.tracker.example/Command/commGZ")
                        .mediaType(MediaType.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(final Call call, final Exception e, final int id) {
                                AnotherOrderActivity.this.showNetError();
                            }

                            @Override
                            public void onResponse(final String response, final int id) {
                                AnotherOrderActivity.this.serviceIntent.putExtra("state", mode);
                                final JSONObject obj = JSON.parseObject(response);
                                AnotherOrderActivity.this.handleCommandResult(obj, "工作模式设置", "XM03D");
                                if ("1".equals(obj.getString("result"))) {
                                    final TextView tm_txt = (TextView) AnotherOrderActivity.this.findViewById(R.id.tm_txt);
                                    tm_txt.setText(label);
                                }
                            }
                        });
            }
        });
        workModel.show();
    }

    private void updateStatusText(){
        TextView textView = (TextView) findViewById(R.id.tm_txt);
        String commstate = this.terminalData.getCommstate();
        this.terminalData.getOldgztime();
        String gztime = this.terminalData.getGztime();
        String feedback = this.terminalData.getFeedback();
        String model = this.terminalData.getModel();
        if ("GT03D三年待机".equals(model)) {
            textView.setText("1".equals(commstate) ? "紧急定位" : "省电模式");
        } else if (!"GT320".equals(model) && !"GT320J".equals(model)) {
            if ("GT370".equals(model)) {
                if ("1".equals(commstate)) {
                    textView.setText("实时定位");
                } else {
                    textView.setText(this.terminalData.getGztime03ddj() + "更新一次\n(生效时间:" + this.terminalData.getShowgztime03ddj() + ")");
                }
            } else if ("GT03DMINI+".equals(model)) {
                if ("1".equals(commstate)) {
                    textView.setText("智能模式");
                } else if ("2".equals(commstate)) {
                    textView.setText("远程关机");
                } else {
                    textView.setText("实时模式");
                }
            } else if ("GT03DS+".equals(model)) {
                if ("1".equals(commstate)) {
                    textView.setText("实时定位");
                } else {
                    textView.setText("省电定位," + this.terminalData.getGztime() + "更新一次");
                }
            } else if (!"GT03".equals(model) && !"GT03B".equals(model) && !"GT03S".equals(model) && !"GT03S+".equals(model) && !"GT03M".equals(model) && !"GT03M+".equals(model) && !"GT03L".equals(model) && !"GT03L+".equals(model)) {
                if ("GT03LE4G".equals(model)) {
                    this.durationList.add(String.valueOf("3" + "天"));
                    this.durationList.add(String.valueOf("7" + "天"));
                    if ("1".equals(commstate)) {
                        textView.setText("智能休眠");
                    } else if ("2".equals(commstate)) {
                        textView.setText("远程关机");
                    } else if ("3".equals(commstate)) {
                        textView.setText("72小时".equals(this.terminalData.getGztime()) ? "3天更新一次\n(生效时间:" + this.terminalData.getShowgztime03ddj() + ")" : ("168小时".equals(this.terminalData.getGztime()) ? "7天更新一次\n(生效时间:" + this.terminalData.getShowgztime03ddj() + ")" : this.terminalData.getGztime() + "更新一次\n(生效时间:" + this.terminalData.getShowgztime03ddj() + ")"));
                    } else {
                        textView.setText("实时在线");
                    }
                } else if ("小铃铛S01".equals(model)) {
                    if ("60".equals(commstate)) {
                        textView.setText("紧急模式(一分钟/次)");
                    } else if ("180".equals(commstate)) {
                        textView.setText("实时模式(三分钟/次)");
                    } else if ("600".equals(commstate)) {
                        textView.setText("标准模式(十分钟/次)");
                    } else if ("3600".equals(commstate)) {
                        textView.setText("省电模式(一小时/次)");
                    } else {
                        textView.setText("实时模式(三分钟/次)");
                    }
                } else {
                    if ("3".equals(commstate)) {
                        if ("1".equals(feedback)) {
                        }
                        if (!gztime.matches("\\d+")) {
                            textView.setText("未选择");
                        } else if ("0".equals(gztime)) {
                            textView.setText("实时定位");
                        } else if ("10".equals(gztime)) {
                            textView.setText("10秒更新一次");
                        } else if ("30".equals(gztime)) {
                            textView.setText("30秒更新一次");
                        } else if ("60".equals(gztime)) {
                            textView.setText("1分钟更新一次");
                        } else if ("120".equals(gztime)) {
                            textView.setText("2分钟更新一次");
                        } else {
                            textView.setText(gztime + "小时更新一次");
                        }
                    } else if ("GT03DMINI".equals(model)) {
                        if ("10".equals(gztime)) {
                            textView.setText("10秒更新一次");
                        } else if ("30".equals(gztime)) {
                            textView.setText("30秒更新一次");
                        } else if ("60".equals(gztime)) {
                            textView.setText("1分钟更新一次");
                        } else if ("120".equals(gztime)) {
                            textView.setText("2分钟更新一次");
                        }
                    } else {
                        textView.setText("实时定位");
                    }

                    if (Integer.parseInt( terminalData.getVersions().matches("\\d+")?terminalData.getVersions():"0")>=7 ||ModelEnum.GT03D13600.getModel().equals(model)) {
                        if ("2".equals(this.terminalData.getCommstate())) {
                            if (!"0".equals(this.terminalData.getSimvers()) && ("GT03D".equals(model) || "GT03DPLUS".equals(model) || "GT03DS".equals(model) || ModelEnum.GT03D13600.getModel().equals(model) || "GT03DMINI".equals(model) || "GT03DS免装卡".equals(model) || "GT09".equals(model))) {
                                textView.setText("点播模式");
                            }
                        }

                        if ("4".equals(terminalData.getCommstate()) && !"0".equals(terminalData.getSimvers())) {
                            if ("GT09".equals(model)) {
                                textView.setText("定时定位");
                            }
                        }
                    }
                }
            } else if ("1".equals(commstate)) {
                textView.setText("智能休眠");
            } else if ("2".equals(commstate)) {
                textView.setText("远程关机");
            } else if ("3".equals(commstate)) {
                textView.setText("72小时".equals(this.terminalData.getGztime()) ? "定时开机,3天更新一次" : ("168小时".equals(this.terminalData.getGztime()) ? "定时开机,7天更新一次" : "定时开机," + this.terminalData.getGztime() + "更新一次"));
            } else {
                textView.setText("实时在线");
            }
        } else if ("1".equals(commstate)) {
            textView.setText("WiFi定位," + this.terminalData.getGztime() + "更新一次");
        } else if ("2".equals(commstate)) {
            textView.setText("定时定位," + this.terminalData.getGztime() + "更新一次");
        } else {
            this.terminalData.getGztime03ddj();
            textView.setText("省电定位," + this.terminalData.getGztime() + "更新一次\n(生效时间:" + this.terminalData.getShowgztime03ddj() + ")");
        }
    }

    private void showAlarmResultDialog() {
        final Dialog alarmResultDialog = myShowDialog(R.layout.dialog_alarm_result);
        TextView title = (TextView) alarmResultDialog.findViewById(R.id.tv_title);
        title.setText("推送结果");
        TextView textContent = (TextView) alarmResultDialog.findViewById(R.id.tv_content);
        textContent.setText("测试推送成功,是否收到报警推送信息");
        Button alarm_no = (Button) alarmResultDialog.findViewById(R.id.alarm_no);
        Button alarm_yes = (Button) alarmResultDialog.findViewById(R.id.alarm_yes);
        alarm_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmResultDialog.dismiss();
                AnotherOrderActivity.this.showErrorMessage("请重试或者联系客服");
            }
        });
        alarm_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmResultDialog.dismiss();
            }
        });
    }


    /**
     * 工作模式
     */
    private void setGt09WorkModel() {
        final Dialog dialog = myShowDialog(R.layout.cw_work_model);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is 70% of the screen width, e.g. 1080 px → 756 px.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        dialog.getWindow().setAttributes(params);
        final RadioGroup group = (RadioGroup) dialog.findViewById(R.id.model_group);
        final RadioButton playModel = (RadioButton) dialog.findViewById(R.id.play_model);
        RadioButton regulartimeModel = (RadioButton) dialog.findViewById(R.id.regulartime_model);
        final Button cancelButton = (Button) dialog.findViewById(R.id.listener_cancel);
        final Button okButton = (Button) dialog.findViewById(R.id.listener_ok);
        final TextView regularExplain = (TextView) dialog.findViewById(R.id.regular_explain);
        final TextView playExplain = (TextView) dialog.findViewById(R.id.play_explain);
        final View view1 = dialog.findViewById(R.id.line01);
        final View view2 = dialog.findViewById(R.id.line02);
        final View view3 = dialog.findViewById(R.id.line03);
        final View view4 = dialog.findViewById(R.id.line04);
        final LinearLayout linTime = (LinearLayout) dialog.findViewById(R.id.lin_time);
        final RadioGroup timeGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_time);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every optional row is hidden first, so only the rows belonging to the newly
                // checked mode become visible.
                regularExplain.setVisibility(View.GONE);
                playExplain.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                linTime.setVisibility(View.GONE);
                switch (checkedId) {
                    case R.id.play_model:
                        SpannableString ss = new SpannableString(getResources().getString(R.string.play_txt));
                        // The span colours the first three characters, so the string resource must
                        // be at least 3 characters long, or setSpan throws
                        // IndexOutOfBoundsException.
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e83030")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        playExplain.setText(ss);
                        playExplain.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        linTime.setVisibility(View.GONE);
                        workMode = "2";
                        break;
                    case R.id.regulartime_model:
                        SpannableString ss1 = new SpannableString(getResources().getString(R.string.regular_time_txt));
                        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#e83030")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        regularExplain.setText(ss1);
                        regularExplain.setVisibility(View.VISIBLE);
                        linTime.setVisibility(View.VISIBLE);
                        workMode = "4";
                        break;
                }
                // The cancel and OK handlers are bound inside the check-change callback, so the
                // buttons respond only after a mode has been checked. The preselection at the end
                // of this method triggers that callback, and it must stay after the listener is
                // registered.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String time = "";
                        // An interval is required only in timed mode ("4"). On-demand mode ("2")
                        // sends an empty time.
                        if ("4".equals(workMode)) {
                            switch (timeGroup.getCheckedRadioButtonId()) {
                                case R.id.min_10:
                                    time = "10";
                                    break;
                                case R.id.min_20:
                                    time = "20";
                                    break;
                                case R.id.min_30:
                                    time = "30";
                                    break;
                                default:
                                    showToast("请选择定时间隔");
                                    return;
                            }
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("sn", terminalData.getSn());
                        jsonObject.put("issend", "0");
                        jsonObject.put("mode", workMode);
                        jsonObject.put("time", time);
                        jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                        dialog.dismiss();
                        showWaitingDialog();
                        // A copy is needed because time is reassigned above, and the anonymous
                        // callback can capture only an effectively final local.
                        final String finalTime = time;
                        jsonObject.put("state", terminalData.
                                getCarstate());
                        // The type field follows the mode: "1" for on-demand ("2"), "0" otherwise.
                        String type = "0";
                        if ("2".equals(workMode)) {
                            type = "1";
                        }
                        jsonObject.put("type", type);
                        System.out.println("request:" + jsonObject.toString());
                        OkHttpUtils.postString().url("https://apiv7.service.example/Command/commDB").mediaType(MediaType.parse("application/json; charset=utf-8"))
                                .content(jsonObject.toString())
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showNetError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Any response closes the waiting dialog. Only result "1" counts
                                // as success.
                                progressDialog.dismiss();
                                JSONObject json = JSON.parseObject(response);
                                String result = json.getString("result");
                                if ("1".equals(result)) {

                                    // tm_txt is looked up in the activity layout, not in the
                                    // dialog, which is already dismissed at this point.
                                    TextView tm_t = (TextView) findViewById(R.id.tm_txt);
                                    if (workMode.equals("4")) {
                                        tm_t.setText("定时定位");
                                        // Updating terminalData means that reopening the dialog
                                        // preselects the new mode and interval. On-demand mode
                                        // leaves the stored gztime unchanged.
                                        terminalData.setCommstate("4");
                                        terminalData.setGztime(finalTime);
                                    } else if (workMode.equals("2")) {
                                        tm_t.setText("点播定位");
                                        terminalData.setCommstate("2");
                                    }
                                    showToast("命令已下发");
                                } else {
                                    showToast("命令下发失败");
                                }
                            }
                        });
                    }
                });
            }

        });
        // The preselection reads commstate: "2" selects on-demand, "4" selects timed and restores
        // its interval, and any other value, including null, falls back to timed with 10 minutes.
        String commstate = terminalData.getCommstate();
        if ("2".equals(commstate)) {
            playModel.setChecked(true);
        } else if ("4".equals(commstate)) {
            regulartimeModel.setChecked(true);
            String time = terminalData.getGztime();
            int i = -1;
            // gztime maps to a radio index (10→0, 20→1, 30→2). A String switch throws
            // NullPointerException on null, so gztime must be set whenever commstate is "4".
            switch (time) {
                case "10":
                    i = 0;
                    break;
                case "20":
                    i = 1;
                    break;
                case "30":
                    i = 2;
                    break;
            }
            RadioButton button = null;
            switch (i) {
                case 0:
                    button = (RadioButton) dialog.findViewById(R.id.min_10);
                    break;
                case 1:
                    button = (RadioButton) dialog.findViewById(R.id.min_20);
                    break;
                case 2:
                    button = (RadioButton) dialog.findViewById(R.id.min_30);
                    break;
                // For an unrecognised interval, no time button is checked, and OK shows the
                // "select an interval" toast until the user picks one.
                default:
                    return;
            }
            button.setChecked(true);
        } else {
            regulartimeModel.setChecked(true);
            RadioButton button = (RadioButton) dialog.findViewById(R.id.min_10);
            button.setChecked(true);
        }
    }

    /**
     * 迷你工作模式
     */
    private void setGt03dMiniWorkModel() {
        modelDialog = myShowDialog(R.layout.dialog_mini_work_model);
        WindowManager.LayoutParams layoutParams = modelDialog.getWindow().getAttributes();
        // The dialog is 80% of the screen width, e.g. 1080 px → 864 px.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);//设置dialog宽度
        modelDialog.getWindow().setAttributes(layoutParams);

        final RadioButton realtime = (RadioButton) modelDialog.findViewById(R.id.realtime_model);
        final TextView explainReal = (TextView) modelDialog.findViewById(R.id.real_explain);
        final RadioButton playModel = (RadioButton) modelDialog.findViewById(R.id.play_model);
        final TextView explainPlay = (TextView) modelDialog.findViewById(R.id.play_explain);
        final RadioButton latentModel = (RadioButton) modelDialog.findViewById(R.id.latent_model);
        final TextView explainLatent = (TextView) modelDialog.findViewById(R.id.latent_explain);
        ImageButton cancelButton = (ImageButton) modelDialog.findViewById(R.id.listener_cancel);
        TextView okView = (TextView) modelDialog.findViewById(R.id.listener_ok);
        RadioGroup modelGroup = (RadioGroup) modelDialog.findViewById(R.id.model_group);
        final String wcommstate = terminalData.getCommstate();//工作模式
        terminalData.getOldgztime();
        final String gztime = terminalData.getGztime();//定时时间
        terminalData.getFeedback();
        final String model = terminalData.getModel();
        // GT03DS+ uses its own codes. Commstate "1" means real-time (mode 1, 10 s), and anything
        // else means latent (mode 7, 3600 s).
        if ("GT03DS+".equals(terminalData.getModel())) {
            if ("1".equals(wcommstate)) {
                realtime.setChecked(true);
                workMode2 = "1";
                updateInterval = "10";
            } else {
                latentModel.setChecked(true);
                workMode2 = "7";
                updateInterval = "3600";
            }
        } else if (gztime.matches("\\d+")) {
            if ("0".equals(gztime) || "10".equals(gztime) || "30".equals(gztime) || "60".equals(gztime) || "120".equals(gztime)) {
                realtime.setChecked(true);
                workMode2 = "1";
                updateInterval = gztime;
            } else {
                latentModel.setChecked(true);
                workMode2 = "3";
                updateInterval = gztime;
            }
        }
        int version = 0;
        String versions = terminalData.getVersions();
        // A non-numeric version string leaves version at 0, which skips the check below.
        if (versions.matches("\\d+")) {
            version = Integer.parseInt(terminalData.getVersions());
        }
        // From version 7, when simvers is not "0", commstate "2" or "4" overrides the choice made
        // above with on-demand or real-time.
        if (version >= 7) {
            String simvers = terminalData.getSimvers();
            if ("2".equals(terminalData.getCommstate()) && !"0".equals(simvers)) {
                playModel.setChecked(true);
                workMode2 = "2";
            } else if ("4".equals(terminalData.getCommstate()) && !"0".equals(simvers)) {
                realtime.setChecked(true);
                workMode2 = "1";
            }
        }
        String simvers = terminalData.getSimvers();
        // With simvers "0", the on-demand option is hidden together with its separators and
        // explanation.
        if ("0".equals(simvers)) {
            playModel.setVisibility(View.GONE);
            modelGroup.findViewById(R.id.line03).setVisibility(View.GONE);
            modelGroup.findViewById(R.id.line04).setVisibility(View.GONE);
            explainPlay.setVisibility(View.GONE);
        }
        // Explanations are shown only after all the overrides above, so they match the button that
        // ends up checked.
        if (realtime.isChecked()) {
            explainReal.setVisibility(View.VISIBLE);
        }
        if (playModel.isChecked()) {
            explainPlay.setVisibility(View.VISIBLE);
        }
        if (latentModel.isChecked()) {
            explainLatent.setVisibility(View.VISIBLE);
        }
        realtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workMode2 = "1";
                explainReal.setVisibility(View.VISIBLE);
                explainPlay.setVisibility(View.GONE);
                explainLatent.setVisibility(View.GONE);
                if ("GT03DS+".equals(model)) {
                    updateInterval = "10";
                } else {
                    String[] groupData;
                    int index = 0;
                    // The index selects the current interval in groupData: 10→0, 30→1, 60→2,
                    // 120→3. Any other value falls back to 0.
                    if (gztime.matches("\\d+") && !gztime.equals("10")) {
                        switch (gztime) {
                            case "30":
                                index = 1;
                                break;
                            case "60":
                                index = 2;
                                break;
                            case "120":
                                index = 3;
                                break;
                        }
                    }
                    // The labels are listed in index order: 10 s, 30 s, 1 min, 2 min.
                    groupData = new String[]{"10秒更新一次", "30秒更新一次", "1分钟更新一次", "2分钟更新一次"};
                    showRealTimeListDialog(index, groupData);
                }
            }
        });
        playModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workMode2 = "2";
                explainReal.setVisibility(View.GONE);
                explainPlay.setVisibility(View.VISIBLE);
                explainLatent.setVisibility(View.GONE);
            }
        });
        latentModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explainReal.setVisibility(View.GONE);
                explainPlay.setVisibility(View.GONE);
                explainLatent.setVisibility(View.VISIBLE);
                // For GT03DS+, gztime is compared with hour labels, and updateInterval is the interval
                // in seconds (hours × 3600, e.g. 6小时 → 21600). An unmatched label keeps 3600 and
                // index 0. The index must follow the order of the parent array.
                if ("GT03DS+".equals(terminalData.getModel())) {
                    workMode2 = "7";
                    updateInterval = "3600";
                    int index = 0;
                    switch (gztime) {
                        case "1小时":
                            updateInterval = "3600";
                            index = 0;
                            break;
                        case "3小时":
                            updateInterval = "10800";
                            index = 1;
                            break;
                        case "6小时":
                            updateInterval = "21600";
                            index = 2;
                            break;
                        case "9小时":
                            updateInterval = "32400";
                            index = 3;
                            break;
                        case "12小时":
                            updateInterval = "43200";
                            index = 4;
                            break;
                        case "18小时":
                            updateInterval = "64800";
                            index = 5;
                            break;
                    }
                    String[] parent = {"1小时更新一次", "3小时更新一次", "6小时更新一次",
                            "9小时更新一次", "12小时更新一次", "18小时更新一次"};
                    showTimeListDialog(index, parent);
                } else {
                    int index = 0;
                    workMode2 = "3";
                    // For other models, latent mode is 3, and gztime holds hours: 1, 3, 6, 12, 24
                    // and 72 map to indices 0–5. The value 72 corresponds to "3天".
                    if (gztime.matches("\\d+") && !gztime.equals("1")) {
                        switch (gztime) {
                            case "3":
                                index = 1;
                                break;
                            case "6":
                                index = 2;
                                break;
                            case "12":
                                index = 3;
                                break;
                            case "24":
                                index = 4;
                                break;
                            case "72":
                                index = 5;
                                break;
                        }
                    }
                    if (isEnableSet(playModel, realtime)) {
                        String[] parent = new String[]{"1小时更新一次", "3小时更新一次", "6小时更新一次", "12小时更新一次", "24小时更新一次", "3天更新一次"};
                        showTimeListDialog(index, parent);
                    }

                }
            }
        });
        bindConfirmButtons(cancelButton, okView);
    }

    /**
     * This variant uses its own codes in workMode2: 0 is real-time, 1 is latent and 2 is shutdown.
     * They differ from the codes in setGt03dMiniWorkModel.
     */
    private void setGt03dMiniPlusWorkModel() {
        modelDialog = myShowDialog(R.layout.dialog_work_model_minij);
        WindowManager.LayoutParams layoutParams = modelDialog.getWindow().getAttributes();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);//设置dialog宽度
        modelDialog.getWindow().setAttributes(layoutParams);

        final RadioButton realtime = (RadioButton) modelDialog.findViewById(R.id.realtime_model);
        final TextView explainReal = (TextView) modelDialog.findViewById(R.id.real_explain);
        final RadioButton latent = (RadioButton) modelDialog.findViewById(R.id.latent_model);
        final TextView explainLatent = (TextView) modelDialog.findViewById(R.id.latent_explain);
        final RadioButton shutDown = (RadioButton) modelDialog.findViewById(R.id.shutdown_model);
        final TextView explainShut = (TextView) modelDialog.findViewById(R.id.shutdown_explain);
        ImageButton cancelButton = (ImageButton) modelDialog.findViewById(R.id.listener_cancel);
        TextView okView = (TextView) modelDialog.findViewById(R.id.listener_ok);
        RadioGroup modelGroup = (RadioGroup) modelDialog.findViewById(R.id.model_group);
        final String wcommstate = terminalData.getCommstate();//工作模式
        terminalData.getOldgztime();
        if ("1".equals(wcommstate)) {
            latent.setChecked(true);
            workMode2 = "1";
        } else if ("2".equals(wcommstate)) {
            shutDown.setChecked(true);
            workMode2 = "2";
        } else {
            realtime.setChecked(true);
            workMode2 = "0";
        }
        if (realtime.isChecked()) {
            explainReal.setVisibility(View.VISIBLE);
        }
        if (latent.isChecked()) {
            explainLatent.setVisibility(View.VISIBLE);
        }
        if (shutDown.isChecked()) {
            explainShut.setVisibility(View.VISIBLE);
        }
        realtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "1" assigned above is overwritten here, so after this click workMode2 is
                // "0". That matches the initial mapping, where real-time corresponds to 0.
                workMode2 = "1";
                explainReal.setVisibility(View.VISIBLE);
                explainShut.setVisibility(View.GONE);
                explainLatent.setVisibility(View.GONE);
                workMode2 = "0";
            }
        });
        latent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explainReal.setVisibility(View.GONE);
                explainShut.setVisibility(View.GONE);
                explainLatent.setVisibility(View.VISIBLE);
                workMode2 = "1";
            }
        });
        shutDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workMode2 = "2";
                explainReal.setVisibility(View.GONE);
                explainShut.setVisibility(View.VISIBLE);
                explainLatent.setVisibility(View.GONE);
            }
        });
        bindConfirmButtons(cancelButton, okView);
    }

    /**
     * Shown when the device has no SIM number. Confirming opens DetailsActivity with terminalData
     * under the "terData" extra, which that screen must read.
     */
    private void showSimMissingDialog() {
        final Dialog dialog = myShowDialog(R.layout.dialog_base);
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        content.setText("设备SIM号为空，请在设备信息里输入正确的SIM卡号!");
        ((TextView) dialog.findViewById(R.id.tv_sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(AnotherOrderActivity.this, DetailsActivity.class);
                intent.putExtra("terData", terminalData);
                startActivity(intent);
            }
        });
        ((ImageButton) dialog.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 工作模式选择框
     */
    private void setGt03dNewWorkModel() {
        modelDialog = myShowDialog(R.layout.wok_model);
        WindowManager.LayoutParams params = modelDialog.getWindow().getAttributes();
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        modelDialog.getWindow().setAttributes(params);
        RadioButton realtimeRadio = (RadioButton) modelDialog.findViewById(R.id.realtime_model);
        final TextView realExplain = (TextView) modelDialog.findViewById(R.id.real_explain);
        RadioButton playRadio = (RadioButton) modelDialog.findViewById(R.id.play_model);
        final TextView playExplain = (TextView) modelDialog.findViewById(R.id.play_explain);
        RadioButton latentRadio = (RadioButton) modelDialog.findViewById(R.id.latent_model);
        final TextView latentExplain = (TextView) modelDialog.findViewById(R.id.latent_explain);
        final ImageButton cancelButton = (ImageButton) modelDialog.findViewById(R.id.listener_cancel);
        TextView okButton = (TextView) modelDialog.findViewById(R.id.listener_ok);

        RadioGroup radioGroup = (RadioGroup) modelDialog.findViewById(R.id.model_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                realExplain.setVisibility(View.GONE);
                playExplain.setVisibility(View.GONE);
                latentExplain.setVisibility(View.GONE);
                View line01 = modelDialog.findViewById(R.id.line01);
                View line02 = modelDialog.findViewById(R.id.line02);
                View line03 = modelDialog.findViewById(R.id.line03);
                View line04 = modelDialog.findViewById(R.id.line04);
                View line05 = modelDialog.findViewById(R.id.line05);
                View line06 = modelDialog.findViewById(R.id.line06);

                line01.setVisibility(View.GONE);
                line02.setVisibility(View.GONE);
                line03.setVisibility(View.GONE);
                line04.setVisibility(View.GONE);
                line05.setVisibility(View.GONE);
                line06.setVisibility(View.GONE);
                switch (checkedId) {
                    //实时
                    case R.id.realtime_model:
                        SpannableString spanRealtime = new SpannableString(getResources().getString(R.string.realtime_txt));
                        spanRealtime.setSpan(new ForegroundColorSpan(Color.parseColor("#e83030")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
                        line01.setVisibility(View.VISIBLE);
                        line02.setVisibility(View.VISIBLE);
                        realExplain.setText(spanRealtime);
                        realExplain.setVisibility(View.VISIBLE);
                        workMode2 = "1";
                        break;
                    //点播
                    case R.id.play_model:
                        SpannableString spanPlay = new SpannableString(getResources().getString(R.string.play_txt));
                        spanPlay.setSpan(new ForegroundColorSpan(Color.parseColor("#e83030")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        playExplain.setText(spanPlay);
                        playExplain.setVisibility(View.VISIBLE);
                        line03.setVisibility(View.VISIBLE);
                        line04.setVisibility(View.VISIBLE);

                        workMode2 = "2";
                        break;
                    //潜伏
                    case R.id.latent_model:
                        SpannableString spanLatent = new SpannableString(getResources().getString(R.string.latent_txt));
                        spanLatent.setSpan(new ForegroundColorSpan(Color.parseColor("#e83030")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        latentExplain.setText(spanLatent);
                        latentExplain.setVisibility(View.VISIBLE);
                        line05.setVisibility(View.VISIBLE);
                        line06.setVisibility(View.VISIBLE);

                        workMode2 = "3";
                        break;
                }
            }
        });
        String commstate = terminalData.getCommstate();//工作模式
        terminalData.getOldgztime();
        String upTime = terminalData.getGztime();
        terminalData.getFeedback();
        if ("2".equals(terminalData.getCommstate())) {
            playRadio.setChecked(true);
        } else {
            if ("3".equals(commstate)) {
                if (upTime.matches("\\d+")) {
                    if (!"0".equals(upTime)) {
                        latentRadio.setChecked(true);
                        updateInterval = upTime;
                    } else {
                        realtimeRadio.setChecked(true);
                    }
                }
            } else {
                realtimeRadio.setChecked(true);
            }
        }
        //潜伏模式：按当前更新间隔选中时间列表的默认项
        latentRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int defaultValue = 0;
                if (upTime.matches("\\d+") && !upTime.equals("1")) {
                    if (upTime.equals("3")) {
                        defaultValue = 1;
                    } else if (upTime.equals("6")) {
                        defaultValue = 2;
                    } else if (upTime.equals("12")) {
                        defaultValue = 3;
                    } else if (upTime.equals("24")) {
                        defaultValue = 4;
                    } else if (upTime.equals("72")) {
                        defaultValue = 5;
                    }
                }
                if (isEnableSet(playRadio, realtimeRadio)) {
                    String[] timeArray = {"1小时更新一次", "3小时更新一次", "6小时更新一次", "12小时更新一次", "24小时更新一次", "3天更新一次"};
                    showTimeListDialog(defaultValue, timeArray);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelDialog.dismiss();
            }
        });

        //确定 设置工作模式
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject json = new JSONObject();
                json.put("sn", terminalData.getSn());
                json.put("issend", "0");
                json.put("mode", workMode2);
                json.put("time", updateInterval);//更新的间隔时间
                json.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                modelDialog.dismiss();
                showWaitingDialog();
                RequestCall call;
                StringCallback callback;
                boolean flag1 = "2".equals(terminalData.getCommstate());//点播
                boolean flag2 = "2".equals(workMode2);
                boolean isClose = flag1 && !flag2;
                boolean flag102 = flag1;
                boolean flag202 = "2".equals(workMode2);
                boolean isDff = !flag102 && flag202;
                boolean isChange = isClose || isDff;
                if (isChange) {//进入或退出点播模式，使用 commDB
                    json.put("state", terminalData.getCarstate());
                    String type = "2".equals(workMode2) ? "1" : "0";
                    json.put("type", type);

                    call = OkHttpUtils.postString().url("http://api.tracking.example/Command/commDB").
                            mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .content(json.toString())
                            .build();
                    callback = new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            //服务不可用或断网
                            showNetError();
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            System.out.println("response:" + response);
                            progressDialog.dismiss();
                            if ("1".equals(JSON.parseObject(response).getString("result"))) {
                                TextView tmText = (TextView) findViewById(R.id.tm_txt);
                                if (workMode2.equals("3")) {
                                    tmText.setText(terminalData.getModel().equals(ModelEnum.GT03Pet.getModel()) ? "定时关机" : "省电定位");
                                } else if (workMode2.equals("2")) {
                                    tmText.setText("点播定位");
                                } else if (workMode2.equals("1")) {
                                    tmText.setText("实时定位");
                                }
                                showToast("命令已下发");
                            } else {
                                showToast("命令下发失败");
                            }
                        }
                    };
                } else {
                    boolean flag = "2".equals(terminalData.getCommstate());//点播
                    boolean flag0 = "2".equals(workMode2);
                    if (flag || flag0) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        return;
                    }
                    System.out.println("commgz:");
                    call = OkHttpUtils.postString().url("http://api.tracking.example/Command/commGZ").mediaType(MediaType.parse("application/json; charset=utf-8")).content(json.toString()).build();
                    callback = new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            //服务不可用或断网
                            showNetError();
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            System.out.println("response:" + response);
                            progressDialog.dismiss();
                            modelDialog.dismiss();
                            JSONObject resultJson = JSON.parseObject(response);
                            String result = handleCommandResult(resultJson, "工作模式设置", "XM03D");
                            if ("1".equals(result)) {
                                TextView tmText = (TextView) findViewById(R.id.tm_txt);
                                //潜伏模式
                                if (workMode2.equals("3")) {
                                    tmText.setText(terminalData.getModel().equals(ModelEnum.GT03Pet.getModel()) ? "定时关机" : "省电定位");
                                    //点播模式
                                } else if (workMode2.equals("2")) {
                                    tmText.setText("点播定位");
                                    //实时模式
                                } else if (workMode2.equals("1")) {
                                    tmText.setText("实时定位");
                                }
                            }
                        }
                    };
                }
                call.execute(callback);
            }
        });
    }

    /**
     * 出现等待界面
     */
    private void showWaitingDialog() {
        progressDialog.setMessage(getResources().getString(R.string.waiting_order));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
    }


    /**
     * 震动设置
     */
    private void showVibrationDialog() {
        final Dialog dialog = myShowDialog(R.layout.dialog_vibration);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (SystemUtils.getScreenWidth(this) * 0.82);
        dialog.getWindow().setAttributes(params);
        ((ImageButton) dialog.findViewById(R.id.ib_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        fenceLayout = (RelativeLayout) dialog.findViewById(R.id.rl_warn);
        standardLayout = (RelativeLayout) dialog.findViewById(R.id.rl_standard);
        notDisturbLayout = (RelativeLayout) dialog.findViewById(R.id.rl_not_disturb);
        closeLayout = (RelativeLayout) dialog.findViewById(R.id.rl_close);

        setupAlarmView(dialog);

        fenceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightSelectedOption(dialog, jjState);
                jjIcon.setBackgroundResource(R.drawable.on_jj);
                selectedMode = 1;
            }
        });

        standardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightSelectedOption(dialog, bzState);
                alarmIcon.setBackgroundResource(R.drawable.on_bz);
                selectedMode = 2;
            }
        });

        notDisturbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightSelectedOption(dialog, fenceState);
                notDisturbIndicator.setBackgroundResource(R.drawable.on_wr);
                selectedMode = 3;
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightSelectedOption(dialog, areaImage);
                closeIndicator.setBackgroundResource(R.drawable.on_gb);
                selectedMode = 0;
            }
        });

        TextView sureBtn = (TextView) dialog.findViewById(R.id.tv_sure);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showWaitingDialog();
                if (selectedMode == 0) {
                    closeAlarmMode();
                } else if (selectedMode == 1) {
                    enableWarningMode();
                } else if (selectedMode == 2) {
                    String model = terminalData.getModel();
                    if ("ET02D".equals(model) || "H7".equals(model)
                            || "GT02D通用版".equals(model) || "ET02DPLUS".equals(model)
                            || "ET02D通用版".equals(model) || "ET02D4G".equals(model)
                            || "ET02E4G".equals(model) || "ET02D通用版免装卡".equals(model)
                            || "ET02D电动车".equals(model) || "GT02D4G".equals(model)
                            || "ET08+".equals(model) || "ET08A".equals(model)
                            || "ET08B".equals(model) || "ET08C".equals(model)
                            || "ET08D".equals(model) || "ET08F".equals(model) || "GT02D+".equals(model) || "GT02DE".equals(model)) {
                        setStandardMode();
                    } else {
                        enableOpenMode();
                    }
                } else if (selectedMode == 3) {
                    enableNoDisturb();
                }
            }
        });
    }

    /**
     * 断电报警设置
     */
    private void requestOffAlarm() {
        showWaitingDialog();
        boolean stateChanged = hasSpecialState();
        String flag = stateChanged ? "2" : "0";
        JSONObject json = new JSONObject();
        json.put("sn", terminalData.getSn());
        json.put("type", "KQ");
        json.put("issend", flag);
        json.put("jm", SystemUtils.secretStr(terminalData.getSn()));
        OkHttpUtils.postString().url("http://api.tracking.example/Command/commDD").mediaType(MediaType.parse("application/json; charset=utf-8")).content(json.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //服务不可用或断网
                showNetError();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject resultJson = JSON.parseObject(response);
                handleCommandResult(resultJson, "断电报警", "offAlarm");
            }
        });
    }

    /**
     * 选择断油
     */
    private void showStopDialog(){
        String spdeStr = terminalData.getSpe();
        int spde = 0;
        if(spdeStr!= null && spdeStr.matches("\\d+"))
            spde = Integer.parseInt(spdeStr);

        String hintInfo = "您确认要停止对车辆的供油吗?";
        if(spde > 0){
            if(spde > 20){
                hintInfo = "车速超过20km/h,断油可能无效!";
            }else{
                hintInfo = "车辆行驶状态下进行停止供油可能会造成不可预知的安全问题,您确认要进行断油操作吗?";
            }
        }else{
            String model = terminalData.getModel();
            if(model.contains("电动车")){
                cutMode = "2";
                hintInfo = "切断电机的供电将造成车辆无法行驶!";
            }
            else if("ET02DPLUS".equals(terminalData.getModel())){
                cutMode = "1";
                hintInfo = "您确认要停止对车辆的供电吗?";
            }
            else if("GT02D+".equals(terminalData.getModel()) || "GT02D4G".equals(terminalData.getModel()) || "GT02DE".equals(terminalData.getModel())){
                cutMode = "2";
                hintInfo = "您确认要停止对车辆的供油或者供电吗?";
            }
            else if(terminalData.getModel().startsWith("ET02D") ||
                    "GT02D通用版".equals(terminalData.getModel())){

                String subtype = terminalData.getModel();
                if("ET02DPLUS".equals(subtype) || "ET02D电动车".equals(subtype)){
                    cutMode = "1";
                    hintInfo = "您确认要停止对车辆的供电吗?";
                }else if(subtype.startsWith("ET02D通用") || subtype.startsWith("ET02D专用")){
                    cutMode = "2";
                    hintInfo = "您确认要停止对车辆的供油或者供电吗?";
                }else cutMode = "2";
            }else cutMode = "2";
        }

        final Dialog dialog = myShowDialog(R.layout.custom_dialog);
        dialog.setCanceledOnTouchOutside(false);

        TextView hint_info = (TextView) dialog.findViewById(R.id.hint_info);
        hint_info.setText(hintInfo);

        RelativeLayout secretModules = (RelativeLayout) dialog.findViewById(R.id.secret_modules);
        final EditText validateSecret = (EditText) dialog.findViewById(R.id.validate_secret);
        final TextView validateResult = (TextView) dialog.findViewById(R.id.validate_result);
        final ImageButton cancel = (ImageButton) dialog.findViewById(R.id.cancel_btn);
        final TextView confirm = (TextView) dialog.findViewById(R.id.confirm_btn);

        secretModules.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                oilSwitch.setCheck(false);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passwd = validateSecret.getText().toString();
                if(passwd!=null && passwd.length()>3){
                    String secretText = preferences.getString("Password_Setting");
                    if (secretText.equals(passwd)){
                        dialog.dismiss();

                        showWaitingDialog();

                        String isSleep = "0";
                        if(hasSpecialState()) isSleep = "2";

                        JSONObject oilObj = new JSONObject();
                        oilObj.put("sn",terminalData.getSn());
                        oilObj.put("type","DY");
                        oilObj.put("issend",isSleep);
                        oilObj.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                        OkHttpUtils.postString().url("https://api.example/Command/commYL")
                                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                .content(oilObj.toString())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        showNetError();
                                    }

                                    @Override
                                    public void onResponse(String s, int i) {
                                        JSONObject result = JSON.parseObject(s);
                                        String filterType = "LH203";

                                        String model = terminalData.getModel();
                                        if("GT06".equals(model)|| "GT06N".equals(model) || "GT06B".equals(model) || "GT06A".equals(model) || "GT06C".equals(model) || "GT02CP".equals(model))
                                            filterType = "oilgt06";
                                        else if("GT05".equals(model)|| "GT07".equals(model))
                                            filterType = "oilgt07";
                                        else if("LH203".equals(model))
                                            filterType = "LH203";
                                        else if(model.startsWith("ET02D") || "智能锁电".equals(model) || "GT02D+".equals(model)|| "GT02D4G".equals(model) || "GT02DE".equals(model))
                                            filterType = "PRELAY";
                                        else filterType = "oilgt06";

                                        handleCommandResult(result,"断油",filterType);

                                        sendTypeChange(cutMode);
                                    }
                                });
                    }else{
                        validateResult.setText("密码不正确!");
                        validateResult.setTextColor(Color.RED);
                        validateResult.setVisibility(View.VISIBLE);
                    }
                }else{
                    validateResult.setText("请输入正确密码!");
                    validateResult.setTextColor(Color.RED);
                    validateResult.setVisibility(View.VISIBLE);
                }
            }
        });

    }
    private String getSelectedTimeValue(Dialog timeDialog, int type){
        String ptvt = "";
        if(type == 1){
            RadioButton model_0 = (RadioButton) timeDialog.findViewById(R.id.wmodel_0);
            RadioButton model_1 = (RadioButton) timeDialog.findViewById(R.id.wmodel_1);
            RadioButton model_2 = (RadioButton) timeDialog.findViewById(R.id.wmodel_2);
            RadioButton model_3 = (RadioButton) timeDialog.findViewById(R.id.wmodel_3);
            RadioButton model_4 = (RadioButton) timeDialog.findViewById(R.id.wmodel_4);
            RadioButton model_5 = (RadioButton) timeDialog.findViewById(R.id.wmodel_5);
            RadioButton model_6 = (RadioButton) timeDialog.findViewById(R.id.wmodel_6);
            if(model_0.isChecked()){
                ptvt = "10";
            }else if(model_1.isChecked()){
                ptvt = "60";
            }else if(model_2.isChecked()){
                ptvt = "600";
            }else if(model_3.isChecked()){
                ptvt = "3600";
            }else if(model_4.isChecked()){
                ptvt = "10800";
            }else if(model_5.isChecked()){
                ptvt = "43200";
            }else if(model_6.isChecked()){
                ptvt = "86400";
            }
        }else if(type == 2){
            RadioButton model_0 = (RadioButton) timeDialog.findViewById(R.id.model_0);
            RadioButton model_1 = (RadioButton) timeDialog.findViewById(R.id.model_1);
            RadioButton model_2 = (RadioButton) timeDialog.findViewById(R.id.model_2);
            RadioButton model_3 = (RadioButton) timeDialog.findViewById(R.id.model_3);
            RadioButton model_4 = (RadioButton) timeDialog.findViewById(R.id.model_4);
            RadioButton model_5 = (RadioButton) timeDialog.findViewById(R.id.model_5);
            RadioButton model_6 = (RadioButton) timeDialog.findViewById(R.id.model_6);
            if(model_0.isChecked()){
                ptvt = "10";
            }else if(model_1.isChecked()){
                ptvt = "60";
            }else if(model_2.isChecked()){
                ptvt = "600";
            }else if(model_3.isChecked()){
                ptvt = "3600";
            }else if(model_4.isChecked()){
                ptvt = "10800";
            }else if(model_5.isChecked()){
                ptvt = "43200";
            }else if(model_6.isChecked()){
                ptvt = "86400";
            }
        }else{
            RadioButton model_0 = (RadioButton) timeDialog.findViewById(R.id.qmodel_0);
            RadioButton model_1 = (RadioButton) timeDialog.findViewById(R.id.qmodel_1);
            RadioButton model_2 = (RadioButton) timeDialog.findViewById(R.id.qmodel_2);
            RadioButton model_3 = (RadioButton) timeDialog.findViewById(R.id.qmodel_3);
            RadioButton model_4 = (RadioButton) timeDialog.findViewById(R.id.qmodel_4);
            RadioButton model_5 = (RadioButton) timeDialog.findViewById(R.id.qmodel_5);

            savedTime = effectiveTime;
            String startEffective = "," + effectiveTime.replace(":", ",");
           if(model_0.isChecked()){
                ptvt = "1"+startEffective;
            }else if(model_1.isChecked()){
                ptvt = "3"+startEffective;
            }else if(model_2.isChecked()){
                ptvt = "12"+startEffective;
            }else if(model_3.isChecked()){
                ptvt = "24"+startEffective;
            }else if(model_4.isChecked()){
                ptvt = "72"+startEffective;
            }else if(model_5.isChecked()){
                ptvt = "168"+startEffective;
            }
        }
        return ptvt;
    }

    /**
     * 发送命令后处理返回结果
     */
    private String handleCommandResult(JSONObject result, String cmd , String model){
        String msg = null;
        if(null!= result)
        {
            msg = result.getString("result");

            if(hasSpecialState()){
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }

                //处于睡眠中的设备在唤醒后执行命令
                String smsg = "命令设置失败!";
                if("1".equals(msg)){
                    smsg = "命令已保存，设备唤醒后执行!";
                }
                showToast(smsg);
            }else{
                //只有在命令发送成功时才继续执行
                if("1".equals(msg)){
                    startCommandService(cmd,model);
                }else{
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    showToast("命令设置失败!");
                }
            }
        }
        return msg;
    }

    /**
     * 更新断电模块的显示状态
     */
    private void updateElectricState(int arm,int ns){
        RelativeLayout power_modules = (RelativeLayout) findViewById(R.id.rl_off_ele);
        if((arm & 0x40000) == 0x40000){
            power_modules.setVisibility(View.VISIBLE);
            System.out.println("state:"+ns);
            if((ns & 0x40000) == 0x40000){
                alarmSwitch.setCheck(true);
            }else alarmSwitch.setCheck(false);
        }else{
            power_modules.setVisibility(View.GONE);
        }
    }

    private void showTimeListDialog(int type, final String[] times){
        View contentView = getLayoutInflater().inflate(R.layout.latent_time_list,null);
        final ListView timeList = (ListView) contentView.findViewById(R.id.latent_time);
        final LatentTimeAdapter adapter = new LatentTimeAdapter(this,times);
        //标记当前选中项
        adapter.showSelectIndex(type);
        timeList.setAdapter(adapter);
        latentTimeDialog = new Dialog(this,R.style.dialog);
        latentTimeDialog.setContentView(contentView);
        latentTimeDialog.setCanceledOnTouchOutside(true);
        latentTimeDialog.setCancelable(true);
        latentTimeDialog.show();
        WindowManager.LayoutParams p = latentTimeDialog.getWindow().getAttributes();
        p.width = SystemUtils.getScreenWidth(AnotherOrderActivity.this);
        latentTimeDialog.getWindow().setGravity(Gravity.BOTTOM);
        latentTimeDialog.getWindow().setAttributes(p);
        latentTimeDialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
    }

    void setQuickTimeLabels(Dialog timeDialog){
        RadioButton model_0 = (RadioButton) timeDialog.findViewById(R.id.qmodel_0);
        RadioButton model_1 = (RadioButton) timeDialog.findViewById(R.id.qmodel_1);
        RadioButton model_2 = (RadioButton) timeDialog.findViewById(R.id.qmodel_2);
        RadioButton model_3 = (RadioButton) timeDialog.findViewById(R.id.qmodel_3);
        RadioButton model_4 = (RadioButton) timeDialog.findViewById(R.id.qmodel_4);
        RadioButton model_5 = (RadioButton) timeDialog.findViewById(R.id.qmodel_5);
        model_0.setText(" 1小时");
        model_1.setText(" 3小时");
        model_2.setText(" 12小时");
        model_3.setText(" 24小时");
        model_4.setText(" 3天");
        model_5.setText(" 7天");
    }

    private void highlightSelectedOption(Dialog alarmTypeDialog,ImageView selectedIcon){
        jjState = (ImageView) alarmTypeDialog.findViewById(R.id.iv_jj_state);
        bzState = (ImageView) alarmTypeDialog.findViewById(R.id.iv_bz_state);
        fenceState = (ImageView) alarmTypeDialog.findViewById(R.id.iv_wr_state);
        areaImage = (ImageView) alarmTypeDialog.findViewById(R.id.iv_gb_state);
        jjState.setBackgroundResource(R.drawable.choose_no);
        bzState.setBackgroundResource(R.drawable.choose_no);
        areaImage.setBackgroundResource(R.drawable.choose_no);
        fenceState.setBackgroundResource(R.drawable.choose_no);
        selectedIcon.setBackgroundResource(R.drawable.choose_yes);
        selectedMode = selectedIcon == jjState ? 1 : selectedIcon == bzState ? 2 : selectedIcon == fenceState ? 3 : 0;

        jjIcon = (ImageView) alarmTypeDialog.findViewById(R.id.img_jj);
        alarmIcon = (ImageView) alarmTypeDialog.findViewById(R.id.img_bz);
        closeIndicator = (ImageView) alarmTypeDialog.findViewById(R.id.img_gb);
        notDisturbIndicator = (ImageView) alarmTypeDialog.findViewById(R.id.img_wr);
        jjIcon.setBackgroundResource(R.drawable.off_jj);
        alarmIcon.setBackgroundResource(R.drawable.off_bz);
        closeIndicator.setBackgroundResource(R.drawable.off_gb);
        notDisturbIndicator.setBackgroundResource(R.drawable.off_wr);
    }


    private void bindConfirmButtons(ImageButton btn,final TextView gzTxt){     btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            modelDialog.dismiss(); //取消 / 退出
        }
    });

        //确认工作模式切换
        gzTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("sn", terminalData.getSn());
                jsonObject.put("issend", "0");
                jsonObject.put("mode", workMode2);
                jsonObject.put("time", updateInterval);
                jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));

                Dialog urlDialog = modelDialog;
                urlDialog.dismiss();
                showWaitingDialog();

                OkHttpUtils.postString()
                        .url("http://server.example/Command/commGZ")
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(jsonObject.toString())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showNetError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (hasSpecialState()) {
                                    progressDialog.dismiss();
                                }
                                modelDialog.dismiss();
                                JSONObject json = JSON.parseObject(response);
                                String result = handleCommandResult(json, "工作模式设置", "XM03D");
                                if ("1".equals(result)) {
                                    TextView tv_tm_txt = (TextView) findViewById(R.id.tm_txt);
                                    String sb;
                                    if ("GT03DMINI+".equals(terminalData.getModel())) {
                                        if ("1".equals(workMode2)) {
                                            sb = "智能模式";
                                        } else if ("2".equals(workMode2)) {
                                            sb = "远程关机";
                                        } else {
                                            sb = "实时模式";
                                        }
                                    } else if ("GT03DS+".equals(terminalData.getModel())) {
                                        if ("1".equals(workMode2)) {
                                            sb = "实时定位";
                                        } else if ("3600".equals(updateInterval)) {
                                            sb = "1小时更新一次";
                                        } else if ("10800".equals(updateInterval)) {
                                            sb = "3小时更新一次";
                                        } else if ("21600".equals(updateInterval)) {
                                            sb = "6小时更新一次";
                                        } else if ("32400".equals(updateInterval)) {
                                            sb = "9小时更新一次";
                                        } else if ("43200".equals(updateInterval)) {
                                            sb = "12小时更新一次";
                                        } else if ("64800".equals(updateInterval)) {
                                            sb = "18小时更新一次";
                                        } else {
                                            return;
                                        }
                                    } else if (workMode2.equals("3")) {
                                        if ("1".equals(updateInterval)) {
                                            sb = "1小时更新一次";
                                        } else if ("3".equals(updateInterval)) {
                                            sb = "3小时更新一次";
                                        } else if ("6".equals(updateInterval)) {
                                            sb = "6小时更新一次";
                                        } else if ("12".equals(updateInterval)) {
                                            sb = "12小时更新一次";
                                        } else if ("24".equals(updateInterval)) {
                                            sb = "24小时更新一次";
                                        } else if ("72".equals(updateInterval)) {
                                            sb = "3天更新一次";
                                        } else if (terminalData.getModel().equals(ModelEnum.GT03Pet.getModel())) {
                                            sb = "定时定位";
                                        } else {
                                            sb = "省电定位";
                                        }
                                    } else if (workMode2.equals("2")) {
                                        sb = "点播定位";
                                    } else if (workMode2.equals("1")) {
                                        if ("10".equals(updateInterval)) {            //10秒
                                            sb = "10秒更新一次";
                                        } else if ("30".equals(updateInterval)) {        //30秒
                                            sb = "30秒更新一次";
                                        } else if ("60".equals(updateInterval)) {        //1分钟
                                            sb = "1分钟更新一次";
                                        } else if ("120".equals(updateInterval)) {        //2分钟
                                            sb = "2分钟更新一次";
                                        } else {
                                            sb = "实时定位";
                                        }
                                    } else {
                                        return;
                                    }
                                    tv_tm_txt.setText(sb);
                                }
                            }
                        });
            }
        });
    }

    private void loadPlateInfo(JSONObject json) {
        String plateAcoStr = json.getString("plateaco");
        RelativeLayout qyItem = (RelativeLayout) findViewById(R.id.rl_area_item2);
        this.plateName = json.getString("platename");
        this.plateType = json.getString("platetypes");
        if ("1".equals(plateAcoStr)) {
            areaSwitch.setCheck(true);
            qyItem.setVisibility(View.VISIBLE);
            TextView tvQY = (TextView) findViewById(R.id.tvQY);
            tvQY.setText(String.format(getResources().getString(R.string.area), plateName));
        } else {
            qyItem.setVisibility(View.GONE);
            areaSwitch.setCheck(false);
        }
    }

    /**
     * 通过服务下发命令
     */
    private void startCommandService(String command, String alarmStr) {
        serviceIntent.putExtra("order", command);
        serviceIntent.putExtra("cname", alarmStr);
        serviceIntent.putExtra("tname", terminalData.getTname());
        serviceIntent.putExtra("sn", terminalData.getSn());
        serviceIntent.putExtra("model", terminalData.getModel());
        if ("震动报警设置".equals(command) || "震动报警关闭".equals(command)) {
            serviceIntent.putExtra("state", alarmTypeBuffer.toString());
        }
        startService(serviceIntent);
    }


    private void showSelectedPanel(ArrayList<PanelItem> panels, int selectedPanel) {
        for (int i = 0; i < panels.size(); i++) {
            if (i == selectedPanel - 1) {
                panels.get(i).show();
            } else {
                panels.get(i).hide();
            }
        }
    }

    //监听
    private void toggleDial(final boolean on) {
        showWaitingDialog();
        final TextView tv_dial = (TextView) findViewById(R.id.tv_dial);
        tv_dial.setVisibility(on ? View.VISIBLE : View.GONE);
        if (tv_dial.isShown()) {
            tv_dial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialPhone();
                }
            });
        }
        final String sn = terminalData.getSn();
        String isSend = hasSpecialState() ? "2" : "0";
        final JSONObject paraB = new JSONObject();
        paraB.put("sn", sn);
        paraB.put("type", "OBDET08S".equals(terminalData.getModel()) ? (on ? "KQ08S" : "GB08S") : (on ? "MSTWO" : "GB"));
        paraB.put("issend", isSend);
        paraB.put("jm", SystemUtils.secretStr(sn));
        OkHttpUtils.postString()
                .url("http://server.example/Command/commJT").mediaType(MediaType.parse(
                "application/json;charset=utf-8")).content(paraB.
                toJSONString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showNetError();
                dialSwitch.setCheck(!on);
                tv_dial.setVisibility(on ? View.GONE : View.VISIBLE);
                showErrorMessage("命令下发失败");
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject json = JSON.parseObject(response);
                String result = json.getString("result");
                if ("1".equals(result)) {
                    TextView tv_dial = (TextView) findViewById(R.id.tv_dial);
                    if (on) {
                        tv_dial.setVisibility(View.VISIBLE);
                    } else {
                        tv_dial.setVisibility(View.GONE);
                    }
                    if (hasSpecialState()) {
                        JSONObject s2 = new JSONObject();
                        s2.put("sn", terminalData.getSn());
                        s2.put("name", on ? "JTMSTWO" : "JTGB");
                        s2.put("par", "");
                        s2.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                        OkHttpUtils.postString()
                                .url("http://server.example/Command/commUpStat")
                                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                .content(s2.toString())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        showNetError();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        showErrorMessage("命令已保存，设备唤醒后执行!");
                                    }
                                });
                    } else {
                        handleCommandResult(json, "listener" + (on ? "open" : "close"), "offLisn");
                    }
                }else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    showErrorMessage("命令下发失败");
                }
            }
        });
    }

    private void updateOffOilView(int param, int mid) {
        RelativeLayout offOilW = (RelativeLayout) findViewById(R.id.rl_off_oil);
        if (((param & 0x04) != 0x04)
                && !"智能锂电".equals(terminalData.getModel())
                && !terminalData.getModel().contains("电动车")) {
            offOilW.setVisibility(View.GONE);
        } else {
            offOilW.setVisibility(View.VISIBLE);
            if ((mid & 0x04) == 0x04) {
                oilSwitch.setCheck(true);
            } else {
                oilSwitch.setCheck(false);
            }
        }

        String model = terminalData.getModel();
        if ("GT05C".equals(model) || "H7".equals(model)
                || "GT06A".equals(model) || model.startsWith("GT02C")
                || "ET100".equals(model)) {
            offOilW.setVisibility(View.GONE);
        }

        TextView tipText = (TextView)findViewById(R.id.off_oil);
        if ("智能锂电".equals(model) || model.contains("电动车")) {


            tipText.setText("远程断电");
            ImageView imageView = (ImageView)findViewById(R.id.iv_oil_img);
        }

        if ("GT02D通用版".equals(model)) {
            if (terminalData.getCarimg().startsWith("ddc")) {
                tipText.setText("远程断电");
                ImageView imageView1 = (ImageView) findViewById(R.id.iv_oil_img);
            } else if (model.startsWith("ET02D")) {
                tipText.setText("远程断油");
            }
        }
        if (model.startsWith("ET02D")) {
            if ("ET02DPLUS".equals(model)
                    || "ET02D电动车".equals(model)) {
                tipText.setText("远程断电");
            } else if (model.startsWith("ET02D通用")
                    || model.startsWith("ET02D专用")) {
                tipText.setText("远程断油电");
            } else {
                tipText.setText("远程断油");
            }
        }
        if ("GT02D+".equals(model)
                || "GT02D4G".equals(model) || "GT02DE".equals(model)) {
            tipText.setText("远程断油电");
        }
    }

    //select real-time intervals
    private void showRealTimeListDialog(int selectedIndex, String[] elements){
        LayoutInflater inflater = getLayoutInflater();
        View timeSelector = inflater.inflate(R.layout.latent_time_list, null);

        ListView latentTimeList = (ListView) timeSelector.findViewById(R.id.latent_time);
        RealTimeAdapter adapter = new RealTimeAdapter(this, elements);
        adapter.showSelectIndex(selectedIndex);

        latentTimeList.setAdapter(adapter);

        latentTimeDialog = new Dialog(this, R.style.dialog);
        latentTimeDialog.setContentView(timeSelector);
        latentTimeDialog.setCanceledOnTouchOutside(true); //点击对话框外部区域仍然能取消对话框
        latentTimeDialog.setCancelable(true);//能够被back 键取消
        latentTimeDialog.show();

        WindowManager.LayoutParams lp = latentTimeDialog.getWindow().getAttributes();
        lp.width = SystemUtils.getScreenWidth(AnotherOrderActivity.this);
        latentTimeDialog.getWindow().setGravity(Gravity.BOTTOM);
        latentTimeDialog.getWindow().setAttributes(lp);
        latentTimeDialog.getWindow().setWindowAnimations(R.style.dialogAnimation);


    }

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
                if (telSwitch.getCheck()) {
                    telSwitch.setCheck(false);
                }
                telSwitch.setEnableSlip(false);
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
        fenceText = (TextView) findViewById(R.id.tvWL);
        if ("1".equals(whe)) {//开启电子围栏
            fenceSwitch.setCheck(true);
            rl_fence_item2.setVisibility(View.VISIBLE);
            String rad = json.getString("rad");
            // For example, rad "300" shows "当前你设置的围栏为300m,".
            fenceText.setText("当前你设置的围栏为" + rad + "m,");
        } else {//关闭电子围栏
            fenceSwitch.setCheck(false);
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
    void setupTimeOptions(Dialog dialog) {
        String gztime = terminalData.getGztime03ddj();
        // GT320 and GT320J read their interval from gztime. All other models read it from
        // gztime03ddj.
        if ("GT320".equals(terminalData.getModel()) || "GT320J".equals(terminalData.getModel())) {
            gztime = terminalData.getGztime();
        }
        // effectiveTime and savedTime both start equal to the time shown for the current interval.
        effectiveTime = terminalData.getShowgztime03ddj();
        savedTime = effectiveTime;

        TimeOptionClickListener listener = new TimeOptionClickListener(AnotherOrderActivity.this, dialog);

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


    /**
     * 设置或清除终端的手机号码
     */
    private void showPhoneDialog(final String target) {
        final Dialog dialog = myShowDialog(R.layout.order_phone);
        final EditText text = (EditText) dialog.findViewById(R.id.owner_tel);
        final RelativeLayout yzmLayout = (RelativeLayout) dialog.findViewById(R.id.rl_yzm);
        final String scarId = preferences.getString("Scarid");
        String userTel = preferences.getString("UserTel");

        String sosnumber = terminalData.getSosnumber();


        if (sosnumber != null && sosnumber.matches("\\d+?")) {
            text.setText(sosnumber);
            if (sosnumber.equals(scarId) || sosnumber.equals(userTel)) {
                yzmLayout.setVisibility(View.GONE);
            } else {
                yzmLayout.setVisibility(View.VISIBLE);
            }
        } else {
            text.setText("");
        }
        ImageButton cancelButton = (ImageButton) dialog.findViewById(R.id.ownertel_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (target.equals("msg"))
                    msgSwitch.setCheck(!msgSwitch.getCheck());
                if (target.equals("tel"))
                    telSwitch.setCheck(!telSwitch.getCheck());

            }
        });

        text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.matches("^1[0-9]{10}$")) {
                    if (str.equals(scarId) || str.equals(userTel)) {
                        yzmLayout.setVisibility(View.GONE);
                    } else {
                        yzmLayout.setVisibility(View.VISIBLE);
                    }
                } else if ("".equals(str)) {
                    yzmLayout.setVisibility(View.GONE);
                }
            }
        });

        // 获取验证码
        final TextView yzmButton = (TextView) dialog.findViewById(R.id.btn_yzm);
        final CountDownTimer countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                yzmButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {

                yzmButton.setEnabled(true);
                yzmButton.setTextColor(getResources().getColor(R.color.text_blue));
                yzmButton.setText("获取验证码");
            }
        };
        yzmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = text.getText().toString();
                if (!phone.matches("^1[0-9]{10}$")) {
                    showErrorMessage("请输入正确的手机号码!");
                    return;
                }
                yzmButton.setEnabled(false);
                yzmButton.setTextColor(0xFF888888);
                countDown.start();

                preferences.getString("isvar");
                JSONObject json = new JSONObject();
                json.put("tel", phone);
                json.put("sn", terminalData.getSn());
                json.put("domain", "www.vehicle-portal.example");
                json.put("jm", SystemUtils.secretStr(phone));
                OkHttpUtils
                        .postString()
                        .url("http://api.vehicle-service.example/Login/sendCode")
                        .mediaType(
                                MediaType.parse("application/json; charset=utf-8"))
                        .content(json.toString()).build().execute(new StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        arg1.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        System.out.println("cod:" + response);
                    }
                });

            }
        });
        final EditText yzmCode = (EditText) dialog.findViewById(R.id.yzm_code);
        // 保存
        TextView save = (TextView) dialog.findViewById(R.id.ownertel_ok);

        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String str = ((EditText) dialog.findViewById(R.id.owner_tel)).getText().toString();
                boolean hasYzm = true;
                if (str.equals(scarId) || str.equals(userTel)||"".equals(str)) {
                    hasYzm = false;
                }
                String code ="";
                code=yzmCode.getText().toString();
                if (hasYzm && !code.matches("\\d+")) {
                    showErrorMessage("请输入有效的验证码！");
                    return;
                }
                countDown.cancel();

                if (str.matches("1\\d{10}$")) {
                    dialog.dismiss();

                    String phoneNum = terminalData.getSosnumber();
                    if (phoneNum != null && phoneNum.matches("\\d+?")) {
                        if (terminalData.getSosnumber().equals(str)) {
                            return;
                        } else {
                            phoneSetSuccessPrefix = "修改手机号码";
                            setTelCheckCode(str, "none", hasYzm, code);
                        }

                    } else {

                        phoneSetSuccessPrefix = "设置手机号码";
                        setTelCheckCode(str, target, hasYzm, code);

                    }

                } else if ("".equals(str)) {
                    dialog.dismiss();
                    String phoneNum1 = terminalData.getSosnumber();
                    if (phoneNum1 != null && phoneNum1.matches("\\d+?")) {
                        showWaitingDialog();
                        JSONObject json = new JSONObject();
                        String sn = terminalData.getSn();
                        json.put("sn", sn);
                        json.put("tel", str);
                        json.put("type", "QC");
                        json.put("jm", SystemUtils.secretStr(sn));
                        OkHttpUtils
                                .postString()
                                .url("http://api.vehicle-service.example/Command/commUpTel")
                                .mediaType(
                                        MediaType.parse("application/json; charset=utf-8"))
                                .content(json.toString()).build().execute(new StringCallback() {

                            @Override
                            public void onError(Call arg0, Exception arg1, int arg2) {
                                showNetError();
                            }

                            @Override
                            public void onResponse(String response, int arg1) {
                                progressDialog.dismiss();
                                if ("1".equals(JSON.parseObject(response).getString("result"))) {
                                    showToast("清除手机号码成功!");
                                    TextView tvTel = (TextView) findViewById(R.id.tvTel);
                                    TextView tv7 = (TextView) findViewById(R.id.tv7);
                                    TextView tv8 = (TextView) findViewById(R.id.tv_tel_agreement);
                                    tv7.setVisibility(View.VISIBLE);
                                    tv8.setVisibility(View.GONE);
                                    tvTel.setVisibility(View.GONE);
                                    TextView tv36 = (TextView) findViewById(R.id.tv_msg_agreement);
                                    tv36.setVisibility(View.GONE);
                                    TextView tv35 = (TextView) findViewById(R.id.tvMsg);
                                    tv35.setVisibility(View.GONE);
                                    TextView tv10 = (TextView) findViewById(R.id.tv10);
                                    tv10.setVisibility(View.VISIBLE);
                                    terminalData.setSosnumber("");
                                } else {
                                    showToast("清除手机号码失败!");
                                }
                            }
                        });


                    }

                } else {

                    showToast("请输入正确的手机号码!");
                }

            }
        });
    }

    // 类型变换
    private void sendTypeChange(String type) {
        JSONObject json = new JSONObject();
        json.put("vip_id", terminalData.getVip_id());
        json.put("sn", terminalData.getSn());
        json.put("types", type);
        json.put("jm", SystemUtils.secretStr(terminalData.getVip_id()));
        OkHttpUtils.postString()
                .url("http://api.vehicle-service.example/Command/commChange").mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString()).build().execute(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
            }

            @Override
            public void onResponse(String response, int arg1) {
            }
        });
    }

    private void bindListeners() {
        String carModel = terminalData.getModel();


        commandSwitch.setOnChangedListener(new SlipButton.ChangeListener() {
            @Override
            public void onChange(boolean checkState) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sn", terminalData.getSn());
                jsonObject.put("types", checkState ? "KQ" : "GB");
                jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                System.out.println("toggle:" + jsonObject.toJSONString());
                progressDialog.show();
                OkHttpUtils.postString().url("http://api.tracker.example/Command/commDM")
                        .mediaType(MediaType.parse("application/json;charset=utf-8"))
                        .content(jsonObject.toJSONString())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                showNetError();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                progressDialog.dismiss();
                                System.out.println("commDM:" + response);
                                String result = JSON.parseObject(response).getString("result");
                                if ("1".equals(result)) {
                                    if (hasSpecialState()) {
                                        showToast("命令已保存，设备唤醒后执行!");
                                    } else {
                                        showToast("命令下发成功");
                                    }
                                } else {
                                    showToast("命令下发失败");
                                }

                            }
                        });

            }
        });
        //报警手机号码
        ownerLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View mView) {
                final Dialog dialog = myShowDialog((R.layout.order_tel));
                final EditText text = (EditText) dialog.findViewById(R.id.owner_tel);
                text.setHint("请输入接收报警的手机号码");
                TextView orderOwnerTxt = (TextView) dialog.findViewById(R.id.order_owner_txt);
                if ("H1".equals(carModel)) {
                    orderOwnerTxt.setText("SOS号码");
                }
                ImageButton cancelButton = (ImageButton) dialog.findViewById(R.id.ownertel_cancel);
                TextView okButon = (TextView) dialog.findViewById(R.id.ownertel_ok);
                text.setText(terminalData.getSosnumber());

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                //确定
                okButon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String number = text.getText().toString();
                        if (number.matches("^1\\d{10}$")) {
                            dialog.dismiss();
                            final String sn = terminalData.getSn();
                            String signal = hasSpecialState() ? "2" : "0";

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("sn", sn);
                            jsonObject.put("tel", number);
                            jsonObject.put("type", "ET07".equals(carModel) || "ET07E".equals(carModel) ||
                                    "GT03DMINI+".equals(carModel) || "GT03DS+".equals(carModel) ||
                                    "OBD-HUD".equals(carModel) || "OBDET08S".equals(carModel) ? carModel : "".equals(number) ? "QC" : "SZ");
                            jsonObject.put("issend", signal);
                            jsonObject.put("jm", SystemUtils.secretStr(sn));

                            //号码设置
                            OkHttpUtils.postString().url("http://api.tracker.example/Command/commSOS")
                                    .mediaType(MediaType.parse("application/json;charset=utf-8"))
                                    .content(jsonObject.toJSONString())
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            JSONObject jsonObject = JSON.parseObject(response);
                                            final String result = jsonObject.getString("result");
                                            if ("1".equals(result)) {
                                                setCarPhone(number);
                                            } else {
                                                //失败提醒
                                                showErrorMessage("命令下发失败");
                                            }
                                        }
                                    });
                        } else {
                            showErrorMessage("请输入正确的手机号码");
                        }
                    }
                });
            }
        });

        extraLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View mView) {
                if (!"0".equals(terminalData.getSimvers()))
                    showVibrationDialog();
                else showShakeDialog();
            }
        });

        final SlipButton deviceSwitch = (SlipButton) findViewById(R.id.device_switch);
        deviceSwitch.setOnChangedListener(new SlipButton.ChangeListener() {
            @Override
            public void onChange(boolean checkState) {
                "0".equals(terminalData.getSimvers());
                if (terminalData.getCarstate().contains("潜伏")) {
                    showErrorMessage("省电状态下无法下发指令");
                    deviceSwitch.setCheck(!checkState);
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                showWaitingDialog();
                if (checkState) {
                    jsonObject.put("sn", terminalData.getSn());
                    jsonObject.put("mode", "2");
                    jsonObject.put("time", updateInterval);
                    jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                    System.out.println("commgz:" + jsonObject);
                    OkHttpUtils.postString()
                            .url("http://api.tracker.example/Command/commGZByMsg")
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .content(jsonObject.toString())
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            JSONObject rObj = JSON.parseObject(response);
                            final String result = rObj.getString("result");
                            if ("1".equals(result)) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("sn", terminalData.getSn());
                                jsonObject.put("name", "YCGB");
                                jsonObject.put("par", "");
                                jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                                OkHttpUtils.postString().url("http://api.tracker.example/Command/commUpCarID")
                                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                        .content(jsonObject.toString())
                                        .build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        JSONObject jsonObject = JSON.parseObject(response);
                                        final String result = jsonObject.getString("result");
                                        if ("1".equals(result)) {
                                            if (terminalData.getCarstate().contains("休眠")) {
                                                showErrorMessage("命令已保存，设备唤醒后执行!");
                                            } else {
                                                showErrorMessage("命令已下发成功,等待2分钟左右生效!");
                                            }
                                        } else {
                                            showErrorMessage("命令设置失败!");
                                        }
                                    }
                                });
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                showErrorMessage("命令下发失败!");
                            }
                        }
                    });
                } else {
                    jsonObject.put("sn", terminalData.getSn());
                    jsonObject.put("mode", "1");
                    jsonObject.put("time", "10");
                    jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                    OkHttpUtils.postString()
                            .url("http://api.tracker.example/Command/commGZByMsg")
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .content(jsonObject.toString())
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            JSONObject rObj = JSON.parseObject(response);
                            final String result = rObj.getString("result");
                            if ("1".equals(result)) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("sn", terminalData.getSn());
                                jsonObject.put("name", "YCKQ");
                                jsonObject.put("par", "");
                                jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                                OkHttpUtils.postString().url("http://api.tracker.example/Command/commUpCarID")
                                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                        .content(jsonObject.toString())
                                        .build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        JSONObject jsonObject = JSON.parseObject(response);
                                        final String result = jsonObject.getString("result");
                                        if ("1".equals(result)) {
                                            showErrorMessage("命令已下发成功,等待2分钟左右生效!");

                                            JSONObject dbObject = new JSONObject();
                                            dbObject.put("sim", terminalData.getSim());
                                            dbObject.put("simvers", terminalData.getSimvers());
                                            dbObject.put("jm", SystemUtils.secretStr(terminalData.getSim()));
                                            OkHttpUtils.postString()
                                                    .url("http://api.tracker.example/Command/commSendDB")
                                                    .mediaType(MediaType.parse("application/json;charset=utf-8"))
                                                    .content(dbObject.toString())
                                                    .build()
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                        }

                                                        @Override
                                                        public void onResponse(String response, int id) {
                                                        }
                                                    });
                                        } else {
                                            showErrorMessage("命令设置失败!");
                                        }
                                    }
                                });
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                showErrorMessage("命令下发失败!");
                            }
                        }
                    });
                }
            }
        });

        //超速报警
        TextView iv = (TextView) findViewById(R.id.ivShowSpeed);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSpeed();
            }
        });

        // 设置超速报警
        speedSwitch.setOnChangedListener(new SlipButton.ChangeListener() {
            @Override
            public void onChange(boolean checkState) {
                if (checkState) {//关->开
                    if ("1".equals(csFlag)) {
                        setSpeedAlarm();
                    } else {
                        showSpeed();
                    }
                } else {//开->关
                    closeSpeedAlarm();
                }
            }
        });


        //断电报警
        if ("GT02A".equals(carModel) || "GT03DS".equals(carModel) || ModelEnum.GT03D13600.getModel().equals(carModel)
                || "GT370".equals(carModel) || "GT03D+".equals(carModel) || "GT03D免装卡".equals(carModel)
                || "GT05C".equals(carModel) || "GT06A".equals(carModel) || "ET100".equals(carModel)
                || "GT07".equals(carModel) || "GT08A".equals(carModel) || "GT03D".equals(carModel)
                || "ET02A免装卡".equals(carModel) || "ET02A".equals(carModel) || "GT02AP".equals(carModel)
                || carModel.startsWith("GT02C") || "LH205".equals(carModel) || "LH203".equals(carModel)
                || "GT02B".equals(carModel) || "OBD-HUD".equals(carModel) || "ET08+".equals(carModel)
                || "ET08A".equals(carModel) || "ET08B".equals(carModel) || "ET08C".equals(carModel)
                || "ET08D".equals(carModel) || "ET08F".equals(carModel)) {
            findViewById(R.id.rl_off_ele).setVisibility(View.GONE);
        } else {
            alarmSwitch.setOnChangedListener(new SlipButton.ChangeListener() {
                @Override
                public void onChange(boolean checkState) {
                    if (checkState) {
                        requestOffAlarm();
                    } else {
                        offPowerAlarm();
                    }
                }
            });
        }

        //断油断电
        oilSwitch.setOnChangedListener(new SlipButton.ChangeListener() {
            @Override
            public void onChange(boolean checkState) {
                if (checkState) {
                    showStopDialog();
                } else {
                    recoverOil();
                }
            }
        });
        ImageView iv_gou = (ImageView) findViewById(R.id.oil_tips);

        iv_gou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDialog("车辆行驶状态下进行远程断电可能会造成不可预知的安全问题，您确认要进行远程断电操作吗？");
            }
        });

        //电子围栏
        final TextView iv_stopCar = (TextView) findViewById(R.id.iv_set_fence);
        iv_stopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goFence();
            }
        });
        fenceSwitch.setOnChangedListener(new SlipButton.ChangeListener() {
            @Override
            public void onChange(boolean checkState) {
                if (checkState) {
                    enableFence();
                } else {
                    closeFenceAlarm();
                }
            }
        });

        //电子区域
        areaSwitch.setOnChangedListener(new SlipButton.ChangeListener() {
            @Override
            public void onChange(boolean checkState) {
                if (checkState) {
                    if (areaSet) {
                        enableAreaAlarm();
                    } else {
                        Intent intent = new Intent(AnotherOrderActivity.this, ChooseAreaActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("car", terminalData);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 100);
                    }
                } else {
                    closeAreaAlarm();
                }
            }
        });
        TextView ivSetArea = (TextView) findViewById(R.id.iv_set_area);
        ivSetArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnotherOrderActivity.this, ChooseAreaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("car", terminalData);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        SlipButton sb_xsld = (SlipButton) findViewById(R.id.voice_switch);
        sb_xsld.setOnChangedListener(new SlipButton.ChangeListener() {
            @Override
            public void onChange(boolean checkState) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sn", terminalData.getSn());
                jsonObject.put("types", checkState ? 1 : 0);
                jsonObject.put("issend", "0");
                jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                String jsonStr = JSON.toJSONString(jsonObject);
                OkHttpUtils.postString()
                        .url("http://api.tracker.example/Command/commDG")
                        .content(jsonStr)
                        .mediaType(MediaType.parse("application/json;charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showNetError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                JSONObject jsonObject = JSON.parseObject(response);
                                String result = jsonObject.getString("result");
                                if ("1".equals(result)) {
                                    showErrorMessage("命令设置成功!");
                                } else {
                                    showErrorMessage("命令设置失败!");
                                }
                            }
                        });
            }
        });


        //工作模式
        trackLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View mView) {
                String model = terminalData.getModel();
                if ("GT03D三年待机".equals(model)) {
                    setGt03dStandbyWorkModel();
                } else if ("GT320".equals(model) || "GT320J".equals(model)) {
                    setGt320WorkModel();
                } else if ("GT370".equals(model)) {
                    setGt370WorkModel();
                } else if ("GT03DMINI+".equals(model)) {
                    setGt03dMiniPlusWorkModel();
                } else if ("GT03DMINI".equals(model) || "GT03DS+".equals(model)) {
                    setGt03dMiniWorkModel();
                } else if ("GT03".equals(model) || "GT03B".equals(model) || "GT03S".equals(model)
                        || "GT03S+".equals(model) || "GT03M".equals(model) || "GT03M+".equals(model)
                        || "GT03L".equals(model) || "GT03L+".equals(model) || "GT03LE4G".equals(model)) {
                    setGt03WorkModel();
                } else if ("GT03DPLUS".equals(model) || "GT03D".equals(model)
                        || "GT03DS".equals(model) || ModelEnum.GT03D13600.getModel().equals(model)
                        || ModelEnum.GT03Pet.getModel().equals(model) || "GT03DS免装卡".equals(model)) {
                    int ver = 0;
                    if (terminalData.getVersions().matches("\\d+")) {
                        ver = Integer.parseInt(terminalData.getVersions());
                    }
                    if (ver >= 7 && !"0".equals(terminalData.getSimvers())) {
                        setGt03dNewWorkModel();
                    } else {
                        setDefaultWorkModel();
                    }
                } else if ("GT09".equals(model)) {
                    setGt09WorkModel();
                } else if ("小铃铛S01".equals(model)) {
                    setS01WorkModel();
                } else {
                    setDefaultWorkModel();
                }
            }
        });

        listenerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("4".equals(terminalData.getSimvers())) {
                    showIotListenSetting();
                } else if ("0".equals(terminalData.getSimvers())) {
                    showListenSetting();
                }
            }
        });

        //监听介绍
        if ("ET07".equals(carModel) || "OBDET08S".equals(carModel)) {
            ImageView listenerTips = (ImageView) findViewById(R.id.listener_tips);
            listenerTips.setVisibility(View.VISIBLE);
            listenerTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTipDialog("开启后设备自动接听来电。");
                }
            });
        }

        //监听
        dialSwitch.setOnChangedListener(new SlipButton.ChangeListener() {
            @Override
            public void onChange(boolean checkState) {
                if ("ET07".equals(carModel) || "GT03DMINI+".equals(carModel)
                        || "GT03DS+".equals(carModel)) {
                    final Dialog dialog = myShowDialog(R.layout.dialog_base);
                    ((TextView) dialog.findViewById(R.id.tv_content)).setText("监听功能默认开启，无法关闭。");
                    ImageButton cancelButton = (ImageButton) dialog.findViewById(R.id.tv_cancel);
                    TextView okButon = (TextView) dialog.findViewById(R.id.tv_sure);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialSwitch.setCheck(true);
                            dialog.dismiss();
                        }
                    });

                    okButon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialSwitch.setCheck(true);
                            dialog.dismiss();
                        }
                    });
                } else if ("GT370".equals(carModel) || "ET08".equals(carModel)
                        || "ET08E".equals(carModel) || "GT03D".equals(carModel)
                        || "GT03DMINI".equals(carModel) || "GT03DPLUS".equals(carModel)
                        || "GT03D+".equals(carModel) || "GT03DS".equals(carModel)
                        || ModelEnum.GT03D13600.getModel().equals(carModel) || "GT03DS免装卡".equals(carModel)
                        || "GT03D三年待机".equals(carModel)) {
                    if (!"0".equals(terminalData.getSimvers()) && terminalData.getSim().length() == 13) {
                        final Dialog dialog = myShowDialog(R.layout.dialog_base);
                        ((TextView) dialog.findViewById(R.id.tv_title)).setText("温馨提示");
                        ((TextView) dialog.findViewById(R.id.tv_content)).setText("检测到当前设备卡为物联卡，请更换具有语音通话,来电显示功能的移动或者联通卡，如已更换，请在设备信息栏修改物联卡号码。");
                        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                dialSwitch.setCheck(false);
                            }
                        });
                        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
                        tv_sure.setText("立即修改");
                        tv_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AnotherOrderActivity.this, DetailsActivity.class);
                                intent.putExtra("terData", terminalData);
                                startActivity(intent);
                            }
                        });
                    } else toggleDial(checkState);
                } else toggleDial(checkState);
            }
        });

        displaySwitch.setOnChangedListener(new SlipButton.ChangeListener() {
            @Override
            public void onChange(boolean checkState) {
                JSONObject jsonObject = new JSONObject();
                String sn = terminalData.getSn();
                jsonObject.put("sn", sn);
                jsonObject.put("types", checkState ? "KQ" : "GB");
                jsonObject.put("jm", SystemUtils.secretStr(sn));
                OkHttpUtils.postString()
                        .url("http://api.tracker.example/Command/commXS")
                        .mediaType(MediaType.parse("application/json;charset=utf-8"))
                        .content(jsonObject.toJSONString())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        final String result = jsonObject.getString("result");
                        if ("1".equals(result)) {
                            showErrorMessage("命令设置成功!");
                        }
                    }
                });

            }
        });

        //运行标识
        findViewById(R.id.run_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog(getResources().getString(R.string.run_usage));
            }
        });


        final RotateAnimation upAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setDuration(500);
        upAnimation.setFillAfter(true);
        final RotateAnimation downAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setDuration(500);
        downAnimation.setFillAfter(true);

        final ImageView iv_toggle = (ImageView) findViewById(R.id.iv_toggle);
        iv_toggle.setOnClickListener(new View.OnClickListener() {
            boolean isExpand = true;

            @Override
            public void onClick(View v) {
                final TextView x7 = (TextView) findViewById(R.id.x7);
                final TextView x9 = (TextView) findViewById(R.id.x9);
                final TextView x11 = (TextView) findViewById(R.id.x11);
                final RelativeLayout order_item08 = (RelativeLayout) findViewById(R.id.order_item08);
                final RelativeLayout order_item09 = (RelativeLayout) findViewById(R.id.order_item09);
                final RelativeLayout order_item10 = (RelativeLayout) findViewById(R.id.order_item10);
                final RelativeLayout order_item11 = (RelativeLayout) findViewById(R.id.order_item11);
                if (isExpand) {
                    iv_toggle.startAnimation(upAnimation);
                    isExpand = false;
                    x7.setVisibility(View.GONE);
                    x9.setVisibility(View.GONE);
                    x11.setVisibility(View.GONE);
                    order_item08.setVisibility(View.GONE);
                    order_item09.setVisibility(View.GONE);
                    order_item10.setVisibility(View.GONE);
                    order_item11.setVisibility(View.GONE);
                } else {
                    iv_toggle.startAnimation(downAnimation);
                    isExpand = true;
                    x7.setVisibility(View.VISIBLE);
                    x9.setVisibility(View.VISIBLE);
                    x11.setVisibility(View.VISIBLE);
                    order_item08.setVisibility(View.VISIBLE);
                    order_item09.setVisibility(View.VISIBLE);
                    order_item10.setVisibility(View.VISIBLE);
                    order_item11.setVisibility(View.VISIBLE);
                    if ("0".equals(terminalData.getSimvers()) || !ModelEnum.ET02DTongYong.getModel().equals(terminalData.getModel())) {
                        order_item10.setVisibility(View.VISIBLE);
                    }
                    final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollPage);
                    handler.post(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });

        //应用报警
        appSwitch.setOnChangedListener(new SlipButton.ChangeListener() {
            @Override
            public void onChange(boolean checkState) {
                if (checkState) {
                    showWaitingDialog();
                    startAppAlarm();
                } else {
                    showWaitingDialog();
                    closeAppAlarm();
                }
            }
        });

        appAlarmTestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = myShowDialog(R.layout.alarm_test_dialog);
                final TextView contentView = (TextView) dialog.findViewById(R.id.hint_content);
                String beforeText = "点击“测试报警”,您将收到来自物联在线APP推送的报警信息";
                SpannableString spanString = SpannableString.valueOf(beforeText + "（预计30S内可收到推送）");
                spanString.setSpan(new ForegroundColorSpan(Color.RED), beforeText.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.setText(spanString);
                TextView okButon = (TextView) dialog.findViewById(R.id.test_ok);
                ImageButton cancelButton = (ImageButton) dialog.findViewById(R.id.test_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                okButon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showWaitingDialog();
                        appAlarmTest();
                    }
                });

            }
        });

        //微信报警
        wxSwitch.setOnChangedListener(new SlipButton.ChangeListener() {
            @Override
            public void onChange(boolean checkState) {
                if (checkState) {
                    startWeixinAlarm();
                } else {
                    showWaitingDialog();
                    closeWxAlarm();
                }
            }
        });

        findViewById(R.id.wx_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog("当你绑定了微信账户后，在车辆有潜\n在危险时，会通过微信消息通知您。");
            }
        });
        findViewById(R.id.iv_wx_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = myShowDialog((R.layout.alarm_test_dialog));
                final TextView contentView = (TextView) dialog.findViewById(R.id.hint_content);
                String beforeText = "点击“测试报警”,您的微信将收到来自物联在线公众号推送的报警信息";
                SpannableString spanString = SpannableString.valueOf(beforeText + "（预计30S内可收到推送）");
                spanString.setSpan(new ForegroundColorSpan(Color.RED), beforeText.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.setText(spanString);
                TextView okButon = (TextView) dialog.findViewById(R.id.test_ok);
                ImageButton cancelButton = (ImageButton) dialog.findViewById(R.id.test_cancel);

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                okButon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showWaitingDialog();
                        wxAlarmTest();
                    }
                });

            }
        });

        //电话报警
        telSwitch.setOnChangedListener(new SlipButton.ChangeListener() {
            @Override
            public void onChange(boolean checkState) {
                if (checkState) {
                    final String ownerTel = terminalData.getSosnumber();
                    if (ownerTel == null || !ownerTel.matches("\\d+")) {
                        showPhoneDialog("tel");
                    } else {
                        if ("0".equals(terminalData.getSimvers())) {
                            enableTelAlarm();
                        } else {
                            goTelAgreement(true);
                        }
                    }
                } else {
                    showWaitingDialog();
                    closeTelAlarm();
                }
            }
        });

        findViewById(R.id.tel_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog("当你的车辆有潜在危险时，我们会来电通知您，每月免费接听10次。电话报警触发以后，10分钟内不会再次触发。");
            }
        });
        SlipButton.ClickListener clickListener = new SlipButton.ClickListener() {
            @Override
            public void onClick(SlipButton slipButton) {
                final Dialog dialog = myShowDialog(R.layout.sleep_hint);
                ((Button) dialog.findViewById(R.id.call_cancel)).setVisibility(View.GONE);
                dialog.findViewById(R.id.fx).setVisibility(View.GONE);
                ((TextView) dialog.findViewById(R.id.hint_content)).setText("物联卡已过期!");
                ((Button) dialog.findViewById(R.id.call_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        };
        findViewById(R.id.tvChangeTel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneDialog("none");
            }
        });
        findViewById(R.id.tv_tel_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = myShowDialog(R.layout.alarm_test_dialog);
                final TextView contentView = (TextView) dialog.findViewById(R.id.hint_content);
                final TextView okButon = (TextView) dialog.findViewById(R.id.test_ok);
                ImageButton cancelButton = (ImageButton) dialog.findViewById(R.id.test_cancel);

                if (simExpired) {
                    contentView.setText("物联卡已到期，本功能无法实现");
                    okButon.setVisibility(View.GONE);
                } else if (!"0".equals(terminalData.getSimvers())) {
                    String beforeText = "点击“测试报警”," + terminalData.getSosnumber() + "将接收到来自01055501000,55501001,55501002打来的报警电话，每月免费可接听10次,不接听不计次数。由于运营商频率限制，十分钟内同一号码只可拨打一次，微信报警不受影响，建议您同时开始微信报警功能。";
                    SpannableString spanString = SpannableString.valueOf(beforeText + "（预计30S内可收到推送）");
                    spanString.setSpan(new ForegroundColorSpan(Color.RED), beforeText.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentView.setText(spanString);
                } else {
                    contentView.setText("抱歉，非物联卡用户不能测试");
                    okButon.setVisibility(View.GONE);
                }

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                okButon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showWaitingDialog();
                        telAlarmTest();
                    }
                });
            }
        });


        //短信报警
        msgSwitch.setOnChangedListener(new SlipButton.ChangeListener() {
            @Override
            public void onChange(boolean checkState) {
                if (checkState) {
                    final String ownerTel = terminalData.getSosnumber();
                    if (ownerTel == null || !ownerTel.matches("\\d+")) {
                        showPhoneDialog("msg");
                    } else {
                        if ("0".equals(terminalData.getSimvers())) {
                            enableSmsAlarm();
                        } else {
                            goMsgAgreement(true);
                        }
                    }
                } else {
                    showWaitingDialog();
                    closeMsgAlarm();
                }
            }
        });

        findViewById(R.id.msg_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog("当你的车辆有潜在危险时，我们会\n短信通知您。");
            }
        });

        findViewById(R.id.tv_msg_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = myShowDialog(R.layout.alarm_test_dialog);
                final TextView contentView = (TextView) dialog.findViewById(R.id.hint_content);
                final TextView okButon = (TextView) dialog.findViewById(R.id.test_ok);
                ImageButton cancelButton = (ImageButton) dialog.findViewById(R.id.test_cancel);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showWaitingDialog();
                        msgAlarmTest();
                    }
                };


                if (simExpired) {
                    contentView.setText("物联卡已到期，本功能无法实现");
                    okButon.setVisibility(View.GONE);
                } else if ("0".equals(terminalData.getSimvers())) {
                    contentView.setText("抱歉，非物联卡用户不能测试");
                } else {

                    if (Integer.valueOf(terminalData.getSimmsg()) < 1) {
                        contentView.setText("当前短信条数为0，请充值");
                        okButon.setText("充值");
                        listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Intent intent = new Intent(AnotherOrderActivity.this, PayActivity.class);
                                intent.putExtra("sn", terminalData.getSn());
                                intent.putExtra("sim", terminalData.getSim());
                                intent.putExtra("name", terminalData.getTname());
                                intent.putExtra("flag", true);
                                intent.putExtra("tid", terminalData.getT_id());
                                intent.putExtra("msg", terminalData.getSimmsg());
                                startActivity(intent);
                            }
                        };
                    } else {
                        String beforeText = "点击“测试报警”," + terminalData.getSosnumber() + "将接收到10690000000000发来的报警短信并且会扣除一条物联卡短信条数。";
                        SpannableString spanString = SpannableString.valueOf(beforeText + "（预计30S内可收到推送）");
                        spanString.setSpan(new ForegroundColorSpan(Color.RED), beforeText.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentView.setText(spanString);
                    }


                }
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                okButon.setOnClickListener(listener);
            }
        });
        findViewById(R.id.tvChangeMsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneDialog("none");
            }
        });

        final TextView weAgreement = (TextView) findViewById(R.id.tv_wx_agreement);
        final TextView telAgreement = (TextView) findViewById(R.id.tv_tel_agreement);
        final TextView msgAgreement = (TextView) findViewById(R.id.tv_msg_agreement);

        weAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWxAgreement(false);

            }
        });

        telAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTelAgreement(false);

            }
        });

        msgAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMsgAgreement(false);

            }
        });


    }

	//用于设置超速报警的输入框的值的显示情况
	final void updateSpeedAlarmView(String value){
		RelativeLayout layout=(RelativeLayout) findViewById(R.id.rl_speed_item2);
		if("1".equals(pendingAco)){
			speedSwitch.setCheck(true);
			layout.setVisibility(View.VISIBLE);
			TextView csText=(TextView) findViewById(R.id.tvCS);
            csText.setText("当前设置的超速报警的速度为"+value+"km/h,");
		}else{
			speedSwitch.setCheck(false);
			layout.setVisibility(View.GONE);
		}
	}
	
	//关闭区域报警
	private void closeAreaAlarm(){
		JSONObject jo=new JSONObject();
		jo.put("t_id", terminalData.getT_id());
		jo.put("vip_id", terminalData.getVip_id());
		jo.put("sn", terminalData.getSn());
		jo.put("tname", terminalData.getTname());
		jo.put("isqy", "1");
		jo.put("plateaco", "0");//0 关闭
		jo.put("platetypes", plateType);
		jo.put("platename", plateName);
		jo.put("jm", SystemUtils.secretStr(terminalData.getT_id()));
		OkHttpUtils.postString().url("http://backend.example/Command/upOrAddQY").mediaType(MediaType.parse("application/json; charset=utf-8")).content(jo.toString())
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				showToast("区域报警关闭");
				RelativeLayout rlAreaItem=(RelativeLayout) findViewById(R.id.rl_area_item2);
				rlAreaItem.setVisibility(View.GONE);
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				showNetError();
				e.printStackTrace();
			}
		});
	}
	
	
	//显示提示对话框，确定按钮和取消按钮都只关闭对话框
	private void showTipDialog(String tipMessage){
		Dialog dialog=myShowDialog(R.layout.dialog_base);
		TextView tvContent=(TextView) dialog.findViewById(R.id.tv_content);
		tvContent.setText(tipMessage);
		TextView tvTitle=(TextView) dialog.findViewById(R.id.tv_title);
		tvTitle.setText("温馨提示");
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		
		ImageButton btnCancel=(ImageButton) dialog.findViewById(R.id.tv_cancel);
		btnCancel.setOnClickListener(listener);
		TextView btnSure=(TextView) dialog.findViewById(R.id.tv_sure);
		btnSure.setOnClickListener(listener);
	
	}
	
	
	
	//关闭电子围栏
	private void closeFenceAlarm(){
		JSONObject jo=new JSONObject();
		jo.put("t_id", terminalData.getT_id());
		jo.put("aco", "0");
		jo.put("jm", SystemUtils.secretStr(terminalData.getT_id()));
		OkHttpUtils.postString().url("http://backend.example/Command/upBtnWL").mediaType(MediaType.parse("application/json; charset=utf-8")).content(jo.toString())
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				JSONObject jo=JSON.parseObject(response);
				String result=jo.getString("result");
				if("1".equals(result)){
					LinearLayout rlFenceAlarm=(LinearLayout) findViewById(R.id.rl_fence_item2);
					rlFenceAlarm.setVisibility(View.GONE);
					showToast("围栏关闭成功!");
				}else{
					showToast("围栏关闭失败!");
				}
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				showNetError();
			}
		});
	}
	
	
	//提示对话框，点击确定后发送指令
	private void showConfirmDialog(String message){
		Dialog dialog=myShowDialog(R.layout.dialog_base);
		TextView tvContent=(TextView) dialog.findViewById(R.id.tv_content);
		tvContent.setText(message);
		TextView tvTitle=(TextView) dialog.findViewById(R.id.tv_title);
		tvTitle.setText("温馨提示");
		ImageButton canel=(ImageButton) dialog.findViewById(R.id.tv_cancel);
		canel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		TextView sure=(TextView) dialog.findViewById(R.id.tv_sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				device("/Command/commYGGJ");
			}
		});
	}
	
	private void offPowerAlarm(){
		showWaitingDialog();
		String position=hasSpecialState()?"2":"0";
		JSONObject object=new JSONObject();
		object.put("sn", terminalData.getSn());
		object.put("type", "GB");
		object.put("issend", position);
		object.put("jm", SystemUtils.secretStr(terminalData.getSn()));
		OkHttpUtils.postString().url("http://backend.example/Command/commDD")
		.mediaType(MediaType.parse("application/json; charset=utf-8")).content(object.toString())
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				JSONObject object=JSON.parseObject(response);
				handleCommandResult(object, "断电报警关闭", "offAlarm");
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				showNetError();
			}
		});
	}
	//设置车主电话
	private void setCarPhone(final String tel){
		JSONObject object=new JSONObject();
		String sn=terminalData.getSn();
		object.put("sn",sn);
		object.put("tel",tel);
		String type="SZ";
		if("".equals(tel)){
			type="QC";
		}
		object.put("type",type);
		object.put("jm", SystemUtils.secretStr(sn));
		OkHttpUtils.postString().url("http://backend.example/Command/commUpTel").mediaType(MediaType.parse("application/json; charset=utf-8")).content(object.toString())
		.build().execute(new StringCallback() {
			@Override
			public void onResponse( String response, int id) {
				JSONObject object=JSON.parseObject(response);
				if("1".equals(object.getString("result"))){
					showErrorMessage("车主号码设置成功");
					TextView view=(TextView) findViewById(R.id.car_phone);
					view.setText(tel);
					terminalData.setSosnumber(tel);
				}else{
					showErrorMessage("车主号码设置失败");
				}
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
			}
		});
		
	}
	
	//关闭超速设置
	private void closeSpeedAlarm(){
		JSONObject jo=new JSONObject();
		jo.put("t_id", terminalData.getT_id());
		jo.put("vip_id", terminalData.getVip_id());
		jo.put("sn", terminalData.getSn());
		jo.put("tname", terminalData.getTname());
		jo.put("iscs", this.csFlag);
		jo.put("aco", "0");
		jo.put("spe", this.speedLimit);
		jo.put("jm", SystemUtils.secretStr(terminalData.getT_id()));
		OkHttpUtils.postString().url("http://backend.example/Command/upOrAddCS").mediaType(MediaType.parse("application/json; charset=utf-8")).content(jo.toString())
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				JSONObject jo=JSON.parseObject(response);
				String result=jo.getString("result");
			 if("1".equals(result)){
				 showToast("关闭超速报警设置成功!");
				 System.out.println("speed:"+speedLimit);
				 pendingAco="0";
				 updateSpeedAlarmView(speedLimit);
			 }else{
				 showToast("关闭超速报警设置失败!");
			 }
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				showNetError();
			}
		});
	}
	
	//关闭微信推送通知
	private void closeWxAlarm() {
		JSONObject object = new JSONObject();
		object.put("sn", terminalData.getSn());
		object.put("name","WXGB");
		object.put("par", "WX");
		object.put("jm",SystemUtils.secretStr(terminalData.getSn()));
		OkHttpUtils.postString().url("http://backend.example/Command/commUpCarID").mediaType(MediaType.parse("application/json; charset=utf-8")).content(object.toString())
				.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response, int id) {
				progressDialog.dismiss();
				JSONObject jo = JSON.parseObject(response);
				String result=jo.getString("result");
				if("1".equals(result)){
					findViewById(R.id.iv_wx_test).setVisibility(View.GONE);
					wxIcon.setBackgroundResource(R.drawable.off_wx);
					TextView tvR = (TextView)findViewById(R.id.tv5);
					tvR.setVisibility(View.VISIBLE);
					tvR.setText("通过微信消息推送报警通知");
					showToast("关闭微信报警通知");
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				showNetError();
			}
		});
	}
	private void dialPhone(){
		final String phone=terminalData.getSim();
		if(phone.matches("^1\\d{10}$")){
			final Dialog dialog=myShowDialog(R.layout.dialog_base);
			TextView tvContent=(TextView) dialog.findViewById(R.id.tv_content);
			tvContent.setText("拨打："+phone);
			TextView tvConfirm=(TextView) dialog.findViewById(R.id.tv_sure);
			tvConfirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// 开启系统拨号器
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL); // 系统拨号器的开启跟其他的Activity开启方法一样,这里开启的是Action为Intent.ACTION_DIAL的Activity
					intent.setData(Uri.parse("tel:" + phone));
					startActivity(intent);
				}
			});
			ImageButton imageButton=(ImageButton) dialog.findViewById(R.id.tv_cancel);
			imageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else{
			showSimMissingDialog();
		}
	}
	private void initViews() {
		commandSwitch = (SlipButton) findViewById(R.id.switch_switch);
		speedSwitch = (SlipButton) findViewById(R.id.speed_switch);
		alarmSwitch = (SlipButton) findViewById(R.id.ele_switch);
		oilSwitch = (SlipButton) findViewById(R.id.oil_switch);
		fenceSwitch = (SlipButton) findViewById(R.id.fence_switch);
		areaSwitch = (SlipButton) findViewById(R.id.area_switch);
		dialSwitch = (SlipButton) findViewById(R.id.listener_switch);
		displaySwitch = (SlipButton) findViewById(R.id.run_notify_switch);
		appSwitch=(SlipButton) findViewById(R.id.app_switch);
		wxSwitch = (SlipButton) findViewById(R.id.wx_switch);
		telSwitch = (SlipButton) findViewById(R.id.dh_switch);
		msgSwitch = (SlipButton) findViewById(R.id.dx_switch);
		ownerLabel = (TextView) findViewById(R.id.tv_phone_text);
		appAlarmTestView=(TextView) findViewById(R.id.app_test);
		telAlarmTip = (TextView) findViewById(R.id.tv_tel_test);
		msgAlarmTip = (TextView) findViewById(R.id.tv_msg_test);

		appIcon = (ImageView) findViewById(R.id.app_img);
		wxIcon = (ImageView) findViewById(R.id.wx_img);
		telIcon = (ImageView) findViewById(R.id.tel_img);
		msgIcon = (ImageView) findViewById(R.id.msg_img);
		fenceText = (TextView) findViewById(R.id.tvWL);
		rl_fence_layout = (RelativeLayout) findViewById(R.id.rl_fence_layout);

		// 绑定各个功能的所在行的布局
		trackLayout=(RelativeLayout) findViewById(R.id.work_model);
		listenerLayout=(RelativeLayout) findViewById(R.id.rl_listener);
		moveAlertLayout=(RelativeLayout) findViewById(R.id.rl_run_notify);
		tapeLayout=(RelativeLayout) findViewById(R.id.rl_tape);
		voiceLayout=(RelativeLayout) findViewById(R.id.rl_voice);
		ownerLayout=(RelativeLayout) findViewById(R.id.rl_phone);
		extraLayout=(RelativeLayout) findViewById(R.id.rl_ordinary);
	}
	private void loadDeviceInfo() {
		hourOptions=new ArrayList<String>();
		for(int i=0;i<24;i++){
			hourOptions.add(i<10?"0"+String.valueOf(i):String.valueOf(i));
		}
		minuteOptions=new ArrayList<String>();
		for(int i=0;i<60;i+=5){
			minuteOptions.add(i<10?"0"+String.valueOf(i):String.valueOf(i));
		}
		durationList=new ArrayList<String>();
		durationList.add("1小时");
		durationList.add("3小时");
		durationList.add("12小时");
		durationList.add("24小时");

		progressDialog.setMessage(getResources().getString(R.string.loading));
		progressDialog.show();  
		String isvir = preferences.getString("isvar");
		final String carSn = getIntent().getStringExtra("carsn");
		String sign=SystemUtils.secretStr(carSn);
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("sn", carSn);
		params.put("isvir", isvir);
		params.put("jm",sign);
		OkHttpUtils.get().url("http://backend.example/Terminal/bcx_selTerGZ").params(params).build().execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				System.out.println("======================"+response);
				progressDialog.dismiss();
				TerminalResponse terminalResponse=JSON.parseObject(response, TerminalResponse.class);
				if("1".equals(terminalResponse.getResult())){
					terminalData=terminalResponse.getDatas();
					populateViews();
					bindListeners();
					System.out.println("rigth"+limitValue+" "+String.valueOf(fenceLayout));
					if("1".equals(limitValue)){
						//禁用全部操作
						//1 屏蔽滑块
						speedSwitch.setEnableSlip(false);
						alarmSwitch.setEnableSlip(false);
						oilSwitch.setEnableSlip(false);
						fenceSwitch.setEnableSlip(false);
						areaSwitch.setEnableSlip(false);
						appSwitch.setEnableSlip(false);
						wxSwitch.setEnableSlip(false);
					    telSwitch.setEnableSlip(false);
					    msgSwitch.setEnableSlip(false);
					    //2 使布局行不可点击
					    ownerLayout.setClickable(false);
						displaySwitch.setEnableSlip(false);
						TextView view1=(TextView) findViewById(R.id.tvChangeTel);
						view1.setClickable(false);
						TextView view2=(TextView) findViewById(R.id.tvChangeMsg);
						view2.setClickable(false);
						tapeLayout.setClickable(false);
						voiceLayout.setClickable(false);
						trackLayout.setClickable(false);
						listenerLayout.setClickable(false);
						//3额外功能设置
						TextView view5=(TextView) findViewById(R.id.iv_set_area);
						view5.setClickable(false);
						TextView view6=(TextView) findViewById(R.id.iv_set_fence);
						view6.setClickable(false);
						TextView view7=(TextView) findViewById(R.id.ivShowSpeed);
						view7.setClickable(false);
						
					}
				}else {
					if("0".equals(terminalResponse.getResult())){
						showErrorMessage("无设备信息");	
					}else{
						showErrorMessage("设备信息获取失败");
					}
					finish();
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				progressDialog.dismiss();
				if(!NetworkUtils.isNetAvailable(AnotherOrderActivity.this)){
					showErrorMessage("无网络连接");
				}
			}
		});
	}
	private void bindRecordsClick(){
		tapeLayout.setVisibility(View.VISIBLE);
		tapeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AnotherOrderActivity.this,RecordsActivity.class);
				intent.putExtra("sn", terminalData.getSn());
				intent.putExtra("state", terminalData.getCarstate());
				intent.putExtra("commState",terminalData.getCommstate());
				intent.putExtra("model",terminalData.getModel());
				intent.putExtra("version",terminalData.getVersions());
				intent.putExtra("carid", terminalData.getCar_id());
				intent.putExtra("tname", terminalData.getTname());
				intent.putExtra("sim", terminalData.getSim());
				intent.putExtra("simver", terminalData.getSimvers());
				intent.putExtra("autoPrice", terminalData.getAudioPrice());
				intent.putExtra("hasSkRecharge", terminalData.getHasSkRecharge());
				intent.putExtra("freeCount", terminalData.getFreeCount());
				startActivity(intent);
			}
		});
	}

    private void populateViews() {
        titleView.setCenterText(terminalData.getTname());
        serviceIntent = new Intent(this, OrderService.class);
        ((TextView) findViewById(R.id.car_phone)).setText(terminalData.getSosnumber());
        String simVers = terminalData.getSimvers();
        boolean active = !"0".equals(simVers);
        if (active) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            try {
                Date nowtimes = sdf.parse(terminalData.getNowtime());
                Date autotime = sdf.parse(terminalData.getAutotime());
                // 到期时间为 autotime 之后一年
                Calendar c = Calendar.getInstance();// 获得一个日历
                c.setTime(autotime);
                c.add(Calendar.YEAR, 1); // 年份加1
                autotime = c.getTime();
                String m = terminalData.getModel();
                if (autotime.before(nowtimes) && !m.contains("免装卡")) {
                    simExpired = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String ctrlstr = terminalData.getCtrl();
        int ctrl = 0;
        if (ctrlstr != null && ctrlstr.matches("\\d+")) {
            ctrl = Integer.parseInt(terminalData.getCtrl());
        }
        String statstr = terminalData.getStat();
        int stat = 0;
        if (statstr != null && statstr.matches("\\d+")) {
            stat = Integer.parseInt(terminalData.getStat());
        }
        String sim = terminalData.getSim();
        String car_id = terminalData.getCar_id();
        String model = terminalData.getModel();
        String vers = terminalData.getVersions();
        HashMap<String, String> datas = new HashMap<>();
        datas.put("sn", terminalData.getSn());
        datas.put("t_id", terminalData.getT_id());
        datas.put("jm", SystemUtils.secretStr(terminalData.getSn()));
        if (!"GT03D三年待机".equals(terminalData.getModel()) && !"GT320".equals(terminalData.getModel()) && !"GT320J".equals(terminalData.getModel()) && !"GT03宠物款".equals(terminalData.getModel()) && !"小铃铛S01".equals(terminalData.getModel())) {
            String url = "http://api.tracker.example/Command/selCS";
            OkHttpUtils.get()
                    .url(url)
                    .params(datas)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showNetError();
                        }

                        @Override
                        public void onResponse(String s, int id) {
                            if (!"".equals(s)) {
                                JSONObject json = JSON.parseObject(s);
                                if ("1".equals(json.getString("result"))) {
                                    csFlag = "1";
                                    JSONObject jdata = json.getJSONObject("datas");
                                    pendingAco = jdata.getString("aco");
                                    String spe = jdata.getString("spe");
                                    speedLimit = "".equals(spe) ? "0" : spe;
                                    updateSpeedAlarmView(speedLimit);
                                }
                                progressDialog.dismiss();
                            }
                        }
                    });
        } else {
            findViewById(R.id.rl_speed_item).setVisibility(View.GONE);
        }
        String url = "http://api.tracker.example/Command/selWL";
        OkHttpUtils.get()
                .url(url)
                .params(datas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showNetError();
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        if (!"".equals(s)) {
                            JSONObject json = JSON.parseObject(s);
                            if ("1".equals(json.getString("result"))) {
                                JSONObject jdata = json.getJSONObject("datas");
                                sosFlag = jdata.getString("aco");
                                fenceEnabled = true;
                                applyFenceState(jdata);
                            } else {
                                fenceEnabled = false;
                            }
                            progressDialog.dismiss();
                        }
                    }
                });
        if (active) {
            TextView alarmType = (TextView) findViewById(R.id.alarm_type);
            String zdmode = terminalData.getZdmode();
            if ("ET02DPLUS".equals(model) || "GT03DMINI+".equals(model) || "ET08+".equals(model)
                    || "ET08A".equals(model) || "ET08B".equals(model) || "ET08C".equals(model)
                    || "ET08D".equals(model) || "ET08F".equals(model) || "ET08".equals(model)
                    || "ET08E".equals(model) || "ET02D+".equals(model) || "GT02D+".equals(model)
                    || "GT02DE".equals(model) || "ET02D4G".equals(model) || "ET02E4G".equals(model)
                    || "GT02D4G".equals(model) || "ET08+".equals(model) || "ET02D通用版".equals(model)
                    || "ET02D专用".equals(model) || "ET02D通用版免装卡".equals(model) || "GT02D通用版".equals(model)
                    || "ET02D电动车".equals(model) || "智能锂电".equals(model)) {
                boolean isALLOW = false;
                if ("GT03DMINI+".equals(model) || "ET02D+".equals(model) || "ET08+".equals(model)) {
                    isALLOW = true;
                }
                if ((stat & 131072) != 0 || isALLOW) {
                    String comm;
                    if (zdmode != null) {
                        if (zdmode.contains("JJ")) {
                            comm = "警戒";
                        } else if (zdmode.contains("BZ")) {
                            comm = "标准";
                        } else if (zdmode.contains("WR")) {
                            comm = "勿扰";
                        } else {
                            comm = "关闭";
                        }
                        alarmType.setText(comm);
                    }
                } else {
                    String comm = "关闭";
                    alarmType.setText(comm);
                }
            } else {
                alarmType.setText((stat & 131072) == 0 ? "关闭" : "开启");
            }
        } else {
            url = "http://api.tracker.example/Command/selCheckedZD";
            OkHttpUtils.get()
                    .url(url)
                    .addParams("sn", terminalData.getSn())
                    .addParams("jm", SystemUtils.secretStr(terminalData.getSn()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showNetError();
                        }

                        @Override
                        public void onResponse(String s, int id) {
                            JSONObject json = JSON.parseObject(s);
                            if ("1".equals(json.getString("result"))) {
                                TextView alarmType = (TextView) findViewById(R.id.alarm_type);
                                JSONObject jdata = json.getJSONObject("datas");
                                alarmTypes = jdata.getString("checked");
                                if (alarmTypes == null) {
                                    alarmTypes = "";
                                }
                                if (alarmTypes != null && !"".equals(alarmTypes)) {
                                    StringBuilder text = new StringBuilder("");
                                    if (alarmTypes.contains("MSG")) {
                                        text.append("短信 ");
                                    }
                                    if (alarmTypes.contains("TEL")) {
                                        text.append("电话 ");
                                    }
                                    if (text.length() == 0) {
                                        text.append("关闭");
                                    }
                                    alarmType.setText(text);
                                }
                            }
                        }
                    });
        }
        if (!"GT09".equals(model) && !"GT03宠物款".equals(model) && !"小铃铛S01".equals(model)) {
            url = "http://api.tracker.example/Command/selQY";
            OkHttpUtils.get()
                    .url(url)
                    .params(datas)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showNetError();
                        }

                        @Override
                        public void onResponse(String s, int id) {
                            System.out.println("zone:" + s);
                            if (!"".equals(s)) {
                                JSONObject json = JSON.parseObject(s);
                                if ("1".equals(json.getString("result"))) {
                                    JSONObject jdata = json.getJSONObject("datas");

                                    String head = jdata.getString("platename");
                                    if (!"".equals(head) && !"0".equals(head)) {
                                        areaSet = true;
                                    }
                                    loadPlateInfo(jdata);
                                }
                                progressDialog.dismiss();
                            }
                        }
                    });
        } else {
            RelativeLayout rlArea = (RelativeLayout) findViewById(R.id.rl_area);
            rlArea.setVisibility(View.GONE);
        }
        int ver_14 = 0;
        if (terminalData.getVersions().matches("\\d+")) {//string类型转int
            ver_14 = Integer.parseInt(terminalData.getVersions());
        }
        if (ver_14 >= 7 || ModelEnum.GT03D13600.getModel().equals(model)) {
            if ("GT03D".equals(model) || "GT03DS".equals(model) || ModelEnum.GT03D13600.getModel().equals(model) || "GT03DS免装卡".equals(model) || "GT09".equals(model)) {
                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("sn", terminalData.getSn());
                dataMap.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                url = "http://api.tracker.example/Terminal/selTerGZ";
                OkHttpUtils.get()
                        .url(url)
                        .params(dataMap)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showNetError();
                            }

                            @Override
                            public void onResponse(String s, int id) {
                                if (!"".equals(s)) {
                                    JSONObject json = JSON.parseObject(s);
                                    if ("1".equals(json.getString("result"))) {
                                        JSONObject jdata = json.getJSONObject("datas");
                                        String isdb = jdata.getString("isdb");
                                        terminalData.setIsdb(isdb);
                                        if ("2".equals(terminalData.getCommstate())) {
                                            ((TextView) findViewById(R.id.tm_txt)).setText("点播模式");
                                        }
                                        if ("4".equals(terminalData.getCommstate()) && "GT09".equals(terminalData.getModel())) {
                                            ((TextView) findViewById(R.id.tm_txt)).setText("定时定位");
                                        }
                                        // 仅首次时提示
                                        if (!preferences.getBoolean("isdb")) {
                                            if ("GT09".equals(terminalData.getModel())) {
                                                setGt09WorkModel();
                                            }
                                            preferences.putBoolean("isdb", true);
                                        }
                                    }
                                }
                            }
                        });

            }
        }
        boolean alwaysSupported = ModelEnum.GT03D13600.getModel().equals(model) || "GT03DS+".equals(model) || "GT320".equals(terminalData.getModel()) || "GT320J".equals(terminalData.getModel());
        if ((ver_14 >= 7 || alwaysSupported) && ("GT03D".equals(model) || "GT03DPLUS".equals(model) || "GT03DS".equals(model)
                || "GT03DMINI".equals(model) || "GT03DS免装卡".equals(model) || "GT09".equals(model) || alwaysSupported)) {
            RelativeLayout deviceSwitchLayout = (RelativeLayout) findViewById(R.id.rl_device_switch);
            deviceSwitchLayout.setVisibility(View.VISIBLE);
            TextView deviceToggleTips = (TextView) findViewById(R.id.device_toggle_tips);
            deviceToggleTips.setVisibility(View.VISIBLE);
            if ("".equals(terminalData.getSim()) || !active) {
                deviceSwitchLayout.setVisibility(View.GONE);
            } else {
                deviceToggleTips.setVisibility(View.GONE);
            }
            SlipButton deviceSwitch = (SlipButton) findViewById(R.id.device_switch);
            boolean check = (Integer.parseInt(car_id) & 0x2000000) == 0x2000000;
            deviceSwitch.setCheck(check);
        }
        if ("小铃铛S01".equals(model)) {
            RelativeLayout off_find = (RelativeLayout) findViewById(R.id.rl_off_find);
            RelativeLayout off_cq = (RelativeLayout) findViewById(R.id.rl_off_cq);
            RelativeLayout off_ssdw = (RelativeLayout) findViewById(R.id.rl_off_ssdw);
            RelativeLayout off_gj = (RelativeLayout) findViewById(R.id.rl_off_gj);
            off_find.setVisibility(View.VISIBLE);
            off_cq.setVisibility(View.VISIBLE);
            off_ssdw.setVisibility(View.VISIBLE);
            off_gj.setVisibility(View.VISIBLE);
            ((Button) off_find.findViewById(R.id.find_switch)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    device("/Command/commCZ");
                }
            });
            ((Button) off_cq.findViewById(R.id.cq_switch)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    device("/Command/commCQ");
                }
            });
            ((Button) off_ssdw.findViewById(R.id.dw_switch)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    device("/Command/commJJDW");
                }
            });
            ((Button) off_gj.findViewById(R.id.gj_switch)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog("确定要关闭设备吗？");
                }
            });
        }
        updateElectricState(ctrl, stat);
        updateOffOilView(ctrl, stat);
        refreshAlarmSwitches();
        if ("GT03D三年待机".equals(model) || "GT03".equals(model) || "GT03B".equals(model) || "GT03S".equals(model) || "GT03S+".equals(model)
                || "GT03M".equals(model) || "GT03M+".equals(model) || "GT03L".equals(model) || "GT03L+".equals(model) || "GT03LE4G".equals(model) || "GT320".equals(model) || "GT320J".equals(model)
                || "小铃铛S01".equals(terminalData.getModel()) || ModelEnum.GT03Pet.getModel().equals(model) || ModelEnum.GT03D13600.getModel().equals(model) || "GT03DPLUS".equals(model)
                || "GT03DMINI".equals(model) || "GT03DMINI+".equals(model) || "H1".equals(model) || "GT03D+".equals(model) || "GT370".equals(model)
                || "GT03DS".equals(model) || "GT03DS+".equals(model) || "GT03DS免装卡".equals(model) || "GT09".equals(model)) {
            trackLayout.setVisibility(View.VISIBLE);
            updateStatusText();
            if ((ctrl & 2097152) == 2097152 && (ctrl & 1048576) == 1048576 && (!active || terminalData.getSim().trim().length() == 11)) {
                listenerLayout.setVisibility(View.VISIBLE);
                enableListener();
            }
            if (!"".equals(sim) && "106".equals(sim.substring(0, 3))) {
                listenerLayout.setVisibility(View.GONE);
            }
            if ("H1".equals(model) && !active) {
                listenerLayout.setVisibility(View.VISIBLE);
            }
        }
        if ("GT06C".equals(model) || "GT06N".equals(model)) {
            listenerLayout.setVisibility(View.VISIBLE);
            enableListener();
        }
        if ("充电宝".equals(model) || "OBDET08S".equals(model) || "OBD-HUD".equals(model) ||
                "GT03DMINI".equals(model) || "GT370".equals(model) || "ET08".equals(model) || "ET08E".equals(model) ||
                "ET08+".equals(model) || "ET08F".equals(model) || "GT03".equals(model) || "GT03S+".equals(model) || "GT03M+".equals(model) ||
                "GT03L+".equals(model) || "GT03LE4G".equals(model) || ("GT03DS".equals(terminalData.getModel()) ||
                ModelEnum.GT03D13600.getModel().equals(model) || "GT03DS免装卡".equals(terminalData.getModel())) && Integer.parseInt(vers) >= 13) {
            if ((!active || "9".equals(terminalData.getSimvers()))) {
                listenerLayout.setVisibility(View.GONE);
                findViewById(R.id.rl_listener_08s).setVisibility(View.VISIBLE);
            }
        }
        if (statstr.matches("\\d+")) {
            stat = Integer.parseInt(statstr);
        }
        boolean checked;
        boolean show = (stat & 2097152) == 2097152;
        TextView tvDial = (TextView) findViewById(R.id.tv_dial);
        if (show) {
            checked = true;
            dialSwitch.setCheck(checked);
            tvDial.setVisibility(View.VISIBLE);
            tvDial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialPhone();
                }
            });
        } else {
            checked = false;
            dialSwitch.setCheck(checked);
            tvDial.setVisibility(View.GONE);
        }
        if ("GT03DMINI".equals(model) && active) {
            dialSwitch.setCheck(false);
            tvDial.setVisibility(View.GONE);
        }
        if ("ET07".equals(model) || "GT03DMINI+".equals(model) || "GT03DS+".equals(model)) {
            listenerLayout.setVisibility(View.GONE);
            if ((!active || "9".equals(terminalData.getSimvers()))) {
                findViewById(R.id.rl_listener_08s).setVisibility(View.VISIBLE);
                dialSwitch.setCheck(true);
                tvDial.setVisibility(View.VISIBLE);
                tvDial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialPhone();
                    }
                });
            }
        }
        if ((Integer.parseInt(terminalData.getMonitor()) & 1) == 0) {
            listenerLayout.setVisibility(View.GONE);
            findViewById(R.id.rl_listener_08s).setVisibility(View.GONE);
        }
        if ("ET08".equals(model) || "ET08E".equals(model) || "ET08+".equals(model) || "ET08A".equals(model) ||
                "ET08B".equals(model) || "ET08C".equals(model) || "ET08D".equals(model) ||
                "ET08F".equals(model) || "GT03DMINI+".equals(model) || "GT03DS+".equals(model) ||
                "ET07".equals(model) || "GT02D+".equals(model) || "GT02A+".equals(model) ||
                "ET07E".equals(model) || "OBDET08S".equals(model) || "OBD-HUD".equals(model) ||
                "GT02D4G".equals(model) || "GT02DE".equals(model) || "GT02AE".equals(model) ||
                "ET02E4G".equals(model) || model.startsWith("ET02D")) {
            moveAlertLayout.setVisibility(View.VISIBLE);
        } else if ("充电宝".equals(model) || "GT03".equals(model) || "GT03B".equals(model) || "GT03S".equals(model) || "GT03S+".equals(model)
                || "GT03M".equals(model) || "GT03M+".equals(model) || "GT03L".equals(model) || "GT03L+".equals(model) || "GT03LE4G".equals(model)) {
            ((TextView) findViewById(R.id.iv_run)).setText("移动提醒");
            moveAlertLayout.setVisibility(View.VISIBLE);
        }
        if ("1".equals(terminalData.getSound())) {
            if (("GT03D".equals(model) || "GT03DPLUS".equals(model) || "ET07".equals(model) || "GT03D+".equals(model)
                    || "GT03DS免装卡".equals(model) || "GT03D三年待机".equals(model)) && active) {
                if (vers.matches("\\d+") && Integer.parseInt(vers) >= 8) {//string类型转int类型
                    bindRecordsClick();
                }
            }
            if (("GT320".equals(model) || "GT320J".equals(model)) && active) {
                bindRecordsClick();
            }
            if ("GT03DS".equals(model) || ModelEnum.GT03D13600.getModel().equals(model) || ModelEnum.GT03Pet.getModel().equals(model) || ModelEnum.XiaoLingDang.getModel().equals(model)
                    || "充电宝".equals(model) || "GT370".equals(model) || "GT03DMINI".equals(model) || "OBDET08S".equals(model)
                    || "ET08".equals(model) || "ET08+".equals(model) || "ET08D".equals(model)
                    || "ET08C".equals(model) || "ET08F".equals(model) || "GT03DMINI+".equals(model)
                    || "GT03DS+".equals(model) || "ET07".equals(model) || "GT03".equals(model)
                    || "GT03B".equals(model) || "GT03S".equals(model) || "GT03S+".equals(model)
                    || "GT03M".equals(model) || "GT03M+".equals(model) || "GT03L".equals(model)
                    || "GT03L+".equals(model) || "GT03LE4G".equals(model) || "OBD-HUD".equals(model)) {
                bindRecordsClick();
            }
        }
        if ("ET07".equals(model) ||
                "ET07E".equals(model) ||
                "GT03DMINI+".equals(model) ||
                "GT03DS+".equals(model) ||
                "ET08+".equals(model) ||
                "ET08A".equals(model) ||
                "ET08B".equals(model) ||
                "ET08C".equals(model) ||
                "ET08D".equals(model) ||
                "ET08F".equals(model)) {
            voiceLayout.setVisibility(View.VISIBLE);
            SlipButton voiceSwitch = (SlipButton) findViewById(R.id.voice_switch);
            boolean mute = (stat & 268435456) == 268435456;
            if (mute) {
                voiceSwitch.setCheck(true);
            } else {
                voiceSwitch.setCheck(false);
            }
        }
        if ("ET08".equals(model) || "ET08E".equals(model)) {
            voiceLayout.setVisibility(View.VISIBLE);
            SlipButton voiceSwitch = (SlipButton) findViewById(R.id.voice_switch);
            // ET08/ET08E 的开关状态与该位相反
            boolean mute = (stat & 268435456) != 268435456;
            voiceSwitch.setCheck(mute);
        }
        if (active) {
            //主人号码
            if ("GT03宠物款".equals(model) || "小铃铛S01".equals(terminalData.getModel())) {
                ownerLabel.setText("主人号码");
                ownerLayout.setVisibility(View.VISIBLE);
            } else {
                ownerLayout.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.order_item10).setVisibility(View.GONE);
            findViewById(R.id.x9).setVisibility(View.GONE);
            if ("ET07E".equals(model)) {
                ownerLayout.setVisibility(View.GONE);
            } else {
                ownerLayout.setVisibility(View.VISIBLE);
            }
            if (!"ET07".equals(model) && !"ET07E".equals(model) && !"GT03DMINI+".equals(model) && !"GT03DS+".equals(model)) {
                extraLayout.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.order_item11).setVisibility(View.GONE);
                findViewById(R.id.x13).setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);
            }
            if ("GT02A".equals(model) || "GT03宠物款".equals(model) || "小铃铛S01".equals(terminalData.getModel())) {
                extraLayout.setVisibility(View.GONE);
            }
        }
        displaySwitch.setCheck("1".equals(terminalData.getXsstate()));
        if ("ET08".equals(model) || "ET08".equals(model) || "GT03".equals(model) ||
                "GT03B".equals(model) || "GT03S".equals(model) || "GT03S+".equals(model) || "GT03M".equals(model) ||
                "GT03M+".equals(model) || "GT03L".equals(model) || "GT03L+".equals(model) || "GT03LE4G".equals(model) || "H7".equals(model) ||
                "GT03宠物款".equals(model) || "小铃铛S01".equals(model) || "GT03DMINI+".equals(model) || "GT03DS+".equals(model)
                || "GT02A+".equals(model) || "GT02AE".equals(model)) {
            extraLayout.setVisibility(View.GONE);
        }
        if ((Integer.valueOf(terminalData.getCtrl()) & 131072) != 131072) {
            extraLayout.setVisibility(View.GONE);
        }
        if (ModelEnum.ET02DTongYong.getModel().equals(model)
                || "GT02DE".equals(model)
                || "GT02AE".equals(model)
                || "ET08E".equals(model)
                || "GT03B".equals(model)
                || "ET08A".equals(model)
                || "ET08C".equals(model)
                || "ET08F".equals(model)
                ) {
            ((RelativeLayout) findViewById(R.id.order_item10)).setVisibility(View.GONE);
        }
    }

	final void showNetError() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (!NetworkUtils.isNetAvailable(this)) {
			findViewById(R.id.include).setVisibility(View.VISIBLE);
			findViewById(R.id.include).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (NetworkUtils.isNetAvailable(AnotherOrderActivity.this)) {
								findViewById(R.id.include).setVisibility(View.GONE);
								populateViews();
							}
						}
					});
		}
	}

	private void enableAreaAlarm() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("t_id", terminalData.getT_id());
		jsonObject.put("vip_id", terminalData.getVip_id());
		jsonObject.put("sn", terminalData.getSn());
		jsonObject.put("tname", terminalData.getTname());
		jsonObject.put("isqy", "1");
		jsonObject.put("plateaco", "1");//开启区域报警
		jsonObject.put("platetypes", plateType);
		jsonObject.put("platename", plateName);
		jsonObject.put("jm", SystemUtils.secretStr(terminalData.getT_id()));
		OkHttpUtils.postString()
				.url("http://api.tracker.example/Command/upOrAddQY")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						showNetError();
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response, int id) {
						showToast("区域报警开启");
						(findViewById(R.id.rl_area_item2)).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.tvQY)).setText(String.format(getResources().getString(
								R.string.area), plateName));
					}

				});
	}

	private void enableFence() {
		RequestCall call;
		StringCallback stringCallback;
		if (fenceEnabled) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("t_id", terminalData.getT_id());
			jsonObject.put("aco", "1");
			jsonObject.put("jm", SystemUtils.secretStr(terminalData.getT_id()));
			call = OkHttpUtils.postString().url("http://api.tracker.example/Command/upBtnWL").mediaType(MediaType
					.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build();
			stringCallback = new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					showNetError();
				}

				@Override
				public void onResponse(String response, int id) {
					String result = JSON.parseObject(response).getString("result");
					if ("1".equals(result)) {
						showToast("围栏开启成功!");
						((LinearLayout) findViewById(R.id.rl_fence_item2)).setVisibility(View.VISIBLE);
					} else {
						showToast("围栏开启失败!");
					}
				}
			};
		} else {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("t_id", terminalData.getT_id());
			jsonObject.put("type", "2");
			jsonObject.put("vip_id", terminalData.getVip_id());
			jsonObject.put("sn", terminalData.getSn());
			jsonObject.put("tname", terminalData.getTname());
			jsonObject.put("aco", "1");
			jsonObject.put("iswl", "0");
			jsonObject.put("rad", "300");
			jsonObject.put("lon", terminalData.getOldlon());
			jsonObject.put("lat", terminalData.getOldlat());
			jsonObject.put("jm", SystemUtils.secretStr(terminalData.getT_id()));
			call = OkHttpUtils.postString().url("http://api.tracker.example/Command/upOrAddWL").mediaType(MediaType
					.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build();
			stringCallback = new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					showNetError();
				}

				@Override
				public void onResponse(String response, int id) {
					String result = JSON.parseObject(response).getString("result");
					if ("1".equals(result)) {
						showToast("围栏开启成功!");
						((LinearLayout) findViewById(R.id.rl_fence_item2)).setVisibility(View.VISIBLE);
						goFence();
					} else {
						showToast("围栏开启失败!");
					}
				}
			};
		}
		call.execute(stringCallback);
	}

	private void enableSmsAlarm() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sn", terminalData.getSn());
		jsonObject.put("name", "MSGKQ");
		jsonObject.put("par", "MSG");
		jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
		OkHttpUtils.postString().url("http://api.tracker.example/Command/commUpCarID").mediaType(MediaType
				.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build().execute(new
																												  StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						showNetError();
					}

					@Override
					public void onResponse(String response, int id) {
						hideLoading();
						if (response != null) {
							String result = JSON.parseObject(response).getString("result");
							if ("1".equals(result)) {
								TextView tvAlarmAgreement = ((TextView) findViewById(R.id.tv_msg_agreement));
								TextView tvMsg = ((TextView) findViewById(R.id.tvMsg));
								tvMsg.setText(String.format(getResources().getString(R.string.telAlarm),
										terminalData.getSosnumber()));
								tvMsg.setVisibility(View.VISIBLE);
								(findViewById(R.id.tv10)).setVisibility(View.GONE);
								tvAlarmAgreement.setVisibility(View.VISIBLE);
								msgAlarmTip.setVisibility(View.VISIBLE);
								if ("0".equals(terminalData.getSimvers())) {
									TextView tv_msg_test = (TextView) findViewById(R.id.tv_msg_test);
									tv_msg_test.setTextColor(getResources().getColor(R.color.colorText));
									tv_msg_test.setEnabled(false);
									tvAlarmAgreement.setVisibility(View.GONE);
								}
								msgSwitch.setCheck(true);
								msgIcon.setBackgroundResource(R.drawable.on_dx);
								showToast("开启短信报警通知");
							}
						}
					}

				});
	}

	private void setSpeedAlarm() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("t_id", terminalData.getT_id());
		jsonObject.put("vip_id", terminalData.getVip_id());
		jsonObject.put("sn", terminalData.getSn());
		jsonObject.put("tname", terminalData.getTname());
		System.out.println("isExist;" + csFlag);
		jsonObject.put("iscs", csFlag);
		jsonObject.put("aco", "1");
		jsonObject.put("spe", speedLimit);    // 报警速度
		jsonObject.put("jm", SystemUtils.secretStr(terminalData.getT_id()));
		OkHttpUtils.postString().url("http://api.tracker.example/Command/upOrAddCS").mediaType(MediaType
				.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build().execute(new
																												  StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						showNetError();
					}

					@Override
					public void onResponse(String response, int id) {
						String result = JSON.parseObject(response).getString("result");
						if ("1".equals(result)) {
							showErrorMessage("超速报警设置成功!");
							pendingAco = "1";
							updateSpeedAlarmView(speedLimit);
						} else {
							showErrorMessage("超速报警设置失败!");
						}
					}
				});
	}

	private void enableTelAlarm() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sn", terminalData.getSn());
		jsonObject.put("name", "TELKQ");
		jsonObject.put("par", "TEL");
		jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
		OkHttpUtils.postString().url("http://api.tracker.example/Command/commUpCarID").mediaType(MediaType
					.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString()).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				showNetError();
			}

			@Override
			public void onResponse(String response, int id) {
				hideLoading();
				if (response != null) {
					String result = JSON.parseObject(response).getString("result");
					if ("1".equals(result)) {
						TextView tvTel = (TextView) findViewById(R.id.tvTel);
						TextView tv7 = (TextView) findViewById(R.id.tv7);
						TextView tvTelAgree = (TextView) findViewById(R.id.tv_tel_agreement);
						tv7.setVisibility(View.GONE);
						tvTelAgree.setVisibility(View.VISIBLE);
						tvTel.setVisibility(View.VISIBLE);
						tvTel.setText(String.format(getResources().getString(R.string.telAlarm),
								terminalData.getSosnumber()));
						telAlarmTip.setVisibility(View.VISIBLE);
						if ("0".equals(terminalData.getSimvers())) {
							TextView tv_tel_test = (TextView) findViewById(R.id.tv_tel_test);
							tv_tel_test.setTextColor(getResources().getColor(R.color.colorText));
							tv_tel_test.setEnabled(false);
							tvTelAgree.setVisibility(View.GONE);
						}
						telSwitch.setCheck(true);
						telIcon.setBackgroundResource(R.drawable.on_dh);
						showToast("开启电话报警通知");
					}
				}
			}

		});
	}

	private void showShakeDialog() {
		final Dialog dialog = myShowDialog(R.layout.order_shake);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (SystemUtils.getScreenWidth(AnotherOrderActivity.this) * 0.8);
		dialog.getWindow().setAttributes(params);
		ImageButton cancel = (ImageButton) dialog.findViewById(R.id.shake_cancel);
		TextView ok = (TextView) dialog.findViewById(R.id.shake_ok);
		final CheckBox model01Box = (CheckBox) dialog.findViewById(R.id.shake_model01_box);
		final CheckBox model02Box = (CheckBox) dialog.findViewById(R.id.shake_model02_box);
		final ImageView msgImg = (ImageView) dialog.findViewById(R.id.msg_img);
		final ImageView telImg = (ImageView) dialog.findViewById(R.id.tel_img);
		if (alarmTypes.contains("MSG")) {
			model01Box.setChecked(true);
			msgImg.setBackgroundResource(R.drawable.on_dx);
		}
		if (alarmTypes.contains("TEL")) {
			model02Box.setChecked(true);
			telImg.setBackgroundResource(R.drawable.on_dh);
		}
		RelativeLayout model01 = (RelativeLayout) dialog.findViewById(R.id.shake_model01);
		model01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (model01Box.isChecked()) {
					msgImg.setBackgroundResource(R.drawable.off_dx);
					model01Box.setChecked(false);
				} else {
					msgImg.setBackgroundResource(R.drawable.on_dx);
					model01Box.setChecked(true);
				}
			}
		});
		RelativeLayout model02 = (RelativeLayout) dialog.findViewById(R.id.shake_model02);
		model02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (model02Box.isChecked()) {
					telImg.setBackgroundResource(R.drawable.off_dh);
					model02Box.setChecked(false);
				} else {
					telImg.setBackgroundResource(R.drawable.on_dh);
					model02Box.setChecked(true);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				TextView tv = (TextView) findViewById(R.id.alarm_type);
				String[] strings = new String[]{"", "", "", ""};
				if (alarmTypeBuffer.length() > 0) {
					alarmTypeBuffer.setLength(0);
				}
				if (model01Box.isChecked()) {
					strings[0] = "短信 ";
					alarmTypeBuffer.append("MSG;");
				}
				if (model02Box.isChecked()) {
					strings[1] = "电话 ";
					alarmTypeBuffer.append("TEL;");
				}
				String content = "";
				int j = 0;
				int length = strings.length;
				while (j < length) {
					content = content + strings[j];
					j++;
				}
				if (content.length() == 0) {
					alarmTypeBuffer.append("关闭");
					content = "关闭";
				}
				tv.setText(content);
				goSetShake();
			}
		});
	}

	private void setWorkMode() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sn", terminalData.getSn());
		jsonObject.put("issend", "0");
		jsonObject.put("mode", workMode2); // 0=实时在线 1=智能休眠 2=远程关机
		jsonObject.put("time", updateInterval); // 更新间隔，单位小时
		jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
		showWaitingDialog();
		System.out.println("param:" + jsonObject);
		OkHttpUtils.postString().url("http://api.tracker.example/Command/commGZ").mediaType(MediaType
					.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString()).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				showNetError();
				e.printStackTrace();
			}

			@Override
			public void onResponse(String response, int id) {
				String result = JSON.parseObject(response).getString("result");
				if ("1".equals(result)) {
					if (hasSpecialState()) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						if (!"0".equals(terminalData.getSimvers())) {
							if ("0".equals(terminalData.getCommstate())
									|| "1".equals(terminalData.getCommstate())
									|| "2".equals(terminalData.getCommstate())) {
								showErrorMessage("命令已下发！");
							} else {
								showErrorMessage("命令已保存，设备唤醒后执行!");
							}
						} else if ("0".equals(terminalData.getCommstate())) {
							showErrorMessage("命令已下发！");
						} else {
							showErrorMessage("命令已保存，设备唤醒后执行!");
						}
					} else {
						startCommandService("工作模式设置", "XM03D");
					}
					TextView tv_tm_txt = (TextView) findViewById(R.id.tm_txt);
					// the text is left unchanged when neither mode nor interval is known
					String stateTxt = null;
					if ("0".equals(workMode2)) {
						stateTxt = "实时在线";
					} else if ("1".equals(workMode2)) {
						stateTxt = "智能休眠";
					} else if ("2".equals(workMode2)) {
						stateTxt = "远程关机";
					} else if ("1".equals(updateInterval)) {
						stateTxt = "1小时更新一次";
					} else if ("3".equals(updateInterval)) {
						stateTxt = "3小时更新一次";
					} else if ("12".equals(updateInterval)) {
						stateTxt = "12小时更新一次";
					} else if ("24".equals(updateInterval)) {
						stateTxt = "24小时更新一次";
					} else if ("72".equals(updateInterval)) {
						stateTxt = "3天更新一次";
					} else if ("168".equals(updateInterval)) {
						stateTxt = "7天更新一次";
					}
					if (stateTxt != null) {
						tv_tm_txt.setText(stateTxt);
					}
					terminalData.setCommstate(workMode2);
				} else if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

		});
	}

    private void setGt320WorkModel() {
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

    private void setGt370WorkModel() {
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

    @Override
    protected void showErrorMessage(String message) {
        showToast(message);
    }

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
        String model = terminalData.getCarstate();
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

	/**
	 * 自定义通用对话框
	 */
	@Override
	public Dialog myShowDialog(int layoutId) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(layoutId, null);
		Dialog builder = new Dialog(this, R.style.MyDialog);
		builder.setContentView(layout);
		builder.setCancelable(false);
		builder.setCanceledOnTouchOutside(true);
		builder.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
		builder.show();
		return builder;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == 200 && resultCode == 199) {
			if (intent != null) {
				boolean flag = intent.getBooleanExtra("flag", false);
				if (flag) {
					telSwitch.setCheck(false);
				}
			}
		}
		if (requestCode == 201 && resultCode == 199) {
			if (intent != null) {
				boolean flag = intent.getBooleanExtra("flag", false);
				if (flag) {
					msgSwitch.setCheck(false);
				}
			}
		}
		if (resultCode == 200) {
			String str = "正在下发命令，请稍后";
			showCommandTip(str);
			handler.sendEmptyMessageDelayed(1, 1000);

		}
		if (resultCode == 201) {
			showCommandTip("正在下发命令，请稍后");
			handler.sendEmptyMessageDelayed(2, 1000);
		}
		if (requestCode == 100 && resultCode == 300) {
			areaSwitch.setCheck(false);
		}

		if (requestCode == 1 && resultCode == 1) {
			String number = intent.getStringExtra("rad");
			fenceText.setText("当前你设置的围栏为" + number + "m,");
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(commandReceiver);
		super.onDestroy();
		speedSwitch.deInit();
		alarmSwitch.deInit();
		oilSwitch.deInit();
		fenceSwitch.deInit();
		areaSwitch.deInit();
		appSwitch.deInit();
		wxSwitch.deInit();
		telSwitch.deInit();
		msgSwitch.deInit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 当监听到回退键的时候
		Intent intent = new Intent();
		if (terminalData != null) {
			intent.putExtra("sosNumber", terminalData.getSosnumber());
		}
		setResult(1, intent);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadDeviceInfo();
	}

	// 开启微信报警通知
	public void openWeixinAlarm() {
		JSONObject jsonReq = new JSONObject();
		jsonReq.put("sn", terminalData.getSn());
		jsonReq.put("name", "WXKQ");
		jsonReq.put("par", "WX");



		jsonReq.put("jm", SystemUtils.secretStr(terminalData.getSn()));
		OkHttpUtils.postString()
				.url("http://apiv7.tracking.example/Command/commUpCarID")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(jsonReq.toString()).build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						showNetError();
					}

					@Override
					public void onResponse(String response, int arg1) {
						progressDialog.dismiss();
						if (response != null) {
							JSONObject object = JSON.parseObject(response);
							String result = object.getString("result");
							if ("1".equals(result)) {
								findViewById(R.id.iv_wx_test).setVisibility(View.VISIBLE);
								wxIcon.setBackgroundResource(R.drawable.on_wx);
								((TextView) findViewById(R.id.tv5)).setText("已授权微信接收报警通知");
								showToast("开启微信报警通知");

							}
						}
					}
				});
	}

	/**
	 * 恢复油路 执行
	 */
	public void recoverOil() {
		final Dialog dialog = myShowDialog(R.layout.custom_dialog);
		dialog.setCanceledOnTouchOutside(false);
		TextView title = (TextView) dialog.findViewById(R.id.hint_info);
		//这里判断一下是哪个型号，来判断断电的类型
		if ("ET02DPLUS".equals(terminalData.getModel())) {
			title.setText("您确认要恢复供电吗?");
			cutMode = "3";
		} else {
			title.setText("您确认要恢复油路吗?");
			cutMode = "4";
		}

		if (terminalData.getModel().startsWith("ET02D") ||
				"GT02D通用版".equals(terminalData.getModel())) {
			if ("ET02DPLUS".equals(terminalData.getModel()) ||
					"ET02D电动车".equals(terminalData.getModel())) {
				title.setText("您确认要恢复供电吗?");
				cutMode = "3";
			} else if ("ET02D通用".equals(terminalData.getModel()) ||
					"ET02D专用".equals(terminalData.getModel())) {
				title.setText("您确认要恢复油路或者供电吗?");
				cutMode = "4";
			} else {
				title.setText("您确认要恢复油路吗?");
				cutMode = "4";
			}
		}

		if (("GT02D+".equals(terminalData.getModel()) ||
				"GT02D4G".equals(terminalData.getModel()) || "GT02DE".equals(terminalData.getModel()))) {
			title.setText("您确认要恢复油路或者供电吗?");
			cutMode = "4";
		}

		((RelativeLayout) dialog.findViewById(R.id.secret_modules))
				.setVisibility(View.GONE);
		ImageButton cancelBtn = (ImageButton) dialog
				.findViewById(R.id.cancel_btn);
		TextView confirmBtn = (TextView) dialog
				.findViewById(R.id.confirm_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				oilSwitch.setCheck(true);
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showWaitingDialog();
				String issend = "0";
				// 带复位状态的设备发 2
				if (hasSpecialState()) {
					issend = "2";
				}

				JSONObject jsonReq = new JSONObject();
				jsonReq.put("sn", terminalData.getSn());
				jsonReq.put("type", "HF");
				jsonReq.put("issend", issend);
				jsonReq.put("jm", SystemUtils.secretStr(terminalData.getSn()));
				OkHttpUtils.postString()
						.url("https://apiv7.tracking.example/Command/commYL")
						.mediaType(
								MediaType
										.parse("application/json; charset=utf-8"))
						.content(jsonReq.toString())
						.build()
						.execute(new StringCallback() {

							@Override
							public void onError(Call arg0, Exception arg1,
									int arg2) {
								showNetError();
							}

							@Override
							public void onResponse(String response, int arg1) {
								JSONObject object = JSON.parseObject(response);
								String model = terminalData.getModel();
								String mode = "oilgt07";
								if ("GT06".equals(model) || "GT06B".equals(model)
										|| "GT06N".equals(model)
										|| "GT06A".equals(model)
										|| "GT02CP".equals(model)) {
									mode = "oilgt06";
								} else if ("GT05".equals(model)
										|| "GT07".equals(model)) {
									mode = "oilgt07";
								} else if ("LH203".equals(model)) {
									mode = "LH203";
								} else if (model.startsWith("ET02D")
										|| "智能锂电".equals(model)
										|| "GT02D+".equals(model) ||
										"GT02D4G".equals(model) ||
										"GT02DE".equals(model)
										) {
									mode = "PRELAY";
								} else {
									mode = "oilgt06";
								}
								handleCommandResult(object, "恢复油路", mode);
								sendTypeChange(cutMode);
							}
						});
			}
		});
	}

	/**
	 * 保存图片
	 */
	public void saveFile(Bitmap bm, String picName) {
		String path = saveDirectory;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		try {
			file = new File(path, picName);
			if (!file.exists()) {
				file.createNewFile();
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置报警手机号码
	 */
	public void setCarNum(final String tel, final String Type,
			final String... position) {
		showWaitingDialog();
		JSONObject jsonReq = new JSONObject();
		String sn = terminalData.getSn();
		jsonReq.put("sn", sn);
		jsonReq.put("tel", tel);
		jsonReq.put("type", "SZ");
		jsonReq.put("jm", SystemUtils.secretStr(sn));
		OkHttpUtils
				.postString()
				.url("http://apiv7.tracking.example/Command/commUpTel")
				.mediaType(
						MediaType.parse("application/json; charset=utf-8"))
				.content(jsonReq.toString()).build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						showNetError();
					}

					@Override
					public void onResponse(String response, int arg1) {
						progressDialog.dismiss();
						JSONObject object = JSON.parseObject(response);
						String result = object.getString("result");
						if ("1".equals(result)) {
							progressDialog.dismiss();
							showToast(phoneSetSuccessPrefix + "成功!");
							TextView tvCell = (TextView) findViewById(R.id.tvTel);
							TextView tv1 = (TextView) findViewById(R.id.tvMsg);

                            String msg = String.format(getResources().getString(R.string.telAlarm), tel);
							tvCell.setText(msg);
							tv1.setText(msg);
                            terminalData.setSosnumber(tel);
							if ("tel".equals(Type)) {
								if ("0".equals(terminalData.getSimvers())) {
									enableTelAlarm();
								} else {
									goTelAgreement(true);
								}
							} else if ("msg".equals(Type)) {
								if ("0".equals(terminalData.getSimvers())) {
									enableSmsAlarm();
								} else {
									goMsgAgreement(true);
								}
							}
						} else {
							showToast(phoneSetSuccessPrefix + "失败!");
						}
					}
				});
	}

	/**
	 * 短信报警测试
	 */
	public void msgAlarmTest() {
		JSONObject jsonReq = new JSONObject();
		String s = terminalData.getSn();

		jsonReq.put("sn", s);
		jsonReq.put("jm", SystemUtils.secretStr(s));
		OkHttpUtils
				.postString()
				.url("http://apiv7.tracking.example/Remind/remindTestMSG")
				.mediaType(
						MediaType.parse("application/json; charset=utf-8"))
				.content(jsonReq.toString()).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						showNetError();
					}

					@Override
					public void onResponse(String result, int f) {
						progressDialog.dismiss();
						if (result != null) {
							JSONObject object = JSON.parseObject(result);
							String r = object.getString("result");
							if ("1".equals(r)) {
								showAlarmResultDialog();
							} else {
								showToast("短信报警测试失败!");
							}
						}
					}
				});
	}

    public void setGt03WorkModel() {
        modelDialog = myShowDialog(R.layout.dialog_work_model_gt03);
        WindowManager.LayoutParams params = modelDialog.getWindow().getAttributes();
        // The dialog takes 80% of the screen width. For example, 1080 px gives 864 px.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        modelDialog.getWindow().setAttributes(params);
        final RadioButton realTimeRb =
                (RadioButton) modelDialog.findViewById(R.id.realtime_model);
        final RadioButton sleepRb = (RadioButton) modelDialog.findViewById(R.id.sleep_model);
        final RadioButton offRb = (RadioButton) modelDialog.findViewById(R.id.dormancy_model);
        final RadioButton latentRb = (RadioButton) modelDialog.findViewById(R.id.latent_model);
        ImageButton cancelBtn = (ImageButton) modelDialog.findViewById(R.id.listener_cancel);
        TextView okBtn = (TextView) modelDialog.findViewById(R.id.listener_ok);
        RadioGroup modelRg = (RadioGroup) modelDialog.findViewById(R.id.model_group);
        final TextView realExplainTv = modelDialog.findViewById(R.id.real_explain);
        final TextView sleepExplainTv = modelDialog.findViewById(R.id.sleep_explain);
        final TextView offExplainTv = modelDialog.findViewById(R.id.shutdown_explain);
        final TextView latentExplainTv = modelDialog.findViewById(R.id.latent_explain);
        // A simvers of "0" hides the dormancy_model option.
        if ("0".equals(terminalData.getSimvers())) {
            offRb.setVisibility(View.GONE);
        }
        final TextView timeDesc = modelDialog.findViewById(R.id.tv_time_desc);
        // Seeded from the current mode so the OK handler can tell whether the user changed
        // anything. The initial setChecked below rewrites it through the listener.
        workMode2 = terminalData.getCommstate();
        // This listener is registered before the initial radio is checked, so the first check also
        // sets workMode2 and shows that mode's explanation. Any commstate other than "1", "2" or
        // "3", including null, falls through to real-time, giving "0".
        modelRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Hides every explanation and the time text first, so only the one for the checked
                // mode is visible.
                realExplainTv.setVisibility(View.GONE);
                sleepExplainTv.setVisibility(View.GONE);
                offExplainTv.setVisibility(View.GONE);
                latentExplainTv.setVisibility(View.GONE);
                timeDesc.setVisibility(View.GONE);
                switch (checkedId) {
                    case R.id.realtime_model:
                        workMode2 = "0";
                        // 实时在线
                        realExplainTv.setVisibility(View.VISIBLE);
                        break;
                    case R.id.sleep_model:
                        workMode2 = "1";
                        // 智能休眠
                        sleepExplainTv.setVisibility(View.VISIBLE);
                        break;
                    case R.id.dormancy_model:
                        workMode2 = "2";
                        // 远程关机
                        offExplainTv.setVisibility(View.VISIBLE);
                        break;
                    case R.id.latent_model:
                        workMode2 = "3";
                        // 定时开机
                        latentExplainTv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        String commstate = terminalData.getCommstate();
        if ("1".equals(commstate)) {
            sleepRb.setChecked(true);
        } else if ("2".equals(commstate)) {
            offRb.setChecked(true);
        } else if ("3".equals(commstate)) {
            latentRb.setChecked(true);
        } else {
            realTimeRb.setChecked(true);
        }

        // GT03S and GT03S+ do not offer the latent mode, so its button and explanation are hidden.
        if ("GT03S".equals(terminalData.getModel()) || "GT03S+".equals(terminalData.getModel())) {
            latentRb.setVisibility(View.GONE);
            latentExplainTv.setVisibility(View.GONE);
        }

        latentRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Defaults to "1" at position 0. Any gztime label not listed below keeps these
                // values.
                updateInterval = "1";
                int position = 0;
                String gztime = terminalData.getGztime();
                if ("1小时".equals(gztime)) {
                    updateInterval = "1";
                    position = 0;
                } else if ("3小时".equals(gztime)) {
                    updateInterval = "3";
                    position = 1;
                } else if ("12小时".equals(gztime)) {
                    updateInterval = "12";
                    position = 2;
                } else if ("24小时".equals(gztime)) {
                    updateInterval = "24";
                    position = 3;
                } else if ("72小时".equals(gztime)) {
                    updateInterval = "72";
                    position = 4;
                } else if ("168小时".equals(gztime)) {
                    updateInterval = "168";
                    position = 5;
                }
                if ("GT03LE4G".equals(terminalData.getModel())) {
                    // Only an empty string falls back to the default. A null value is used as is.
                    effectiveTime = "".equals(terminalData.getShowgztime03ddj()) ? "09:00"
                            : terminalData.getShowgztime03ddj();
                    intervalLabel = "".equals(terminalData.getGztime()) ? "1小时"
                            : terminalData.getGztime();
                    timeDesc.setText(intervalLabel + "更新一次(生效时间:" + effectiveTime + ")");
                    timeDesc.setVisibility(View.VISIBLE);
                    // Copied to a final local because the anonymous listener below must capture an
                    // effectively final variable.
                    final int finalPosition = position;
                    OptionsPickerView pvOptions1 = new OptionsPickerView.Builder(AnotherOrderActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int position, int op2, int option3, View view) {
                            String[] items = {"1", "3", "12", "24", "72", "168"};
                            intervalLabel = durationList.get(position);
                            // The items array is indexed by the same position as durationList, so
                            // both must list the same six intervals in the same order.
                            updateInterval = items[position];
                            OptionsPickerView pvOptions1 = new OptionsPickerView.Builder(AnotherOrderActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int option1, int option2, int option3, View view) {
                                    //返回的分别是三个级别的选中位置
                                    effectiveTime = hourOptions.get(option1) + ":" + minuteOptions.get(option2);
                                    timeDesc.setText(intervalLabel + "更新一次(生效时间:" + effectiveTime + ")");
                                    String convertTime = effectiveTime.replace(":", ",");
                                    convertTime = "," + convertTime;
                                    // Appends the chosen start time to the interval, with the
                                    // colon turned into a comma and a leading comma added. For
                                    // example, "12" and "09:30" give "12,09,30".
                                    updateInterval = updateInterval + convertTime;
                                }
                            }).setTitleText("生效时间").setSelectOptions(9, 0).isDialog(true).build();
                            pvOptions1.setNPicker(hourOptions, minuteOptions, null);
                            pvOptions1.show();
                        }
                    }).setSelectOptions(finalPosition).isDialog(true).build();
                    pvOptions1.setNPicker(durationList, null, null);
                    pvOptions1.show();

                } else {
                    String[] timeInterval = new String[]{"1小时更新一次", "3小时更新一次", "12小时更新一次",
                            "24小时更新一次", "3天更新一次", "7天更新一次"};
                    // Labels follow the same order as positions 0 to 5. "3天" and "7天" correspond
                    // to the 72 and 168 hour values.
                    showTimeListDialog(position, timeInterval);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消
                modelDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the mode is unchanged, no confirmation is shown and the command is sent
                // straight away.
                if (workMode2.equals(terminalData.getCommstate())) {
                    modelDialog.dismiss();
                    setWorkMode();
                    return;
                }
                // The message depends on both the current mode and the target mode. An unlisted
                // pair leaves it empty, but the confirm dialog still opens.
                String content = "";
                final Dialog dialog = myShowDialog(R.layout.dialog_base);
                if ("3".equals(terminalData.getCommstate())) {
                    if ("0".equals(workMode2) || "2".equals(workMode2)) {
                        // 实时在线、远程关机
                        content = "命令下发后,等待下次开机自动执行! ";
                    } else if ("1".equals(workMode2)) {
                        content = "命令下发后,等待下次开机自动执行! 智能休眠模式下设备静止五分钟后自动省电休眠,有震动立即唤醒上线(推荐)。";
                    } else {
                        // 定时开机
                        content = "";
                    }
                } else if ("1".equals(terminalData.getCommstate())) {
                    if ("0".equals(workMode2)) {
                        content = "命令下发后,设备将在唤醒后切换成实时在线模式。";
                    }
                    if ("2".equals(workMode2)) {
                        content = "命令下发后,设备将在唤醒后切换成远程关机模式，设备关机后减少耗电，不再定位以及上传数据，如需定位请把设备切换成其他工作模式。";
                    }
                    if ("3".equals(workMode2)) {
                        content = "命令下发后,设备将在唤醒后切换成定时开机模式,设备按指定间隔开机上线工作五分钟,关机后会显示离线并无法远程开机,关机期间几乎不耗电";
                    }
                } else if ("2".equals(terminalData.getCommstate())) {
                    if ("0".equals(workMode2)) {
                        content = "命令下发后，设备将在几分钟后切换成实时在线模式。";
                    } else if ("1".equals(workMode2)) {
                        content = "命令下发后，设备静止五分钟后自动省电休眠，有震动立即唤醒上线(推荐)。";
                    } else if ("3".equals(workMode2)) {
                        content = "命令下发后,设备按指定间隔开机上线工作五分钟,关机后会显示离线并无法远程开机,关机期间几乎不耗电。";
                    }
                } else if ("0".equals(terminalData.getCommstate())) {
                    if ("1".equals(workMode2)) {
                        content = "命令下发后，设备静止五分钟后自动省电休眠，有震动立即唤醒上线(推荐)。";
                    } else if ("2".equals(workMode2)) {
                        content = "命令下发后,设备关机后减少耗电，不再定位以及上传数据，如需定位请把设备切换成其他工作模式。";
                    } else if ("3".equals(workMode2)) {
                        content = "命令下发后,设备按指定间隔开机上线工作五分钟,关机后会显示离线并无法远程开机,关机期间几乎不耗电。";
                    }
                }

                TextView title = (TextView) dialog.findViewById(R.id.tv_content);
                title.setText(content);
                ImageButton closeTv = (ImageButton) dialog.findViewById(R.id.tv_cancel);
                closeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView sureTv = (TextView) dialog.findViewById(R.id.tv_sure);
                sureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both dialogs are closed before the command is sent.
                        dialog.dismiss();
                        modelDialog.dismiss();
                        setWorkMode();
                    }
                });
            }
        });
    }

    /**
     * Maps a list position to an interval value whose table depends on the model. Positions
     * outside 0 to 5 leave updateInterval unchanged, but the adapter still highlights that
     * position.
     */
    public void setLatentTime(LatentTimeAdapter adapter, int position) {
        String model = terminalData.getModel();
        if ("GT03DMINI+".equals(terminalData.getModel()) || "GT03DS+".equals(terminalData.getModel())) {
            //开关机判断条件
            if (position == 0) {
                updateInterval = "3600";
            } else if (position == 1) {
                updateInterval = "10800";
            } else if (position == 2) {
                updateInterval = "21600";
            } else if (position == 3) {
                updateInterval = "32400";
            } else if (position == 4) {
                updateInterval = "43200";
            } else if (position == 5) {
                updateInterval = "64800";
            }
        } else if ("GT03".equals(model) || "GT03B".equals(model) || "GT03S".equals(model) || "GT03S+".equals(model)
                || "GT03M".equals(model) || "GT03M+".equals(model) || "GT03L".equals(model)
                || "GT03L+".equals(model) || "GT03LE4G".equals(model)) {
            // This table uses the same values as the picker items used for GT03LE4G.
            if (position == 0) {
                updateInterval = "1";
            } else if (position == 1) {
                updateInterval = "3";
            } else if (position == 2) {
                updateInterval = "12";
            } else if (position == 3) {
                updateInterval = "24";
            } else if (position == 4) {
                updateInterval = "72";
            } else if (position == 5) {
                updateInterval = "168";
            }
        } else {
            // For other models the third slot is 6 instead of 12, so every value after it shifts
            // down one place compared with the GT03 table.
            if (position == 0) {
                updateInterval = "1";
            } else if (position == 1) {
                updateInterval = "3";
            } else if (position == 2) {
                updateInterval = "6";
            } else if (position == 3) {
                updateInterval = "12";
            } else if (position == 4) {
                updateInterval = "24";
            } else if (position == 5) {
                updateInterval = "72";
            }
        }
        adapter.showSelectIndex(position);
    }

    public void setRealTime(RealTimeAdapter adapter, int position) {
        // Only positions 0 to 3 are mapped. Any other position keeps the previous interval but is
        // still highlighted.
        if (position == 0) {
            updateInterval = "10";
        } else if (position == 1) {
            updateInterval = "30";
        } else if (position == 2) {
            updateInterval = "60";
        } else if (position == 3) {
            updateInterval = "120";
        }
        adapter.showSelectIndex(position);
    }

	/**
	 * 提交电话/短信报警号码，需要时附带验证码
	 */
	public void setTelCheckCode(final String phone, final String type, final boolean enCodePhone, final String code) {

		showWaitingDialog();

		JSONObject jsonObject = new JSONObject();
		
		String sn = terminalData.getSn();
		jsonObject.put("sn", sn);
		jsonObject.put("tel", phone);//手机号
		if (enCodePhone) {
			jsonObject.put("code", code);//短信验证码
		}
		if ("tel".equals(type)) {//拨号设置
			jsonObject.put("name", "TELKQ");
			jsonObject.put("par", "TEL");
		}
		if ("msg".equals(type)) {//短信设置
			jsonObject.put("name", "MSGKQ");
			jsonObject.put("par", "MSG");
		}
		
		jsonObject.put("jm", SystemUtils.secretStr(sn));
		
		OkHttpUtils.postString().url("http://gateway.example/Login/checkCode")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						e.printStackTrace();
						showNetError();
					}

					@Override
					public void onResponse(String response, int id) {
						progressDialog.dismiss();
						String result = JSON.parseObject(response).getString("result");
						if ("1".equals(result) || "0".equals(result)) {
							progressDialog.dismiss();
							showToast(phoneSetSuccessPrefix + "\u6210\u529f!");

							TextView tvTel = (TextView) findViewById(R.id.tvTel);
							TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
							//向电话和短信填充值
							String inputTxt = String.format(getResources().getString(R.string.telAlarm), phone);
							tvTel.setText(inputTxt);
							tvMsg.setText(inputTxt);

							terminalData.setSosnumber(phone);

							if ("tel".equals(type)) {
								if (!"0".equals(terminalData.getSimvers())) {
									goTelAgreement(true);
								}
							}
							if ("msg".equals(type)) {
								if (!"0".equals(terminalData.getSimvers())) {
									goMsgAgreement(true);
								}
							}
						}
						//13001 验证码错误
						else if ("13001".equals(result)) {
							showToast("\u9a8c\u8bc1\u7801\u9519\u8bef!");
						}
						//13004 验证码过期
						else if ("13004".equals(result)) {
							showToast("\u9a8c\u8bc1\u7801\u8fc7\u671f!");
						}
						else {
							showToast(phoneSetSuccessPrefix + "\u5931\u8d25!");
						}
					}
				});
	}


	/**
	 * 超速设置对话框
	 */
	public void showSpeed() {

		final Dialog dia = new Dialog(this, R.style.MyDialog);

		LayoutInflater inflater = getLayoutInflater();
		View orderTelView = inflater.inflate(R.layout.order_tel, null);
		dia.setContentView(orderTelView);
		dia.setCancelable(false);
		dia.setCanceledOnTouchOutside(true);


		// 设置标题
		TextView orderTitle = (TextView) orderTelView.findViewById(R.id.order_owner_txt);
		orderTitle.setText("\u8d85\u901f\u8bbe\u7f6e");
		TextView speedUnit = (TextView) orderTelView.findViewById(R.id.speed_unit);
		speedUnit.setVisibility(View.VISIBLE);


		ImageButton tel_cancel = (ImageButton) orderTelView.findViewById(R.id.ownertel_cancel);

		TextView ownertel_ok = (TextView) orderTelView.findViewById(R.id.ownertel_ok);
		final EditText owner_tel = (EditText) orderTelView.findViewById(R.id.owner_tel);
		owner_tel.setHint("\u62a5\u8b66\u503c\u4e0d\u80fd\u8bbe\u7f6e\u4f4e\u4e8e20km/h");
		owner_tel.setText(speedLimit);

		// 取消
		tel_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
				speedSwitch.setCheck(false);
			}
		});


		// 确认
		ownertel_ok.setOnClickListener(new SpeedAlarmClickListener(this, owner_tel, dia));


		dia.show();

	}


	/**
	 * 公共展示toast
	 * @param info
	 */
	public void showToast(final String info) {
		Toast toast = Toast.makeText(AnotherOrderActivity.this, info, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		//得到该Toast view 的linearlayout
		LinearLayout toastLayout = (LinearLayout) toast.getView();
		//得到linearlayout的child，也就是一个textview
		TextView toastTV = (TextView) toastLayout.getChildAt(0);
		// 设置toast字体大小
		toastTV.setTextSize(16);
		toast.show();

	}


	/**
	 * 微信绑定对话框
	 */
	public void showWxDialog() {
		final Dialog dialog = myShowDialog(R.layout.wx_bind);
		dialog.setCanceledOnTouchOutside(true);

		Button wxBind = (Button) dialog.findViewById(R.id.wx_bind);

		wxBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//跳转到微信
				Intent intent = new Intent();
				ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				startActivity(intent);
				//保存二维码
				Bitmap gzhBm = BitmapFactory.decodeResource(AnotherOrderActivity.this.getResources(),
						R.drawable.wlzx_gzh);
				Bitmap bitmap = gzhBm;

				saveFile(bitmap, "wlzx_code.jpg");
				showErrorMessage("\u4fdd\u5b58\u6210\u529f");

				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(new File(saveDirectory + "/wlzx_code.jpg"));
				mediaScanIntent.setData(contentUri);
				sendBroadcast(mediaScanIntent);
			}
		});
	}

	/**
	 * 开启APP报警
	 */
	public void startAppAlarm() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sn", terminalData.getSn());
		jsonObject.put("name", "APPKQ");
		jsonObject.put("par", "APP");
		jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));

		OkHttpUtils.postString().url("http://gateway.example/Command/commUpCarID")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						showNetError();
					}

					@Override
					public void onResponse(String response, int id) {
						progressDialog.dismiss();
						if ("1".equals(JSON.parseObject(response).getString("result"))) {
							appAlarmTestView.setVisibility(View.VISIBLE);
							appIcon.setBackgroundResource(R.drawable.on_app);
							showToast("\u5f00\u542fapp\u62a5\u8b66\u901a\u77e5");
						}
					}
				});
	}


	/**
	 * 开启微信预警
	 */
	public void startWeixinAlarm() {
		String wxbd = preferences.getString("wxbd");//1为已经绑定
		if ("1".equals(wxbd)) {
			showWaitingDialog();
			openWeixinAlarm();
		} else {
			//未绑定微信时弹出绑定对话框
			showWxDialog();
			wxSwitch.setCheck(false);
		}
	}


	/**
	 * 电话报警测试
	 */
	public void telAlarmTest() {
		JSONObject jsonObject = new JSONObject();
		
		String sn = terminalData.getSn();
		jsonObject.put("sn", sn);
		jsonObject.put("jm", SystemUtils.secretStr(sn));
		
		OkHttpUtils.postString().url("http://gateway.example/Remind/remindTestTEL")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						showNetError();
					}

					@Override
					public void onResponse(String response, int id) {
						progressDialog.dismiss();
						if (null != response) {
							if ("1".equals(JSON.parseObject(response).getString("result"))) {
								showAlarmResultDialog();
							} else {
								showToast("\u7535\u8bdd\u62a5\u8b66\u6d4b\u8bd5\u5931\u8d25!");
							}
						}
					}
				});
	}


	/**
	 * 更新终端报警模式
	 */
	public void updateCarId() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sn", terminalData.getSn());
		jsonObject.put("name", "ZDKQ");
		jsonObject.put("par", "\u5173\u95ed".equals(alarmTypeBuffer.toString()) ? "" : alarmTypeBuffer.toString());
		jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));

		OkHttpUtils.postString().url("http://gateway.example/Command/commUpCarID")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(JSON.toJSONString(jsonObject))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
					}
				});
	}


	/**
	 * 微信报警测试
	 */
	public void wxAlarmTest() {
		JSONObject jsonObject = new JSONObject();
		
		String sn = terminalData.getSn();
		jsonObject.put("sn", sn );
		jsonObject.put("vip_id", terminalData.getVip_id());
		jsonObject.put("types", "WLZX");
		jsonObject.put("jm", SystemUtils.secretStr(sn));

		OkHttpUtils.postString().url("http://gateway.example/Remind/remindTestWX")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						showNetError();
					}

					@Override
					public void onResponse(String response, int id) {
						progressDialog.dismiss();
						if (null != response) {
							if ("1".equals(JSON.parseObject(response).getString("result"))) {
								showAlarmResultDialog();
							} else {
								showToast("\u5fae\u4fe1\u62a5\u8b66\u6d4b\u8bd5\u5931\u8d25!");
							}
						}
					}
				});
	}


	/**
	 * 指令执行结果及微信报警开启的广播接收
	 */
	public class CommandResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.gps.refresh".equals(intent.getAction())) {// 每次指令执行后的结果

				if (intent != null) {
					String result = intent.getStringExtra("result");
					String token = intent.getStringExtra("token");// 判断是哪个指令的操作

					if (token.equals("\u8b66\u6212\u6a21\u5f0f") && "\u547d\u4ee4\u8bbe\u7f6e\u6210\u529f!".equals(result)) {
						sendCommand("JJKQ", result);
					} else if (token.equals("\u6807\u51c6\u6a21\u5f0f") && "\u547d\u4ee4\u8bbe\u7f6e\u6210\u529f!".equals(result)) {
						sendCommand("BZKQ", result);
					} else if (token.equals("\u5173\u95ed\u6a21\u5f0f") && "\u547d\u4ee4\u8bbe\u7f6e\u6210\u529f!".equals(result)) {
						sendCommand("ZDGB", result);
					} else if (token.equals("\u52ff\u6270\u6a21\u5f0f") && "\u547d\u4ee4\u8bbe\u7f6e\u6210\u529f!".equals(result)) {
						sendCommand("WRKQ", result);
					} else {
						showToast(intent.getStringExtra("result"));
					}
				}
				progressDialog.dismiss();
			} else {
				findViewById(R.id.iv_wx_test).setVisibility(View.VISIBLE);
				wxIcon.setBackgroundResource(R.drawable.on_wx);
				TextView tv5 = (TextView) findViewById(R.id.tv5);
				tv5.setText("\u901a\u8fc7\u5fae\u4fe1\u6d88\u606f\u63a8\u9001\u62a5\u8b66\u901a\u77e5");
			}

		}
	}

	class RealTimeAdapter extends BaseAdapter {

		private AnotherOrderActivity activity;

		private String[] items;

		private int selectedIndex;

		public RealTimeAdapter(AnotherOrderActivity activity, String[] items) {
			this.activity = activity;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View timeView = LayoutInflater.from(activity).inflate(R.layout.time_item, null);
			RadioButton timeButton = (RadioButton) timeView
					.findViewById(R.id.time_text);
			timeButton.setText(items[position]);
			// 设置默认选中
			if (position == selectedIndex) {
				timeButton.setChecked(true);
			}

			timeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.setRealTime(RealTimeAdapter.this, position);
				}
			});
			return timeView;
		}

		public void showSelectIndex(int index) {
			this.selectedIndex = index;
			notifyDataSetChanged();
		}
	}

	class LatentTimeAdapter extends BaseAdapter {

		private AnotherOrderActivity activity;

		private int selectedIndex;

		private String[] items;

		public LatentTimeAdapter(AnotherOrderActivity activity, String[] items) {
			this.activity = activity;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View timeView = LayoutInflater.from(activity).inflate(R.layout.time_item, null);
			RadioButton timeButton = (RadioButton) timeView
					.findViewById(R.id.time_text);
			timeButton.setText(items[position]);
			if (position == selectedIndex) {
				timeButton.setChecked(true);
			}

			timeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.setLatentTime(LatentTimeAdapter.this, position);
				}
			});
			return timeView;
		}

		public void showSelectIndex(int index) {
			this.selectedIndex = index;
			notifyDataSetChanged();
		}
	}
}
