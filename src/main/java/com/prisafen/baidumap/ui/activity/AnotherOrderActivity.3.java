package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import app.core.common.base.BaseActivity;
import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.enums.ModelEnum;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class AnotherOrderActivity extends BaseActivity {

    private TitleView titleView;
    private Intent serviceIntent;
    private ImageView infoIcon;
    private ImageView alarmIcon;
    public List<String> durationList;
    TerminalResultDatas terminalData;
    private BroadcastReceiver commandReceiver;
    public String csFlag = "0";
    public SlipButton appSwitch;

    private void showWorkModeDialog() {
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
}
