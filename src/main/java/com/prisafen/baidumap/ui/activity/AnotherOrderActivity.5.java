package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.enums.ModelEnum;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;

import okhttp3.Call;
import okhttp3.MediaType;

public class AnotherOrderActivity extends BaseActivity {

    public SlipButton telSwitch;
    public SlipButton wxSwitch;
    public SlipButton fenceSwitch;

    private RelativeLayout fenceLayout;
    private RelativeLayout standardLayout;
    private RelativeLayout notDisturbLayout;
    private RelativeLayout closeLayout;

    private ImageView jjState;
    private ImageView bzState;
    private ImageView fenceIcon;
    private ImageView areaImage;
    private ImageView warnIndicator;
    private ImageView alarmIcon;
    private ImageView notDisturbIndicator;
    private ImageView closeIndicator;
    private TitleView titleView;        //自定义标题栏
    public ProgressDialog progressDialog;

    TerminalResultDatas terminalData;

    private Dialog modelDialog;

    private String workMode2 = "1";     //工作模式
    private String updateInterval = "1";//更新间隔

    private int selectedMode = 0;       //选择的震动模式

    /**
     * 工作模式选择框
     */
    private void showModelChooser() {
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
                warnIndicator.setBackgroundResource(R.drawable.on_jj);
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
                highlightSelectedOption(dialog, fenceIcon);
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
                    setOffMode();
                } else if (selectedMode == 1) {
                    setFenceMode();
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
                        setSpecialAreaMode();
                    } else {
                        setAreaMode();
                    }
                } else if (selectedMode == 3) {
                    setPowerSaveMode();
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
}
