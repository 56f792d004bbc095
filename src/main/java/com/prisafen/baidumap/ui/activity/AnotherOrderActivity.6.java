package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;

import okhttp3.Call;
import okhttp3.MediaType;

public class AnotherOrderActivity extends BaseActivity {

    private TitleView titleView;
    public SlipButton oilSwitch,alarmSwitch;
    private ImageView jjIcon,closeIndicator,notDisturbIndicator,alarmIcon,areaImage;

    TerminalResultDatas terminalData;
    PreferenceHelper preferences;

    public ProgressDialog progressDialog;

    private String phoneSetSuccessPrefix ="设置手机号码成功!";

    String effectiveTime ="09:00";
    private Dialog latentTimeDialog;

    private String cutMode = "2";

    //界面的重要状态列表
    private ImageView jjState,bzState,fenceState;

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
                        OkHttpUtils.postString().url("http://api.example/Command/commYL")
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

    String savedTime;
    private String getSelectedTimeValue(Dialog timeDialog, int type){
        String ptvt = "";
        if(type == 1){
            RadioButton model_0 = (RadioButton) timeDialog.findViewById(R.id.wmodel_0);
            RadioButton model_1 = (RadioButton) timeDialog.findViewById(R.id.wmodel_1);
            RadioButton model_2 = (RadioButton) timeDialog.findViewById(R.id.wmodel_2);
            RadioButton model_3 = (RadioButton) timeDialog.findViewById(R.id.wmodel_3);
            RadioButton model_4 = (RadioButton) timeDialog.findViewById(R.id.wmodel_4);
            RadioButton model_5 = (RadioButton) timeDialog.findViewById(R.id.wmodel_5);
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

    private void setQuickTimeLabels(Dialog timeDialog){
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

        jjIcon = (ImageView) alarmTypeDialog.findViewById(R.id.img_jj);
        alarmIcon = (ImageView) alarmTypeDialog.findViewById(R.id.img_bz);
        closeIndicator = (ImageView) alarmTypeDialog.findViewById(R.id.img_gb);
        notDisturbIndicator = (ImageView) alarmTypeDialog.findViewById(R.id.img_wr);
        jjIcon.setBackgroundResource(R.drawable.off_jj);
        alarmIcon.setBackgroundResource(R.drawable.off_bz);
        closeIndicator.setBackgroundResource(R.drawable.off_gb);
        notDisturbIndicator.setBackgroundResource(R.drawable.off_wr);
    }

}
