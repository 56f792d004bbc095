/*
 * Shows one tracker terminal's details and lets the user edit its name, SIM number, SIM password
 * and plate. The terminal arrives as a TerminalResultDatas in the launching intent. initData
 * fetches extra SIM info and calls bindTerminalInfo, which fills the form, wires the click
 * handlers and starts the prohibited-SIM check that leads to prohibitRenew and requestLogOff.
 * onResume fetches again and calls showTerInfo to refresh counts and dates. terminalData is shared
 * state that these steps read and partly update, and the fields deviceName, simNo, simPwd and
 * plateNo carry edited values from saveTerminalInfo to resultEdit. Renewal buttons are shown,
 * grayed or hidden by preference flags and by day counts between the server's nowtime and the card
 * expiry autotime.
 */
package com.prisafen.baidumap.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import app.core.common.util.NetworkUtils;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerInfo;
import com.prisafen.baidumap.model.TerInfoResponse;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.TitleView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Long-clicking a read-only detail TextView copies its text; the activity itself is the listener
 * registered on those views in bindTerminalInfo.
 */
public class DetailsActivity extends BaseActivity implements View.OnLongClickListener {
    @BindView(R.id.title_view3)
    TitleView titleView;
    @BindView(R.id.item_imei)
    LinearLayout ll;
    @BindView(R.id.lin_save)
    LinearLayout linSave;
    @BindView(R.id.device_name)
    EditText device_name;
    @BindView(R.id.device_model)
    TextView device_model;
    @BindView(R.id.manager_id)
    TextView manager;
    @BindView(R.id.sn_no)
    TextView sn;
    @BindView(R.id.sim_no)
    EditText sim_no;
    @BindView(R.id.sim_pwd)
    EditText sim_pwd;
    @BindView(R.id.addtime)
    TextView addtime;
    @BindView(R.id.endtime)
    TextView endtime;
    @BindView(R.id.rl_platform_endtime)
    LinearLayout rlPlatformEndtime;
    @BindView(R.id.bz)
    EditText bz;
    @BindView(R.id.item_simkey)
    LinearLayout key_rl;
    @BindView(R.id.item_message)
    RelativeLayout item_message;
    @BindView(R.id.item_sim)
    RelativeLayout rl;
    @BindView(R.id.item_sim_expire)
    RelativeLayout rl_expire;
    @BindView(R.id.divide03)
    TextView fenge;
    @BindView(R.id.wlkexpire)
    ImageButton wlkexpire;
    @BindView(R.id.message_total)
    TextView total;
    @BindView(R.id.recharge)
    ImageButton recharge;
    @BindView(R.id.platform_fee)
    ImageButton platform;
    @BindView(R.id.expire_date)
    TextView expire_date;
    @BindView(R.id.ser_tel)
    TextView servicetel;
    @BindView(R.id.divide04)
    TextView divide04;
    @BindView(R.id.divide01)
    TextView divide01;
    @BindView(R.id.sim_txt)
    TextView sim_txt;
    /**
     * Edited values are read from the form just before a comparison or a save; sendTimes and
     * simAddTime come from the server reply and steer the renewal and expire-row rules.
     */
    private String vipId, deviceName, simNo, simPwd, plateNo, sendTimes, prohibitContent, simAddTime, limit;
    /**
     * Preferences file "CarGps" supplies vid, limit, showendtime and the permission flags terxf,
     * msgxf and simxf read below.
     */
    private PreferenceHelper prefs;
    /**
     * Terminal from the intent; it is updated in place (sim info, SMS count, autotime, endtime,
     * plate) and later read by the dialogs and the pay screens.
     */
    private TerminalResultDatas terminalData;
    /**
     * prohibited is set by the prohibited-SIM reply; expired is set in bindTerminalInfo when
     * nowtime is past autotime, and it blocks SMS recharge.
     */
    private boolean prohibited, expired;

    @Override
    protected int getLayoutId() {
        return R.layout.details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this bind call.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);
        prefs = new PreferenceHelper(this, "CarGps");
        vipId = prefs.getString("vid");
        // There is no null check, so the activity needs the terData extra: every later step
        // dereferences terminalData.
        terminalData = (TerminalResultDatas) intent.getSerializableExtra("terData");
        limit = prefs.getString("limit");
        titleView.removeRight();
        // The title-bar back button runs the same compare-then-save check as onBackPressed.
        titleView.setLeftbtnClickListener(new TitleView.LeftClickListener() {
            @Override
            public void onClickListener(View view) {
                deviceName = device_name.getText().toString();
                String simNoText = sim_no.getText().toString();
                String simPwdText = sim_pwd.getText().toString();
                String plateNoText = bz.getText().toString();
                // The placeholder shown for empty fields counts as empty, so an untouched
                // placeholder compares equal to an empty original.
                simNo = "暂无".equals(simNoText) ? "" : simNoText;
                simPwd = "暂无".equals(simPwdText) ? "" : simPwdText;
                plateNo = "暂无".equals(plateNoText) ? "" : plateNoText;
                // resultEdit later compares plateNo with getChepai after stripping only anyType{},
                // so a literal "null" plate is cleared here to keep a change from "null" to empty
                // from being reported.
                if ("null".equals(terminalData.getChepai())) {
                    terminalData.setChepai("");
                }
                //sim卡 密码 车牌 号和原信息相同 则直接finish
                if (!deviceName.equals(terminalData.getTname()) || !simNo.equals(emptyIfPlaceholder(placeholderIfEmpty(terminalData.getSim()))) || !simPwd.equals(emptyIfPlaceholder(placeholderIfEmpty(terminalData.getSimpwd())))
                        || !plateNo.equals(emptyIfPlaceholder(placeholderIfEmpty(terminalData.getChepai())))) {
                    showSaveDialog();
                } else {
                    finish();
                }
            }
        });

        // A showendtime value of "1" hides the platform expiry row.
        if ("1".equals(prefs.getString("showendtime"))) {
            rlPlatformEndtime.setVisibility(View.GONE);
        }

        showLoading("加载中···");
        HashMap<String, String> params = new HashMap<>();
        String sn = terminalData.getSn();
        params.put("sn", sn);
        params.put("vip_id", vipId);
        // jm is the SystemUtils.secretStr value of the sn, sent alongside the sn itself.
        params.put("jm", SystemUtils.secretStr(sn));
        OkHttpUtils.get().url("http://api.tracker.example/Terminal/bcx_selTerInfo").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                if (!NetworkUtils.isNetAvailable(DetailsActivity.this)) {
                    showToast("无网络连接");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                // A result of "1" means success. datas then holds the SIM info, which is stored on
                // terminalData before bindTerminalInfo reads it.
                TerInfoResponse datas = JSON.parseObject(response, TerInfoResponse.class);
                if ("1".equals(datas.getResult())) {
                    TerInfo info = datas.getDatas();
                    // Stored so openPayPlatform and the platform button can forward it as
                    // sim_info.
                    terminalData.setSimInfo(info);
                    sendTimes = info.getSendtimes();
                    simAddTime = info.getSimAddtime();
                    // bindTerminalInfo runs only after this reply, so the form stays empty and no
                    // click handlers are wired if the request fails.
                    bindTerminalInfo();
                } else {
                    showToast("加载失败");
                }
            }
        });
    }

    /**
     * Refreshes what can change after a payment: SMS count, card expiry date, the 180-day expire
     * row, platform expiry and the card renewal button's gray state. It is called from onResume's
     * reply and relies on simAddTime from initData's reply; while that is still null, the 180-day
     * check counts from nowtime.
     */
    private void showTerInfo(TerInfo terInfo) {

        String simmsg = terInfo.getSimmsg();
        // Only an all-digit simmsg is shown and stored; anything else shows 0 and leaves
        // terminalData's count unchanged.
        if (simmsg != null && (!"".equals(simmsg)) && simmsg.matches("\\d+")) {
            int msg = Integer.parseInt(simmsg);
            if (msg <= -1) {
                msg = 0;
            }
            total.setText(msg + "条");
            terminalData.setSimmsg(simmsg);
        } else {
            total.setText("0条");
        }

        String autotime = terInfo.getAutotime();
        // autotime is the card expiry. It is stored before use so that prohibitRenew,
        // isOverdueDays and the pay screen see the refreshed value.
        terminalData.setAutotime(autotime);
        // Models whose name contains this marker show the lifetime label and hide the card renewal
        // button.
        if (terminalData.getModel().contains("免装卡")) {
            wlkexpire.setVisibility(View.GONE);
            expire_date.setText("终身");
        } else {
            try {
                // substring(0, 10) keeps the yyyy/MM/dd part; a null or shorter autotime throws
                // and the date is blanked.
                expire_date.setText(autotime.substring(0, 10));
            } catch (Exception e) {
                expire_date.setText("");
            }
        }

        // nowtime is the server's time string. It and simAddTime must match yyyy/MM/dd HH:mm:ss,
        // or parse throws out of this method.
        DateTime nowtime = DateTime.parse(terminalData.getNowtime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
        DateTime rechargetime;
        if (simAddTime != null && !"".equals(simAddTime)) {
            rechargetime = DateTime.parse(simAddTime, DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
        } else {
            rechargetime = nowtime;
        }
        // The expire row shows only once 180 days have passed since simAddTime. Example: a card
        // added 120 days before nowtime gives a point 60 days ahead, so the row stays hidden; one
        // added 200 days before gives a point 20 days past, so the row is shown.
        DateTime add180 = rechargetime.plusDays(180);
        if (add180.isAfter(nowtime)) {
            rl_expire.setVisibility(View.GONE);
            fenge.setVisibility(View.GONE);
        } else {
            rl_expire.setVisibility(View.VISIBLE);
            fenge.setVisibility(View.VISIBLE);
        }

        String endtime_pt = terInfo.getEndtime();
        String endt = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date endDate = formatter.parse(endtime_pt);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(endDate);

            // Expiry dates on or after this fixed cutoff count as lifetime: the text becomes the
            // lifetime label and the platform button is hidden. Earlier dates show their date part
            // and leave the button to the terxf flag.
            String maxTime = "2030/01/01 00:00:00";
            Date maxTimeDate = formatter.parse(maxTime);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(maxTimeDate);
            if (c1.before(c2)) {

                // split(" ")[0] keeps the date before the space.
                endt = endtime_pt.split(" ")[0];

                String terxf = prefs.getString("terxf");
                if ("1".equals(terxf)) {
                    platform.setVisibility(View.GONE);
                } else {
                    platform.setVisibility(View.VISIBLE);
                }
            } else {
                platform.setVisibility(View.GONE);
                endt = "终身";
            }
            // Reached only when both parses succeed. A bad endtime leaves terminalData unchanged
            // and endt null, which setText shows as empty.
            terminalData.setEndtime(endtime_pt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        endtime.setText(endt);

        // For sendtimes "1", the card renewal button is grayed when autotime is more than 28 days
        // before nowtime or more than 60 days after it. Example: nowtime minus 28 days is still
        // after an autotime 30 days old, so the button grays; an autotime 90 days ahead is past
        // nowtime plus 60, so it grays too.
        if ("1".equals(sendTimes)) {
            String autotime_pt = terminalData.getAutotime();
            if (autotime_pt != null && !"".equals(autotime_pt)) {
                LocalDateTime data1 = LocalDateTime.parse(autotime_pt, DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
                Calendar calendar = Calendar.getInstance();
                LocalDateTime data2 = LocalDateTime.parse(terminalData.getNowtime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
                LocalDateTime data8 = data2.minusDays(28);
                boolean expire28 = false;
                if (data8.isAfter(data1)) {
                    System.out.println("data8:" + data8);
                    expire28 = true;
                }

                if (data2.plusDays(60).isBefore(data1)) {
                    expire28 = true;
                }

                if (expire28) {
                    ImageButton rechargebutton = findViewById(R.id.wlkexpire);
                    rechargebutton.setBackgroundResource(R.drawable.xf_disable);
                }
            }
        }
    }

    /**
     * Posts one free-text change record for the account as JSON. The reply is ignored and failures
     * are only printed.
     */
    private void sendClientLog(TerminalResultDatas data, String content) {
        JSONObject obj = new JSONObject();
        obj.put("vip_id", vipId);
        obj.put("contents", content);
        obj.put("types", "android");
        // Here jm is computed over vipId rather than over the sn.
        obj.put("jm", SystemUtils.secretStr(vipId));
        OkHttpUtils.postString().url("http://api.tracker.example/Information/clientLog")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(obj.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
    }

    /**
     * True when autotime lies more than maxDays before the start of nowtime's day; false when
     * autotime is null or empty. Example with maxDays 28: nowtime at midnight minus 28 days is
     * after an autotime 30 days earlier, so the result is true; an autotime 10 days earlier gives
     * false. A date string in another format throws.
     */
    private boolean isOverdueDays(int maxDays) {
        boolean expired = false;
        String autotime_pt = terminalData.getAutotime();
        if (autotime_pt != null && !"".equals(autotime_pt)) {
            Integer.parseInt(autotime_pt.substring(0, 4));
            LocalDateTime data2 = LocalDateTime.parse(autotime_pt, DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
            Calendar calendar = Calendar.getInstance();
            LocalDateTime data1;
            data1 = LocalDateTime.parse(terminalData.getNowtime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
            LocalDateTime.fromCalendarFields(calendar);
            // Truncating to midnight counts whole days from the day start, so the time of day in
            // nowtime does not shift the result.
            data1 = data1.withMillisOfDay(0);
            System.out.println("data6:" + data1);
            System.out.println("data7:" + data2);
            LocalDateTime data8 = data1.minusDays(maxDays);
            if (data8.isAfter(data2)) {
                System.out.println("data8:" + data8);
                expired = true;
            }
        }
        return expired;
    }

    /**
     * Maps the display placeholder back to "" for comparisons and log text; any other value, null
     * included, passes through.
     */
    private String emptyIfPlaceholder(String value) {
        return "暂无".equals(value) ? "" : value;
    }

    /**
     * Returns the display placeholder for null, "", "null" and anyType{}. Each equals call is made
     * on a literal, so a null input is checked without throwing.
     */
    private String placeholderIfEmpty(String value) {
        return ("".equals(value) || value == null || "anyType{}".equals(value)
                || "null".equals(value)) ? "暂无" : value;
    }

    /**
     * Opens the platform payment screen with the terminal's ids, card expiry, SMS count and
     * sendtimes; unlike the platform button's intent, it also sets flag to false.
     */
    private void openPayPlatform() {
        Intent intent = new Intent(DetailsActivity.this, PayPlatformActivity.class);
        intent.putExtra("sn", terminalData.getSn());
        intent.putExtra("sim", terminalData.getSim());
        intent.putExtra("name", terminalData.getTname());
        intent.putExtra("msg", terminalData.getSimmsg());
        intent.putExtra("sim_info", terminalData.getSimInfo());
        intent.putExtra("wlkendtime", terminalData.getAutotime());
        intent.putExtra("flag", false);
        intent.putExtra("tid", terminalData.getT_id());
        intent.putExtra("endtime", terminalData.getEndtime());
        intent.putExtra("sendtimes", sendTimes);
        startActivity(intent);
    }

    /**
     * Fills the form from terminalData and wires the click handlers. When simvers is not "0", it
     * first starts the prohibited-SIM check. That reply may arrive after the rest of this method
     * has run, and it sets the card renewal button through prohibitRenew and, for a card that is
     * not prohibited, requestLogOff.
     */
    private void bindTerminalInfo() {
        if (!"0".equals(terminalData.getSimvers())) {
            HashMap<String, String> params = new HashMap<>();
            String simvers = terminalData.getSimvers();
            params.put("simvers", simvers);
            params.put("jm", SystemUtils.secretStr(simvers));
            OkHttpUtils.get().url("http://api.tracker.example/WLCard/selProhibitSim").params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!NetworkUtils.isNetAvailable(DetailsActivity.this)) {
                        showToast("无网络连接");
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    // An empty body is ignored, so prohibitRenew never runs and the card renewal
                    // button gets no click handler.
                    if (!"".equals(response)) {
                        JSONObject obj = JSON.parseObject(response);
                        // A result of "1" marks the card prohibited and keeps its content; any
                        // other result starts the log-off check, whose own reply may gray both
                        // buttons later.
                        if ("1".equals(obj.getString("result"))) {
                            DetailsActivity.this.prohibited = true;
                            JSONObject datas = obj.getJSONObject("datas");
                            DetailsActivity.this.prohibitContent = datas.getString("content");
                        } else {
                            DetailsActivity.this.prohibited = false;
                            //判断是否已注销
                            requestLogOff();
                        }
                        // Runs for both results, so the renewal button is set up whether or not
                        // the card is prohibited.
                        prohibitRenew();
                    }
                }
            });
        }

        // Server model codes are renamed for display in two chained steps, and a value from the
        // first step is then checked by the second. Example: GT02CN becomes GT02C, and GT03D+
        // becomes GT03D+3400.
        String model = terminalData.getModel();
        if ("GT02C".equals(model)) {
            model = "GT08A";
        } else if ("GT06".equals(model)) {
            model = "GT06A";
        } else if ("GT02CN".equals(model) || "GT02CP".equals(model)) {
            model = "GT02C";
        } else if ("LH201".equals(model)) {
            model = "GT02A";
        } else if ("GT02AP".equals(model) || "GT02S".equals(model)) {
            model = "GT02+";
        }

        // The name comes straight from terminalData; leaving the screen compares the edited text
        // with getTname exactly, so an added space counts as a change.
        device_name.setText(terminalData.getTname());

        if ("GT03D+".equals(model)) {
            model += "3400";
        } else if ("GT03DS".equals(model)) {
            model = "GT03D+6800";
        } else if ("ET02D通用版".equals(model)) {
            model = "ET02D";
        }
        device_model.setText(model);
        // onLongClick casts its view to TextView, so only TextViews are registered for it.
        device_model.setOnLongClickListener(this);

        manager.setText(terminalData.getParent());
        manager.setOnLongClickListener(this);

        sn.setText(terminalData.getSn());
        sn.setOnLongClickListener(this);
        // Tapping the sn opens the action sheet with both dial buttons hidden.
        sn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snOrSim(terminalData.getSn(), terminalData.getSim(), v.getId());
            }
        });
        sim_no.setText(placeholderIfEmpty(terminalData.getSim()));
        // For models with the marker, the SIM field is drawn on white.
        if (terminalData.getModel() != null && terminalData.getModel().contains("免装卡")) {
            sim_no.setBackgroundColor(Color.WHITE);
        }
        sim_pwd.setText(placeholderIfEmpty(terminalData.getSimpwd()));
        // Only the date part before the space is shown; getAddtime must not be null.
        addtime.setText(terminalData.getAddtime().split(" ")[0]);
        addtime.setOnLongClickListener(this);

        // The service phone row opens the sheet without the copy button; the SIM dial button may
        // still appear under the sim rules in snOrSim.
        servicetel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snOrSim(terminalData.getSn(), terminalData.getSim(), v.getId());
            }
        });

        // Sets the initial platform visibility from terxf; the endtime check below sets it again.
        String ter_xf = prefs.getString("terxf");
        if ("1".equals(ter_xf)) {
            platform.setVisibility(View.GONE);
        } else {
            platform.setVisibility(View.VISIBLE);
        }

        platform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is checked again at tap time, because the endtime block can make the
                // button visible even when terxf is "1".
                String ter_xf = prefs.getString("terxf");
                if ("1".equals(ter_xf)) {
                    showToast("当前账户无权限对设备平台进行充值");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(DetailsActivity.this, PayPlatformActivity.class);
                    intent.putExtra("sn", terminalData.getSn());
                    intent.putExtra("sim", terminalData.getSim());
                    intent.putExtra("name", terminalData.getTname());
                    intent.putExtra("tid", terminalData.getT_id());
                    intent.putExtra("sim_info", terminalData.getSimInfo());
                    intent.putExtra("endtime", terminalData.getEndtime());
                    intent.putExtra("wlkendtime", terminalData.getAutotime());
                    intent.putExtra("sendtimes", sendTimes);
                    startActivity(intent);
                }
            }
        });

        String endtime_ = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date endDate = formatter.parse(terminalData.getEndtime());
            Calendar c1 = Calendar.getInstance();
            c1.setTime(endDate);

            String maxTime = "2030/01/01 00:00:00";
            Date maxTimeDate = formatter.parse(maxTime);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(maxTimeDate);
            if (c1.before(c2)) {
                endtime_ = terminalData.getEndtime().split(" ")[0];
                // For dates before the cutoff, this overrides the terxf choice above.
                platform.setVisibility(View.VISIBLE);
            } else {
                endtime_ = "终身";
                platform.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        endtime.setText(endtime_);
        endtime.setOnLongClickListener(this);
        bz.setText(placeholderIfEmpty(terminalData.getChepai()));

        // A limit of "1" only changes the editable fields' background to white; it does not
        // disable them.
        if ("1".equals(limit)) {
            sim_pwd.setBackgroundColor(Color.WHITE);
            bz.setBackgroundColor(Color.WHITE);
            sim_no.setBackgroundColor(Color.WHITE);
            device_name.setBackgroundColor(Color.WHITE);
        }

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snOrSim(terminalData.getSn(), terminalData.getSim(), v.getId());

            }
        });

        // The SIM block runs only when the trimmed sim is all digits and simvers is not "0", and
        // getSim must not be null. It shows the SMS row, sets the expired flag and wires SMS
        // recharge.
        if (terminalData.getSim().trim().matches("\\d+") && !"0".equals(terminalData.getSimvers())) {
            item_message.setVisibility(View.VISIBLE);
            divide04.setVisibility(View.VISIBLE);
            // The count is shown only when both simmsg and simstate are all digits.
            if (terminalData.getSimmsg() != null && !"anyType{}".equals(terminalData.getSimmsg()) && terminalData.getSimmsg().matches("\\d+") && terminalData.getSimstate() != null && (terminalData.getSimstate()).matches("\\d+")) {
                int msg = Integer.parseInt(terminalData.getSimmsg());
                if (msg <= -1) {
                    msg = 0;
                }
                total.setText(msg + "条");
            } else {
                total.setText("0条");
            }

            String autotime = terminalData.getAutotime();
            DateTime nowtime = DateTime.parse(terminalData.getNowtime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
            DateTime wlkendtime;
            // An empty autotime counts as ending now, and because isAfter is strict, the card is
            // then not marked expired.
            if (autotime == null || "".equals(autotime)) {
                wlkendtime = nowtime;
            } else {
                wlkendtime = DateTime.parse(autotime, DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
            }

            if (nowtime.isAfter(wlkendtime)) {
                expired = true;

                // The gray background also serves as the blocked marker that the recharge click
                // handler tests.
                recharge.setBackgroundResource(R.drawable.message_pay_gray);
            }

            // SMS recharge is hidden when msgxf is "1" or simvers is "3".
            if ("1".equals(prefs.getString("msgxf")) || "3".equals(terminalData.getSimvers())) {
                recharge.setVisibility(View.GONE);
            } else {
                recharge.setVisibility(View.VISIBLE);
            }

            recharge.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    String msg_xf = prefs.getString("msgxf");
                    if ("1".equals(msg_xf)) {
                        showToast("当前账户无权限充值短信");
                    } else {
                        // Checks run in this order: permission, then the expired flag, then the
                        // gray background, which also covers cards grayed by requestLogOff.
                        if (expired) {
                            showToast("您的物联卡已过期，无法充值短信");
                        } else {
                            // Compares drawable constant states to tell whether the gray drawable
                            // is the current background. Context.getDrawable(int) needs API 21,
                            // which the NewApi suppression covers.
                            if (recharge.getBackground().getCurrent().getConstantState().equals(getDrawable(R.drawable.message_pay_gray).getConstantState())) {
                                showToast("您的物联卡已过期，此卡无法续费，请联系客服");
                            } else {
                                // Opens the SMS payment screen with flag true, the current SMS
                                // count and the terminal ids.
                                Intent intent = new Intent(DetailsActivity.this, PayActivity.class);
                                intent.putExtra("sn", terminalData.getSn());
                                intent.putExtra("sim", terminalData.getSim());
                                intent.putExtra("name", terminalData.getTname());
                                intent.putExtra("flag", true);
                                intent.putExtra("tid", terminalData.getT_id());
                                intent.putExtra("msg", terminalData.getSimmsg());
                                startActivity(intent);
                            }
                        }
                    }
                }
            });

            // Same 180-day rule as in showTerInfo, using simAddTime from the first reply.
            DateTime rechargetime;
            if (simAddTime != null && !"".equals(simAddTime)) {
                rechargetime = DateTime.parse(simAddTime, DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
            } else {
                rechargetime = nowtime;
            }
            DateTime add180 = rechargetime.plusDays(180);
            if (add180.isAfter(nowtime)) {
                rl_expire.setVisibility(View.GONE);
                fenge.setVisibility(View.GONE);
            } else {
                rl_expire.setVisibility(View.VISIBLE);
                fenge.setVisibility(View.VISIBLE);
            }
            if (terminalData.getModel().contains("免装卡")) {
                wlkexpire.setVisibility(View.GONE);
                expire_date.setText("终身");
            } else {
                // Guards against null and short values here instead of catching the substring
                // exception.
                expire_date.setText(autotime == null || autotime.length() < 10 ? "" : autotime.substring(0, 10));

            }
            // Digit-only SIMs hide the SIM key row, and the SIM row stays enabled only for simvers
            // "4".
            key_rl.setVisibility(View.GONE);
            if (!"4".equals(terminalData.getSimvers())) {
                rl.setEnabled(false);
            }
            sim_txt.setText("物联卡号码:");
            ((ViewGroup.MarginLayoutParams) sim_no.getLayoutParams()).setMargins(10, 8, 0, 8);
            divide01.setVisibility(View.GONE);
        }
        // Blocking descendant focus keeps the SIM field inside the row from taking focus on models
        // with the marker.
        if (terminalData.getModel() != null && terminalData.getModel().contains("免装卡")) {
            rl.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snOrSim(terminalData.getSn(), terminalData.getSim(), v.getId());
            }
        });

        // The save row runs the same validation and upload as the save dialog.
        linSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTerminalInfo();
            }
        });
    }

    /**
     * One-button notice: both the close icon and the confirm text only dismiss it.
     */
    private void showHintDialog(String hint) {
        final Dialog hintDialog = myShowDialog(R.layout.dialog_base);
        TextView content_tv = hintDialog.findViewById(R.id.tv_content);
        content_tv.setText(hint);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.dismiss();
            }
        };
        ImageButton cancel = hintDialog.findViewById(R.id.tv_cancel);
        TextView sure = hintDialog.findViewById(R.id.tv_sure);
        cancel.setOnClickListener(listener);
        sure.setOnClickListener(listener);
    }

    @Override
    public boolean onLongClick(View v) {
        // Copies the view's current text; v must be a TextView or the cast throws.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(((TextView) v).getText().toString());
        showToast("已复制到剪贴板");
        return true;
    }

    /**
     * Refetches the terminal info on every resume, including the first one and the return from a
     * pay screen, and passes it to showTerInfo. Unlike initData, it does not store sim_info on
     * terminalData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoading("加载中···");
        HashMap<String, String> params = new HashMap<>();
        String sn = terminalData.getSn();
        params.put("sn", sn);
        params.put("vip_id", vipId);
        params.put("jm", SystemUtils.secretStr(sn));
        System.out.println("param:" + params.toString());
        OkHttpUtils.get().url("http://api.tracker.example/Terminal/bcx_selTerInfo").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                if (!NetworkUtils.isNetAvailable(DetailsActivity.this)) {
                    showToast("无网络连接");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                TerInfoResponse datas = JSON.parseObject(response, TerInfoResponse.class);
                // This reply refreshes sendTimes directly; showTerInfo then updates simmsg,
                // autotime and endtime on terminalData.
                if ("1".equals(datas.getResult())) {
                    TerInfo info = datas.getDatas();
                    sendTimes = info.getSendtimes();
                    showTerInfo(info);
                } else {
                    showToast("加载失败");
                }
            }
        });
    }

    /**
     * Sets the card renewal button's gray state from the card rules, its visibility from simxf,
     * and its click handler. The gray state is applied only when autotime is present; renewal then
     * starts blocked, and a rule below may clear it.
     */
    public void prohibitRenew() {
        final ImageButton wlkrechargebutton = findViewById(R.id.wlkexpire);
        ImageButton rechargebutton = findViewById(R.id.recharge);

        String autotime = terminalData.getAutotime();
        if (autotime != null && !"".equals(autotime)) {
            LocalDateTime data2 = LocalDateTime.parse(autotime, DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
            Calendar calendar = Calendar.getInstance();
            LocalDateTime data1 = LocalDateTime.parse(terminalData.getNowtime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
            LocalDateTime.fromCalendarFields(calendar);
            System.out.println("data1:" + data1);
            System.out.println("data2:" + data2);

            // renewal stays blocked unless a rule below allows it
            boolean prohitXF = true;
            String sim_vers = terminalData.getSimvers();
            if (sim_vers != null && !"".equals(sim_vers)) {
                // Rules, first match wins: sendtimes "1" blocks beyond 28 days overdue or with
                // more than 60 days left; simvers "4" blocks beyond 55 days overdue; "2", "5" and
                // "7" beyond 28; "3" always; any other value beyond 60. A null or empty simvers
                // keeps renewal blocked.
                if ("1".equals(sendTimes)) {
                    prohitXF = isOverdueDays(28);
                    System.out.println("data3:" + prohitXF);

                    // Example: with an autotime 90 days after nowtime, nowtime plus 60 is before
                    // it, so renewal stays blocked even though the card is not overdue.
                    if (data1.plusDays(60).isBefore(data2)) {
                        prohitXF = true;
                    }
                    System.out.println("data4:" + prohitXF);
                } else if ("4".equals(sim_vers)) {
                    prohitXF = isOverdueDays(55);
                } else if ("2".equals(sim_vers) || "5".equals(sim_vers)) {
                    prohitXF = isOverdueDays(28);
                } else if ("7".equals(sim_vers)) {
                    prohitXF = isOverdueDays(28);
                } else if ("3".equals(sim_vers)) {
                    prohitXF = true;
                } else {
                    prohitXF = isOverdueDays(60);
                }
            }

            System.out.println("data5:" + prohitXF);
            // This only grays the button and never restores an enabled drawable; the click handler
            // applies its own checks.
            if (prohitXF) {
                wlkrechargebutton.setBackgroundResource(R.drawable.xf_disable);
            }
        }

        // A simxf of "1" hides the button, and the click handler checks it again.
        if ("1".equals(prefs.getString("simxf"))) {
            wlkrechargebutton.setVisibility(View.GONE);
        } else {
            wlkrechargebutton.setVisibility(View.VISIBLE);

        }
        wlkrechargebutton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                String simxf = prefs.getString("simxf");
                System.out.println("simxf:" + simxf);
                if ("1".equals(simxf)) {
                    System.out.println("111111");
                    showToast("当前账户无权限续费物联卡");
                } else {
                    String autotime = terminalData.getAutotime();
                    if (autotime != null && !"".equals(autotime)) {
                        // autoyear is the first four characters of autotime and is used only in
                        // the message.
                        int autoyear = Integer.parseInt(autotime.substring(0, 4));
                        LocalDateTime data2 = LocalDateTime.parse(autotime, DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
                        Calendar calendar = Calendar.getInstance();
                        LocalDateTime data1 = LocalDateTime.parse(terminalData.getNowtime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
                        // This three-year check uses the device clock from Calendar rather than
                        // the server nowtime.
                        data1 = LocalDateTime.fromCalendarFields(calendar);
                        // Renewal is refused while the card runs more than three years beyond now.
                        // Example: an autotime four years ahead, minus three years, is still one
                        // year ahead, so now is before it and the toast shows.
                        LocalDateTime date_3 = data2.minusYears(3);
                        if (data1.isBefore(date_3)) {
                            showToast("此设备已缴费至" + autoyear + "年，系统不支持有效期超过三年的物联卡续费");
                        } else {
                            // %s receives the grace days of the matching rule: 28, 55 or 60.
                            String notPayWlkNow_render = "当前设备（" + terminalData.getTname() + "）内物联卡已经过期（过期%s天内可续）,请您及时续费,过期后续费需2-3工作日左右才能恢复.因运营商系统月底会有缴费无法入账的情况,建议您25号前续费.";
                            String expire28_render = "当前设备（" + terminalData.getTname() + "）内物联卡已经过期超过%s天,此卡已无法使用。请及时更换设备卡。您可自行换卡（移动联通卡,开通流量即可）。";
                            String simvers = terminalData.getSimvers();
                            if (simvers != null && !"".equals(simvers)) {
                                // In each rule branch, a card past its grace window gets a notice
                                // only. Within the window, a card that is still valid opens the
                                // pay screen, and an expired one first asks through
                                // showRenewDialog. sendtimes "1" also refuses when the card has
                                // more than 60 days left.
                                if ("1".equals(sendTimes)) {
                                    if (isOverdueDays(28)) {

                                        String hint = String.format(expire28_render, 28);
                                        showHintDialog(hint);

                                    } else {
                                        LocalDateTime now = LocalDateTime.parse(terminalData.getNowtime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
                                        LocalDateTime wlkend = LocalDateTime.parse(terminalData.getAutotime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
                                        if (now.plusDays(60).isBefore(wlkend)) {
                                            showHintDialog("设备卡还未到期，无需充值!");
                                        } else if (now.isBefore(wlkend)) {
                                            openPayPlatform();
                                        } else {
                                            String hint = String.format(notPayWlkNow_render, 28);
                                            showRenewDialog(hint);
                                        }
                                    }

                                } else {
                                    // simvers "4" uses a 55-day grace window.
                                    if ("4".equals(simvers)) {
                                        if (isOverdueDays(55)) {

                                            String hint = String.format(expire28_render, 55);
                                            showHintDialog(hint);

                                        } else {

                                            LocalDateTime now = LocalDateTime.parse(terminalData.getNowtime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
                                            LocalDateTime wlkend = LocalDateTime.parse(terminalData.getAutotime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
                                            if (now.isBefore(wlkend)) {
                                                openPayPlatform();
                                            } else {
                                                String hint = String.format(notPayWlkNow_render, 55);
                                                showRenewDialog(hint);
                                            }
                                        }
                                    } else if ("2".equals(simvers) || "5".equals(simvers)) {
                                        // simvers "2" and "5" use a 28-day grace window.
                                        if (isOverdueDays(28)) {

                                            String hint = String.format(expire28_render, 28);
                                            showHintDialog(hint);

                                        } else {

                                            LocalDateTime now = LocalDateTime.parse(terminalData.getNowtime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
                                            LocalDateTime wlkend = LocalDateTime.parse(terminalData.getAutotime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
                                            if (now.isBefore(wlkend)) {
                                                openPayPlatform();
                                            } else {
                                                String hint = String.format(notPayWlkNow_render, 28);
                                                showRenewDialog(hint);
                                            }

                                        }
                                    } else if ("3".equals(simvers) || "7".equals(simvers) || "10".equals(simvers)) {

                                    } else if ("3".equals(simvers) || "7".equals(simvers) || "10".equals(simvers)) {
                                        String hint_1 = "当前设备（" + terminalData.getTname() + "）内物联卡已过期,因运营商问题，此卡无法继续使用。请及时更换设备卡。您可自行换卡（移动联通卡,开通流量即可）。";
                                        String hint_2 = "当前设备（" + terminalData.getTname() + "）内物联卡即将过期,因运营商问题，此卡过期后将无法继续使用。请及时更换设备卡。您可自行换卡(移动联通卡，开通流量即可）。";

                                        LocalDateTime now = LocalDateTime.parse(terminalData.getNowtime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
                                        LocalDateTime wlkend = LocalDateTime.parse(terminalData.getAutotime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));

                                        String hint = hint_1;
                                        if (now.isBefore(wlkend)) {
                                            hint = hint_2;
                                        }
                                        showHintDialog(hint);
                                    } else {
                                        // Values not matched above use a 60-day grace window.
                                        if (isOverdueDays(60)) {
                                            String hint = String.format(expire28_render, 60);
                                            showHintDialog(hint);
                                        } else {
                                            LocalDateTime now = LocalDateTime.parse(terminalData.getNowtime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
                                            LocalDateTime wlkend = LocalDateTime.parse(terminalData.getAutotime(), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
                                            if (now.isBefore(wlkend)) {
                                                openPayPlatform();
                                            } else {
                                                String hint = String.format(notPayWlkNow_render, 60);
                                                showRenewDialog(hint);

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles the save reply. On "1" it logs each changed field, sends upSimIschange when the SIM
     * changed, returns newName with result code 1 and finishes. "3" reports a duplicate name; any
     * other value reports failure and keeps the screen open.
     */
    public void resultEdit(String result) {
        if ("1".equals(result)) {
            String sim = terminalData.getSim();
            // anyType{} counts as empty, so an unchanged empty SIM is not logged as a change.
            if ("anyType{}".equals(sim)) {
                sim = "";
            }
            // The comparison uses the edited simNo captured by saveTerminalInfo, which therefore
            // must have run first.
            if (!sim.equals(simNo)) {
                String format = "android修改设备sim[sn:" + terminalData.getSn() + "]:" + terminalData.getSim() + "->" + simNo;

                JSONObject obj1 = new JSONObject();
                obj1.put("sn", terminalData.getSn());
                obj1.put("jm", SystemUtils.secretStr(terminalData.getSn()));
                // Tells the server this sn's SIM changed; the reply is ignored.
                OkHttpUtils
                        .postString()
                        .url("http://api.tracker.example/Terminal/upSimIschange")
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(obj1.toString())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!NetworkUtils
                                        .isNetAvailable(DetailsActivity.this)) {
                                    showToast("无网络连接");
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {

                            }
                        });

                // The SIM change is also logged for the account, with the raw old sim in the text.
                JSONObject obj = new JSONObject();
                obj.put("vip_id", vipId);
                obj.put("contents", format);
                obj.put("types", "android");
                obj.put("jm", SystemUtils.secretStr(vipId));
                OkHttpUtils.postString().url("http://api.tracker.example/Information/clientLog")
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(obj.toString())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!NetworkUtils.isNetAvailable(DetailsActivity.this)) {
                            showToast("无网络连接");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
            }

            String simpwd = terminalData.getSimpwd();
            if ("anyType{}".equals(simpwd)) {
                simpwd = "";
            }
            if (!simpwd.equals(simPwd)) {
                // The old password passes through emptyIfPlaceholder only for the log text; the
                // comparison uses the anyType{}-stripped value.
                String format = "android修改设备simpwd[sn:" + terminalData.getSn() + "]:" + emptyIfPlaceholder(terminalData.getSimpwd()) + "->" + simPwd;
                sendClientLog(terminalData, format);
            }

            String tname = terminalData.getTname();
            // Names are compared exactly, and the log records both the old and the new name.
            if (!tname.equals(deviceName)) {
                String format = "android修改设备tname[sn:" + terminalData.getSn() + "]:" + terminalData.getTname() + "->" + deviceName;
                sendClientLog(terminalData, format);
            }

            String chepai = terminalData.getChepai();
            if ("anyType{}".equals(chepai)) {
                chepai = "";
            }
            if (!chepai.equals(plateNo)) {
                String format = "android修改设备chepai[sn:" + terminalData.getSn() + "]:" + emptyIfPlaceholder(terminalData.getChepai()) + "->" + plateNo;
                sendClientLog(terminalData, format);
            }
            showToast("保存成功");
            Intent intent = new Intent();
            intent.putExtra("newName", deviceName);
            // Result code 1 with newName carries the saved name back to the caller.
            setResult(1, intent);
            finish();
        } else {
            String msg = "保存失败";
            if ("3".equals(result)) {
                msg = "设备名称重复，请重新输入。";
            }
            showToast(msg);
        }
    }

    /**
     * @param sn  传递过来的sn
     * @param sim 传递过来的sim相关信息
     * @param id  控件id
     * @description sim或sn点击事件
     */
    public void snOrSim(final String sn, final String sim, int id) {
        // Bottom sheet for a tapped row, with dial buttons for the SIM and the service line plus
        // copy and cancel. It is shown first and its buttons are configured afterwards.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.snorsim, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        // Width is set to the screen width and gravity to bottom after show().
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = SystemUtils.getScreenWidth(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
        final TextView centerLine = (TextView) view.findViewById(R.id.divide03);
        final TextView topLine = (TextView) view.findViewById(R.id.divide02);
        //拨打当前sim卡
        Button dailCurrentSim = (Button) view.findViewById(R.id.dial_tel);
        dailCurrentSim.setText("拨打:" + sim);
        Button dailDeviceSerTel = (Button) view.findViewById(R.id.service_tel);
        // The service-line button is hidden at creation, and no branch below shows it again.
        dailDeviceSerTel.setText("拨打:4001234567");
        dailDeviceSerTel.setVisibility(View.GONE);
        // Taps from the item_imei row or the sn view hide both dial buttons and the dividers,
        // leaving copy and cancel.
        boolean isSn = id == R.id.item_imei;
        boolean isSerTel = id == R.id.sn_no;
        if (isSn || isSerTel) {
            dailDeviceSerTel.setVisibility(View.GONE);
            dailCurrentSim.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
        }
        // An empty or anyType{} sim hides the SIM dial button.
        if ("anyType{}".equals(sim) || "".equals(sim)) {
            dailCurrentSim.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
        }
        String sim1 = terminalData.getSim();
        // Digit-only SIMs with a simvers other than "0" or "4" cannot be dialed from here.
        if (sim1.matches("\\d+") && (!"0".equals(terminalData.getSimvers()))) {
            if (!"4".equals(terminalData.getSimvers())) {
                TextView divide02 = (TextView) view.findViewById(R.id.divide02);
                divide02.setVisibility(View.GONE);
                dailCurrentSim.setVisibility(View.GONE);
            }
        }
        dailCurrentSim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dials only an 11-digit number starting with 1; any other value just closes the
                // sheet.
                if (sim.matches("^1\\d{10}$")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + sim));
                    DetailsActivity.this.startActivity(intent);
                }
            }
        });
        dailDeviceSerTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:4001234567"));
                DetailsActivity.this.startActivity(intent);
            }
        });
        //复制sim卡或sn号
        Button copy_imei = (Button) view.findViewById(R.id.copy_imei);
        // The copy button copies sn whichever row opened the sheet, and it is hidden for the
        // service phone row.
        if (id == R.id.ser_tel) {
            copy_imei.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
        } else {
            copy_imei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(sn);
                    showToast("已复制到剪贴板");
                }
            });
        }
        //取消
        Button cancel = (Button) view.findViewById(R.id.cancel_snsim);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same compare-then-save check as the title-bar button. The default back handling is not
     * called, so leaving goes through finish or the save dialog.
     */
    @Override
    public void onBackPressed() {
        deviceName = device_name.getText().toString();
        String simNoText = sim_no.getText().toString();
        String simPwdText = sim_pwd.getText().toString();
        String plateNoText = bz.getText().toString();
        simNo = "暂无".equals(simNoText) ? "" : simNoText;
        simPwd = "暂无".equals(simPwdText) ? "" : simPwdText;
        plateNo = "暂无".equals(plateNoText) ? "" : plateNoText;
        if ("null".equals(terminalData.getChepai())) {
            terminalData.setChepai("");
        }
        if (!deviceName.equals(terminalData.getTname()) || !simNo.equals(emptyIfPlaceholder(placeholderIfEmpty(terminalData.getSim()))) || !simPwd.equals(emptyIfPlaceholder(placeholderIfEmpty(terminalData.getSimpwd())))
                || !plateNo.equals(emptyIfPlaceholder(placeholderIfEmpty(terminalData.getChepai())))) {
            showSaveDialog();
        } else {
            finish();
        }
    }

    /**
     * Cancel discards the edits and finishes; Save runs saveTerminalInfo, which finishes only
     * after a successful reply.
     */
    private void showSaveDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        LayoutInflater inflate = getLayoutInflater();
        View view = inflate.inflate(R.layout.sleep_hint, null);
        dialog.setContentView(view);
        TextView tvContent = view.findViewById(R.id.hint_content);
        tvContent.setText("是否保存已变更数据!");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button cancel = (Button) view.findViewById(R.id.call_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        Button ok = (Button) view.findViewById(R.id.call_ok);
        ok.setText("保存");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveTerminalInfo();
            }
        });
    }

    /**
     * Validates the form, then posts it. Name: 2 to 16 letters, digits, _, ., - or CJK characters,
     * not starting with - and not ending with _. SIM: empty or placeholder, 11 digits starting
     * with 1, or 13 digits starting with 1. A 13-digit number is accepted only if it equals the
     * stored sim, so a new 13-digit number gets the contact-service toast while a new 11-digit one
     * is sent.
     */
    private void saveTerminalInfo() {
        deviceName = device_name.getText().toString();
        String simNoText = sim_no.getText().toString();
        String simPwdText = sim_pwd.getText().toString();
        String plateNoText = bz.getText().toString();
        simNo = "暂无".equals(simNoText) ? "" : simNoText;
        simPwd = "暂无".equals(simPwdText) ? "" : simPwdText;
        plateNo = "暂无".equals(plateNoText) ? "" : plateNoText;
        // An empty name stops the save with a toast before the format check.
        if (deviceName.length() == 0) {
            showToast("设备名称不能为空，请输入设备名称!");
        } else if (!deviceName.matches("(?!-)(?!.*?_$)[a-zA-Z0-9_\\.\\-\u4e00-\u9fa5]{2,16}$")) {
            showToast("您输入的名称格式有误，请重新输入!");
        } else if (simNoText.matches("^1\\d{10}$") || (simNoText.matches("^1\\d{12}") && !"".equals(simNo))
                || "".equals(simNo)) {
            if (simNoText.equals(terminalData.getSim()) || simNoText.length() != 13) {
                String tId = terminalData.getT_id();
                JSONObject obj = new JSONObject();
                obj.put("t_id", tId);
                obj.put("tname", deviceName);
                obj.put("sim", simNo);
                obj.put("simpwd", simPwd);
                obj.put("bz", plateNo);
                obj.put("jm", SystemUtils.secretStr(tId));
                // Posted over HTTPS with jm computed over t_id; the reply's result goes to
                // resultEdit.
                OkHttpUtils.postString().url("https://api.tracker.example/Terminal/bcx_upTerInfo")
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(obj.toString())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        if (!NetworkUtils.isNetAvailable(DetailsActivity.this)) {
                            showToast("无网络连接");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Empty replies are dropped silently, leaving the screen open with no
                        // toast.
                        if (!"".equals(response)) {
                            JSONObject json = JSON.parseObject(response);
                            String result = json.getString("result");
                            resultEdit(result);
                        }
                    }
                });
            } else {
                showToast("物联卡号仅支持更改为11位普通号码，更改成物联卡号请联系客服人员。");
            }
        } else {
            showToast("您输入的sim卡号有误!");
        }
    }

    /**
     * Asks whether the SIM is logged off. A result of "1" grays both the card and the SMS recharge
     * buttons, which the SMS handler then treats as blocked. It is called only when the card is
     * not prohibited.
     */
    private void requestLogOff() {
        HashMap<String, String> map = new HashMap<>();
        String sim = terminalData.getSim();
        map.put("sim", sim);
        map.put("jm", SystemUtils.secretStr(sim));
        OkHttpUtils.get().url("http://api.tracker.example/Terminal/selLogOff").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!NetworkUtils.isNetAvailable(DetailsActivity.this)) {
                    showToast("无网络连接");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (!"".equals(response)) {
                    JSONObject obj = JSON.parseObject(response);
                    String result = obj.getString("result");
                    if ("1".equals(result)) {
                        ImageButton wlkrechargebutton = findViewById(R.id.wlkexpire);
                        ImageButton rechargebutton = findViewById(R.id.recharge);
                        wlkrechargebutton.setBackgroundResource(R.drawable.xf_disable);
                        rechargebutton.setBackgroundResource(R.drawable.message_pay_gray);
                    }
                }
            }
        });

    }

    /**
     * Confirm dialog for an expired card still inside its grace window: confirming opens the pay
     * screen, and the close icon only dismisses.
     */
    private void showRenewDialog(String hint) {
        final Dialog dialog = myShowDialog(R.layout.dialog_base);
        TextView content = dialog.findViewById(R.id.tv_content);
        content.setText(hint);
        TextView yes = dialog.findViewById(R.id.tv_sure);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openPayPlatform();
            }
        });
        ImageButton no = dialog.findViewById(R.id.tv_cancel);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
