package com.prisafen.baidumap.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.SystemUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.enums.ModelEnum;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.service.OrderService;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

public class AnotherOrderActivity extends BaseActivity {

    public SlipButton alarmSwitch;
    public SlipButton dialSwitch;
    public SlipButton displaySwitch;
    private boolean areaSet;
    private ImageView headerImage;
    private ImageView statusImage;
    private Handler handler;
    private RelativeLayout ownerLayout;
    private RelativeLayout extraLayout;
    private RelativeLayout trackLayout;
    private RelativeLayout listenerLayout;
    private RelativeLayout moveAlertLayout;
    private TextView ownerLabel;
    private TitleView titleView;
    /** The currently bound terminal (sn, t_id, commstate, etc). */
    TerminalResultDatas tm;
    public ProgressDialog progressDialog;
    public String pendingAco;
    private RelativeLayout voiceLayout;
    public String sosFlag;
    private boolean fenceEnabled;
    private Intent intent;
    PreferenceHelper ph;
    public SlipButton remoteSwitch;
    public String speedLimit = "0";
    public String csFlag = "0";
    private boolean simExpired = false;
    /** Alarm types returned by the selCheckedZD query. */
    private String alarmTypes = "";

    private void populateViews() {
        titleView.setCenterText(tm.getTname());
        intent = new Intent(this, OrderService.class);
        ((TextView) findViewById(R.id.car_phone)).setText(tm.getSosnumber());
        String simVers = tm.getSimvers();
        boolean active = !"0".equals(simVers);
        if (active) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            try {
                Date nowtimes = sdf.parse(tm.getNowtime());
                Date autotime = sdf.parse(tm.getAutotime());
                // 到期时间为 autotime 之后一年
                Calendar c = Calendar.getInstance();// 获得一个日历
                c.setTime(autotime);
                c.add(Calendar.YEAR, 1); // 年份加1
                autotime = c.getTime();
                String m = tm.getModel();
                if (autotime.before(nowtimes) && !m.contains("免装卡")) {
                    simExpired = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String ctrlstr = tm.getCtrl();
        int ctrl = 0;
        if (ctrlstr != null && ctrlstr.matches("\\d+")) {
            ctrl = Integer.parseInt(tm.getCtrl());
        }
        String statstr = tm.getStat();
        int stat = 0;
        if (statstr != null && statstr.matches("\\d+")) {
            stat = Integer.parseInt(tm.getStat());
        }
        String sim = tm.getSim();
        String car_id = tm.getCar_id();
        String model = tm.getModel();
        String vers = tm.getVersions();
        handler = new Handler();
        HashMap<String, String> datas = new HashMap<>();
        datas.put("sn", tm.getSn());
        datas.put("t_id", tm.getT_id());
        datas.put("jm", SystemUtils.secretStr(tm.getSn()));
        if (!"GT03D三年待机".equals(tm.getModel()) && !"GT320".equals(tm.getModel()) && !"GT320J".equals(tm.getModel()) && !"GT03宠物款".equals(tm.getModel()) && !"小铃铛S01".equals(tm.getModel())) {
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
            String zdmode = tm.getZdmode();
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
                if ((Integer.parseInt(tm.getStat()) & 131072) != 0 || isALLOW) {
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
                alarmType.setText((Integer.parseInt(tm.getStat()) & 131072) == 0 ? "关闭" : "开启");
            }
        } else {
            url = "http://api.tracker.example/Command/selCheckedZD";
            OkHttpUtils.get()
                    .url(url)
                    .addParams("sn", tm.getSn())
                    .addParams("jm", SystemUtils.secretStr(tm.getSn()))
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
        if (tm.getVersions().matches("\\d+")) {//string类型转int
            ver_14 = Integer.parseInt(tm.getVersions());
        }
        if (ver_14 >= 7 || ModelEnum.GT03D13600.getModel().equals(model)) {
            if ("GT03D".equals(model) || "GT03DS".equals(model) || ModelEnum.GT03D13600.getModel().equals(model) || "GT03DS免装卡".equals(model) || "GT09".equals(model)) {
                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("sn", tm.getSn());
                dataMap.put("jm", SystemUtils.secretStr(tm.getSn()));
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
                                        tm.setIsdb(isdb);
                                        if ("2".equals(tm.getCommstate())) {
                                            ((TextView) findViewById(R.id.tm_txt)).setText("点播模式");
                                        }
                                        if ("4".equals(tm.getCommstate()) && "GT09".equals(tm.getModel())) {
                                            ((TextView) findViewById(R.id.tm_txt)).setText("定时定位");
                                        }
                                        // 仅首次时提示
                                        if (!ph.getBoolean("isdb")) {
                                            if ("GT09".equals(tm.getModel())) {
                                                showWorkModelDialog();
                                            }
                                            ph.putBoolean("isdb", true);
                                        }
                                    }
                                }
                            }
                        });

            }
        }
        boolean alwaysSupported = ModelEnum.GT03D13600.getModel().equals(model) || "GT03DS+".equals(model) || "GT320".equals(tm.getModel()) || "GT320J".equals(tm.getModel());
        if ((ver_14 >= 7 || alwaysSupported) && ("GT03D".equals(model) || "GT03DPLUS".equals(model) || "GT03DS".equals(model)
                || "GT03DMINI".equals(model) || "GT03DS免装卡".equals(model) || "GT09".equals(model) || alwaysSupported)) {
            RelativeLayout deviceSwitchLayout = (RelativeLayout) findViewById(R.id.rl_device_switch);
            deviceSwitchLayout.setVisibility(View.VISIBLE);
            TextView deviceToggleTips = (TextView) findViewById(R.id.device_toggle_tips);
            deviceToggleTips.setVisibility(View.VISIBLE);
            if ("".equals(tm.getSim()) || !active) {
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
                || "小铃铛S01".equals(tm.getModel()) || ModelEnum.GT03Pet.getModel().equals(model) || ModelEnum.GT03D13600.getModel().equals(model) || "GT03DPLUS".equals(model)
                || "GT03DMINI".equals(model) || "GT03DMINI+".equals(model) || "H1".equals(model) || "GT03D+".equals(model) || "GT370".equals(model)
                || "GT03DS".equals(model) || "GT03DS+".equals(model) || "GT03DS免装卡".equals(model) || "GT09".equals(model)) {
            trackLayout.setVisibility(View.VISIBLE);
            updateStatusText();
            if ((ctrl & 2097152) == 2097152 && (ctrl & 1048576) == 1048576 && (!active || tm.getSim().trim().length() == 11)) {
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
                "GT03L+".equals(model) || "GT03LE4G".equals(model) || ("GT03DS".equals(tm.getModel()) ||
                ModelEnum.GT03D13600.getModel().equals(model) || "GT03DS免装卡".equals(tm.getModel())) && Integer.parseInt(vers) >= 13) {
            if ((!active || "9".equals(tm.getSimvers()))) {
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
            if ((!active || "9".equals(tm.getSimvers()))) {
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
        if ((Integer.parseInt(tm.getMonitor()) & 1) == 0) {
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
        if ("1".equals(tm.getSound())) {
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
            if ("GT03宠物款".equals(model) || "小铃铛S01".equals(tm.getModel())) {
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
            if ("GT02A".equals(model) || "GT03宠物款".equals(model) || "小铃铛S01".equals(tm.getModel())) {
                extraLayout.setVisibility(View.GONE);
            }
        }
        displaySwitch.setCheck("1".equals(tm.getXsstate()));
        if ("ET08".equals(model) || "ET08".equals(model) || "GT03".equals(model) ||
                "GT03B".equals(model) || "GT03S".equals(model) || "GT03S+".equals(model) || "GT03M".equals(model) ||
                "GT03M+".equals(model) || "GT03L".equals(model) || "GT03L+".equals(model) || "GT03LE4G".equals(model) || "H7".equals(model) ||
                "GT03宠物款".equals(model) || "小铃铛S01".equals(model) || "GT03DMINI+".equals(model) || "GT03DS+".equals(model)
                || "GT02A+".equals(model) || "GT02AE".equals(model)) {
            extraLayout.setVisibility(View.GONE);
        }
        if ((Integer.valueOf(tm.getCtrl()) & 131072) != 131072) {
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
}
