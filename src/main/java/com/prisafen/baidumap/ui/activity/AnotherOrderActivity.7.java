package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.enums.ModelEnum;
import com.prisafen.baidumap.model.PanelItem;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

public class AnotherOrderActivity extends BaseActivity {

    private TitleView titleView;
    private Dialog latentTimeDialog;
    private String workMode2 = "1";
    public String plateName;
    public String plateType;
    private ImageView rightIcon;
    private ImageView alarmIcon;
    private RelativeLayout closeLayout;
    TerminalResultDatas terminalData;
    public SlipButton oilSwitch, areaSwitch;
    public ProgressDialog progressDialog;
    private Intent serviceIntent;
    public StringBuffer alarmTypeBuffer = new StringBuffer("");
    private Dialog modelDialog;
    private String updateInterval = "1";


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

    //select latent times
    private void showLatentTimeDialog(int selectedIndex, String[] elements){
        LayoutInflater inflater = getLayoutInflater();
        View timeSelector = inflater.inflate(R.layout.latent_time_list, null);

        ListView latentTimeList = (ListView) timeSelector.findViewById(R.id.latent_time);
        LatentTimeAdapter adapter = new LatentTimeAdapter(this, elements);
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
}
