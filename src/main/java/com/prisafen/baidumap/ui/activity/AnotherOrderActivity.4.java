package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import app.core.common.util.SystemUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.TitleView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * This screen sends work-mode commands for one terminal. It offers several variants of the
 * work-mode dialog and a prompt shown when the SIM number is missing.
 */
public class AnotherOrderActivity extends BaseActivity {

    private Dialog modelDialog;
    private ImageView alarmIcon;
    private ImageView extraIcon;
    private ImageView fenceIcon;
    private ImageView bzState;
    private ImageView jjState;
    private ImageView areaImage;
    private TitleView titleView;
    TerminalResultDatas terminalData;
    public ProgressDialog progressDialog;
    /**
     * Mode code for showWorkModelDialog. The check listener sets it to "2" (on-demand) or "4"
     * (timed).
     */
    private String workMode = "1";
    /**
     * Mode and interval chosen in the mini dialogs. The codes differ between the two variants.
     */
    private String workMode2 = "1";
    private String timeSpace = "1";


    /**
     * 工作模式
     */
    private void showWorkModelDialog() {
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
    private void showMiniWorkModelDialog() {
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
                timeSpace = "10";
            } else {
                latentModel.setChecked(true);
                workMode2 = "7";
                timeSpace = "3600";
            }
        } else if (gztime.matches("\\d+")) {
            if ("0".equals(gztime) || "10".equals(gztime) || "30".equals(gztime) || "60".equals(gztime) || "120".equals(gztime)) {
                realtime.setChecked(true);
            } else {
                latentModel.setChecked(true);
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
            } else if ("4".equals(terminalData.getCommstate()) && !"0".equals(simvers)) {
                realtime.setChecked(true);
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
                    timeSpace = "10";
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
                    showLatentTimeDialog(index, groupData);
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
                // For GT03DS+, gztime is compared with hour labels, and timeSpace is the interval
                // in seconds (hours × 3600, e.g. 6小时 → 21600). An unmatched label keeps 3600 and
                // index 0. The index must follow the order of the parent array.
                if ("GT03DS+".equals(terminalData.getModel())) {
                    workMode2 = "7";
                    timeSpace = "3600";
                    int index = 0;
                    switch (gztime) {
                        case "1小时":
                            timeSpace = "3600";
                            index = 0;
                            break;
                        case "3小时":
                            timeSpace = "10800";
                            index = 1;
                            break;
                        case "6小时":
                            timeSpace = "21600";
                            index = 2;
                            break;
                        case "9小时":
                            timeSpace = "32400";
                            index = 3;
                            break;
                        case "12小时":
                            timeSpace = "43200";
                            index = 4;
                            break;
                        case "18小时":
                            timeSpace = "64800";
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
     * They differ from the codes in showMiniWorkModelDialog.
     */
    private void showMinijWorkModelDialog() {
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

}
