package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import okhttp3.Call;
import okhttp3.MediaType;

public class AnotherOrderActivity extends BaseActivity {



    private ImageView signalIcon, alarmIcon;
    private String phoneSetSuccessPrefix = "设置手机号码成功!";
    TerminalResultDatas terminalData;
    PreferenceHelper preferences;

    public SlipButton msgSwitch, telSwitch;


    private TitleView titleView;


    public ProgressDialog progressDialog;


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


}
