package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.SystemUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.List;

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
    private BroadcastReceiver myReceiver;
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
    private Intent resultIntent;
    public String pendingCommand;
    PreferenceHelper preferenceHelper;
    public SlipButton alarmSwitch;
    public SlipButton dialSwitch;
    public SlipButton msgSwitch;
    private String cmdTime;
    public String speedLimit = "0";
    public String stateFlag = "0";
    private String phoneSetSuccessText = "\u8bbe\u7f6e\u624b\u673a\u53f7\u7801\u6210\u529f!";
    private boolean areaSet = false;
    String commState = "";
    public StringBuffer speedLimitBuffer = new StringBuffer("");
    private String workStatus = "";
    private String saveDirectory = null;
    String effectiveTime = "09:00";
    private String workMode = "1";
    private String workMode2 = "1";
    private String updateInterval = "1";
    private int locateMode = 0;
    private String intervalText = "1\u5c0f\u65f6";
    private int selectedIndex = 0;
    private String cutMode = "2";
    Handler commandHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what != 1) {
                if (what != 2) {
                    if (what == 3) {
                        AnotherOrderActivity.this.terminalData.setCommstate(AnotherOrderActivity.this.commState);
                    }
                } else {
                    AnotherOrderActivity.this.updateCommandViews();
                }
            } else {
                AnotherOrderActivity.this.updateTerminalViews();
            }
        }
    };

    /**
     * Work mode dialog: urgent positioning or power saving mode.
     */
    private void showWorkModeDialog() {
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
            initLatentModeSelection(dialog);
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
                AnotherOrderActivity.this.showProgressDialog();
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
                        AnotherOrderActivity.this.resultIntent.putExtra("state", modeValue);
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
        String issend = isDeviceDormant() ? "2" : "0";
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
                    if (AnotherOrderActivity.this.isDeviceDormant()) {
                        AnotherOrderActivity.this.progressDialog.dismiss();
                        AnotherOrderActivity.this.savePendingCommand("ZDGB",
                                "\u547d\u4ee4\u5df2\u4fdd\u5b58\uff0c\u8bbe\u5907\u5524\u9192\u540e\u6267\u884c!");
                    } else {
                        AnotherOrderActivity.this.queryCommandResult("\u5173\u95ed\u6a21\u5f0f", "lmducf");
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
    private void updateListenText() {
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
    private void showListenerDialog() {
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
                String issend = AnotherOrderActivity.this.isDeviceDormant() ? "2" : "0";
                AnotherOrderActivity.this.showProgressDialog();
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
                            if (AnotherOrderActivity.this.isDeviceDormant()) {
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
}
