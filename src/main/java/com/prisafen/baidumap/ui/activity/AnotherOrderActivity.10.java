package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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

import okhttp3.Call;
import okhttp3.MediaType;

public class AnotherOrderActivity extends BaseActivity {

    public String plateType;
    public String csFlag = "0";
    public SlipButton oilSwitch;
    public SlipButton dialSwitch;
    private ImageView jjState;
    private ImageView bzState;
    TerminalResultDatas terminalData;
    public ProgressDialog progressDialog;
    public SlipButton msgSwitch;
    public SlipButton wxSwitch;
    public SlipButton telSwitch;
    private RelativeLayout ownerLayout;
    public SlipButton appSwitch;
    private RelativeLayout extraLayout;
    private RelativeLayout trackLayout;
    private RelativeLayout listenerLayout;

    public String sosFlag;
    private String updateInterval = "1";
    public SlipButton displaySwitch;
    private TextView appAlarmTestView;
    private TitleView titleView;
    public SlipButton speedSwitch;
    public SlipButton commandSwitch;
    public String pendingAco;
    private Handler handler;
    private String phoneSetSuccessPrefix = "设置手机号码成功!";
    private boolean simExpired = false;
    private ImageView closeIndicator;
    private ImageView oilIcon;
    private ImageView notDisturbIndicator;
    public SlipButton alarmSwitch;
    public SlipButton fenceSwitch;
    private ImageView fenceIcon;
    public SlipButton areaSwitch;
    private ImageView alarmIcon;
    private boolean areaSet;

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
                    showIotCardInfo();
                else showNormalCardInfo();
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

}
