/*
 * Shows and edits the details of one tracked device held as a Car, taken from the application's
 * shared list or, failing that, read from storage. onCreate fills every row, turns placeholder
 * values into "暂无" through getValue, and shows or hides rows by model, SIM kind and simvers; long
 * presses copy text and taps open the snOrSim sheet. Saving checks the edited name and SIM, then
 * calls WebService3.upTerInfo on a worker thread, stores the reply in so and signals baseHandler.
 * resultEdit then reads so, logs each changed field through WebService2, updates the shared Car
 * and returns to the previous map screen. For phone-number SIMs, setOrderListener prefills SMS
 * commands for the device.
 */
package com.prisafen.baidumap.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.handler.BaseHandler;
import com.prisafen.baidumap.model.Car;
import com.prisafen.baidumap.net.WebService2;
import com.prisafen.baidumap.net.WebService3;
import com.prisafen.baidumap.util.SharedPerenceHelper;
import com.prisafen.baidumap.util.SystemUtil;
import com.prisafen.baidumap.view.TitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 追踪设备的设备详细信息
 *
 */
public class DetailsActivity extends Activity implements View.OnLongClickListener{
    /**
     * The device shown here; onCreate takes it from, or adds it to, element 0 of mainApp's new
     * list, so it is the same object resultEdit later updates through that list.
     */
    private Car car;
    private MainApplication mainApp=MainApplication.getInstance();
    /**
     * Reply from upTerInfo, written by the save worker thread and read by resultEdit, which
     * assumes it is already set and non-null.
     */
    private SoapObject so;
    private final String username=mainApp.getUserName();
    private final String pwd=mainApp.getMd5pwd();
    private SharedPerenceHelper perenceHelper=null;
    /**
     * These four hold the values captured by the save handler (SIM, password and note after
     * checkNo), so resultEdit can compare them with the Car and write them back after the server
     * replies.
     */
    private String tname;   //设备名称
    private String ttsim;   //SIM卡号
    private String ttsimpwd; //SIM卡密码
    private String cchepai;  //车牌号
    /**
     * Computed once in onCreate from the role and permission bits; when false the recharge button
     * opens showChargeDialog instead of PayActivity.
     */
    private boolean userPermission; //是否具有积分调用权限
    private BaseHandler baseHandler;


    /**
     * Builds the whole screen in one pass: resolves the Car, fills every row, shows or hides rows
     * by SIM type and model, and wires the save, back, copy and dialog handlers.
     */
    @ SuppressLint("NewApi")
    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the framework rejects the feature request.
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        setContentView(R.layout. details);
        // Prefers the in-memory list; otherwise it reads the saved Car and seeds a new list with
        // it, so code that reads element 0, such as resultEdit, finds this same object.
        if(mainApp.getNewList()!=null){
            car=(Car)mainApp.getNewList().get(0);
        }
        else{
            car=SystemUtil.readCar(this);
            mainApp.setNewList(new ArrayList<>());
            mainApp.getNewList().add(car);
        }
        // Preferences file from which the stored "Scarid" value is read below.
        perenceHelper=new SharedPerenceHelper(this, "CarGps");
        baseHandler=new BaseHandler(this);//主线程新建初始化handle

        TitleView titleView=(TitleView) findViewById(R.id.title_view3);
        titleView.setRightText("保存");
        titleView.setCenterText("详细信息");

        String[] ss={"设备名称:","管理账号:","SN号:","SIM卡:","SIM卡密码:","绑定时间:","到期时间:", "备注:"};
        String[] ss1={car.gettName(),perenceHelper.getString("Scarid"),car.getSn(),getValue(car.getSim()),
                getValue(car.getSimpwd()),car.getAddtime(),car.getEndtime(),getValue(car.getChepai())};

        // Maps some raw model codes to display names, e.g. "GT02CN" or "GT02CP" both become
        // "GT02C" and "LH201" becomes "GT02A"; codes not listed pass through. The later per-model
        // checks use the raw model, not this display name.
        String model=car.getModel();
        String newsmodel = "";
        if("GT02C".equals(model)){
            newsmodel="GT08A";
        }else if("GT06".equals(model)){
            newsmodel="GT06A";
        }else if("GT02CN".equals(model)||"GT02CP".equals(model)){
            newsmodel="GT02C";
        }else if("LH201".equals(model)){
            newsmodel="GT02A";
        }else if("GT02AP".equals(model)||"GT02S".equals(model)){
            newsmodel="GT02+";
        }else{
            newsmodel=model;
        }
        // A model of "anyType{}" is treated as empty, the same placeholder that getValue turns
        // into "暂无" elsewhere.
        if(newsmodel.equals("anyType{}")){
            newsmodel="";
        }
        
        EditText device_name=(EditText)findViewById(R.id.device_name);
        device_name.setText(car.gettName());

        TextView device_model=(TextView)findViewById(R.id.device_model);
        // Label is the display model plus the version, e.g. display model "GT02C" with version "2"
        // gives "GT02C(V2)"; the two models checked next get extra text in the label.
        String versionInfo=newsmodel+"(V"+car.getVersions()+")";
        if("GT03D+".equals(newsmodel)){
            versionInfo=newsmodel+"3400(V"+car.getVersions()+")";
        }else if("GT03DS".equals(newsmodel)){
            versionInfo="GT03D+6800(V"+car.getVersions()+")";
        }
        device_model.setText(versionInfo);
        // Long pressing this row, or any other row registered with this activity, copies its text
        // through onLongClick.
        device_model.setOnLongClickListener(this);

        TextView manager=(TextView)findViewById(R.id.manager_id);
        manager.setText(car.getParent());
        manager.setOnLongClickListener(this);

        TextView sn=(TextView)findViewById(R.id.sn_no);
        sn.setText(car.getSn());
        sn.setOnLongClickListener(this);
        // Tapping the SN text, the SN row or the SIM row all open the same snOrSim sheet with the
        // current Car values.
        sn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               snOrSim(car.getSn(),car.getSim());
            }
        });


        EditText sim_no=(EditText)findViewById(R.id.sim_no);
        sim_no.setText(getValue(car.getSim()));
        // The free-SIM model gets a read-only SIM field, but its text is still read on save.
        if("GT03DS免装卡".equals(car.getModel())){
            sim_no.setEnabled(false);
            sim_no.setBackgroundColor(Color.WHITE);
        }

        EditText sim_pwd=(EditText)findViewById(R.id.sim_pwd);
        sim_pwd.setText(getValue(car.getSimpwd()));

        TextView addtime=(TextView)findViewById(R.id.addtime);
        // Keeps only the part before the first space, i.e. the date when addtime holds a date and
        // a time.
        addtime.setText(car.getAddtime().split(" ")[0]);
        addtime.setOnLongClickListener(this);

        TextView endtime=(TextView)findViewById(R.id.endtime);
        // endtime is parsed as yyyy/MM/dd HH:mm:ss. A value before a fixed cutoff shows its first
        // ten characters (the yyyy/MM/dd part); a value at or after it shows "终身". If parsing
        // fails, the exception is printed and lastDate stays null.
        String lastDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date=sdf.parse(car.getEndtime());
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(date);
            Date date2=sdf.parse("2030/01/01 00:00:00");
            Calendar calendar1=Calendar.getInstance();
            calendar1.setTime(date2);
            if(calendar.before(calendar1)){
                lastDate=car.getEndtime().substring(0, 10);
            }else{
                lastDate="终身";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        endtime.setText(lastDate);
        endtime.setOnLongClickListener(this);

        EditText bz=(EditText)findViewById(R.id.bz);
        bz.setText(getValue(car.getChepai()));

        LinearLayout ll=(LinearLayout)findViewById(R.id.item_imei);
        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                snOrSim(car.getSn(), car.getSim());
            }
        });
        // rl and key_rl are the SIM and SIM-password rows; the IoT branch below changes both.
        RelativeLayout rl=(RelativeLayout)findViewById(R.id.item_sim);
        LinearLayout key_rl=(LinearLayout)findViewById(R.id.item_simkey);

        // item_message, total, recharge and divide04 make up the message-count row, which is
        // revealed only in the IoT branch.
        LinearLayout item_message=(LinearLayout)findViewById(R.id.item_message);
        TextView total=(TextView)findViewById(R.id.message_total);
        ImageButton recharge=(ImageButton)findViewById(R.id.recharge);
        TextView divide04=(TextView)findViewById(R.id.divide04);

        //判断用户是否有充值权限
        userPermission=true;
        // A role of "2" without the bit of value 2 in the permission mask loses recharge rights.
        // For example, mask 5 (binary 101) gives 5&2=0, so false, while mask 6 gives 2, so it
        // stays true. Every other role keeps true.
        String roleId=mainApp.getRoleId();
        if("2".equals(roleId)&&(mainApp.getPermission()&2)!=2){  //角色为2且没有积分调用权限
            userPermission=false;
        }

        // IoT branch: runs only when the stored SIM is all digits and simvers is not "0"; the save
        // handler treats simvers "0" as an ordinary card.
        if(car.getSim().matches("\\d+")){
            String flag=car.getSim().substring(0,3);
            System.out.println("flag: "+flag);
            if(!"0".equals(car.getSimvers())){
                item_message.setVisibility(View.VISIBLE);

                divide04.setVisibility(View.VISIBLE);
                // simmsg must parse as an integer; -1 is shown as 0, so a stored -1 displays "0条".
                int sum=Integer.parseInt(car.getSimmsg());
                if(sum==-1){
                    sum=0;
                }
                total.setText(sum+"条");

                // With permission, this opens PayActivity with sn, sim and name and closes this
                // screen; without it, the user only gets the explanatory dialog.
                recharge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(userPermission){    //具有权限
                            Intent _intent=new Intent(DetailsActivity.this, PayActivity.class);
                            _intent.putExtra("sn", car.getSn());
                            _intent.putExtra("sim", car.getSim());
                            _intent.putExtra("name", car.gettName());
                            startActivity(_intent);
                            finish();
                        }else{
                            showChargeDialog();
                        }
                    }
                });

                RelativeLayout rl_expire=(RelativeLayout)findViewById(R.id.item_sim_expire);
                rl_expire.setVisibility(View.VISIBLE);

                TextView fenge=(TextView)findViewById(R.id.divide03);
                fenge.setVisibility(View.VISIBLE);

                TextView expire_date=(TextView)findViewById(R.id.expire_date);
                //免装卡显示终身，其余显示物联卡到期时间加一年
                if(!"GT03DS免装卡".equals(car.getModel())){
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date date;
                    try {
                        // wlexpire uses the same pattern. Adding one calendar year and keeping the
                        // first ten formatted characters shows the yyyy/MM/dd one year later. A
                        // parse failure leaves expire_date with its layout text.
                        date = sdf.parse(car.getWlexpire());
                        Calendar cal=Calendar.getInstance();
                        cal.setTime(date);
                        cal.add(Calendar.YEAR, 1);	//一年后
                        expire_date.setText(sdf.format(cal.getTime()).substring(0, 10));//显示10个字符的年月日
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    expire_date.setText("终身");
                }


                // IoT SIMs hide the password row.
                key_rl.setVisibility(View.GONE);
                if(!"4".equals(car.getSimvers())){	//simvers不为4时SIM卡一栏不可点击
                    rl.setEnabled(false);
                }

                TextView sim_txt=(TextView)findViewById(R.id.sim_txt);
                sim_txt.setText("物联卡号码:");

                // Changes sim_no's existing margin params in place, before the first layout of the
                // screen.
                ViewGroup.MarginLayoutParams p=(ViewGroup.MarginLayoutParams) sim_no.getLayoutParams();
                p.setMargins(10,8, 0, 8);

                TextView divide01=(TextView)findViewById(R.id.divide01);
                divide01.setVisibility(View.GONE);
            }
        }
        //点击SIM卡,弹出提示框拨打电话
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snOrSim(car.getSn(), car.getSim());
            }
        });

        // Checks the displayed text, which getValue may have turned into "暂无", so only an 11-digit
        // number starting with 1 enables SMS commands; numbers starting with 106 never match.
        if(sim_no.getText().toString().matches("^1\\d{10}$")){  //SIM卡号为手机号码时显示发送指令按钮
            final ImageButton button=(ImageButton)findViewById(R.id.mycall);
            //利用自定义Theme实现自定义样式的Dialog
            final Dialog myDialog=new Dialog(this, R.style.MyDialog);
            View view=getLayoutInflater().inflate(R.layout.send_order, null);
            myDialog.setContentView(view);
            TextView close_sleep=(TextView)myDialog.findViewById(R.id.close_sieep);	//关闭休眠
            TextView set_mytle=(TextView)myDialog.findViewById(R.id.set_mytel);   //设置管理员
            TextView close_vibration=(TextView)myDialog.findViewById(R.id.close_vibration);  //震动提醒
            TextView close_shake=(TextView)myDialog.findViewById(R.id.close_shake);  //关闭震动

            // The model checks below use the raw code in model, not newsmodel; models that are not
            // listed hide the send button, so the dialog can never be opened for them.
            Button button1=(Button)findViewById(R.id.sendmessage);
            button1.setVisibility(View.VISIBLE);
            
            //根据不同型号控制不同按钮的显示
           if("GT03A".equals(model)||"GT03C".equals(model)||"GT06N".equals(model)
           		||"GT02D".equals(model) ||"GT02D电动车".equals(model)){
          	  close_sleep.setVisibility(View.VISIBLE);
          	  set_mytle.setVisibility(View.VISIBLE);
          	  close_vibration.setVisibility(View.VISIBLE);
          	  close_shake.setVisibility(View.VISIBLE);
           }else if("908".equals(model)){  //908型号,需要控制两个关于震动的显示
        	   set_mytle.setVisibility(View.VISIBLE);
        	   close_vibration.setVisibility(View.VISIBLE);
        	   close_shake.setVisibility(View.VISIBLE);
           }else if("GT02A+".equals(model)){
        	   close_sleep.setVisibility(View.VISIBLE);
           }else if("GT03D".equals(model)){   //GT03D 只有两个按钮显示
        	   close_sleep.setVisibility(View.VISIBLE);
        	   close_sleep.setText("关闭深度休眠");
        	   set_mytle.setVisibility(View.VISIBLE);
           }else{
        	   findViewById(R.id.sendmessage).setVisibility(View.GONE);
           }

            // Each tap shows the dialog at 0.618 of the screen width (e.g. 1080 px gives 667 px).
            // It then binds the row listeners again with sim_no's text as it is at tap time, so an
            // edit made before tapping changes the target number.
            button1.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    myDialog.show();
                    WindowManager.LayoutParams wlp=myDialog.getWindow().getAttributes();
                    wlp.width=(int) (getResources().getDisplayMetrics().widthPixels*0.618);
                    myDialog.getWindow().setAttributes(wlp);
                    setOrderListener(sim_no.getText().toString(), myDialog);
                }
            });
        }


        //右侧保存按钮处理
        titleView.setRightBtnClickListener(new TitleView.OnRightClickListener() {
            @Override
            public void onClickListener(View arg0) {
                if("9".equals(mainApp.getRoleId())){  //体验账号不允许修改信息
                    Toast toast=Toast.makeText(DetailsActivity.this, "体验账户不能修改账户信息!", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 160);
                    toast.show();
                }else{
                    //读取输入的名称、SIM卡号、密码和备注
                    tname=((EditText)findViewById(R.id.device_name)).getText().toString();
                    String tsim=((EditText)findViewById(R.id.sim_no)).getText().toString();
                    String tsimpwd=((EditText)findViewById(R.id.sim_pwd)).getText().toString();
                    String chepai=((EditText)findViewById(R.id.bz)).getText().toString();

                    // checkNo turns the "暂无" placeholder back into "", so a field left untouched
                    // and empty is saved as an empty value, not as the placeholder text.
                    ttsim=checkNo(tsim);
                    ttsimpwd=checkNo(tsimpwd);
                    cchepai=checkNo(chepai);

                    //校验名称和sim卡号
                    if(!tname.matches("(?!-)(?!.*?_$)[a-zA-Z0-9_\\.\\-\u4E00-\u9FA5]{2,16}$")){
                        // Reached when the name is not 2 to 16 letters, digits, CJK characters,
                        // '_', '.' or '-', or when it starts with '-' or ends with '_'; e.g. "a",
                        // "-car" and "car_" all fail.
                        Toast.makeText(DetailsActivity.this, "您输入的名称格式有误，请重新输入!", Toast.LENGTH_SHORT).show();
                    }else if((!tsim.matches("^1\\d{10}$")&&!tsim.matches("^106\\d+$"))&&!"".equals(ttsim)){
                        // Reached when the raw text is neither 11 digits starting with 1 nor a
                        // number starting with 106, unless it maps to empty, so both "暂无" and ""
                        // pass as no SIM.
                        Toast.makeText(DetailsActivity.this, "您输入的sim卡号有误!", Toast.LENGTH_SHORT).show();
                    }else{
                        String flag=car.getSim().length()>=3?car.getSim().substring(0, 3):car.getSim();
                        if(!"0".equals(car.getSimvers())){	//原先就是物联卡
                            // An IoT SIM may be kept unchanged but not swapped for another number
                            // starting with 106.
                            if(!tsim.equals(car.getSim())&&tsim.startsWith("106")){
                                Toast.makeText(DetailsActivity.this, "不能修改为物联卡!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else{								//原先是非物联卡
                            // An ordinary SIM can never be changed to any number starting with
                            // 106.
                            if(tsim.length()>=3&&tsim.startsWith("106")){
                                Toast.makeText(DetailsActivity.this, "不能修改为物联卡!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // The network call runs off the main thread. The reply lands in so, and
                        // only a non-null reply posts message 1010 to baseHandler, which was
                        // created on the main thread. With a null reply nothing further happens
                        // and no toast is shown.
                        final String t_id=car.getT_id();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                so=WebService3.upTerInfo(t_id, tname, ttsim, ttsimpwd, cchepai);
                                if(so!=null){
                                    baseHandler.sendEmptyMessage(1010);
                                }
                            }
                        }).start();
                    }
                }
            }
        });

        //TitleView点击返回事件处理
        ImageButton back=(ImageButton)titleView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	        // Back returns to TrackMapActivity unless this screen was opened with the
            	        // extra "previous" set to "othertrack"; onBackPressed and resultEdit
            	        // follow the same rule.
            	        Intent mapit=new Intent(DetailsActivity.this,TrackMapActivity.class);
                        if ("othertrack".equals(getIntent().getStringExtra("previous"))) {
                            mapit=new Intent(DetailsActivity.this,OtherTrackActivity.class);
                        }
                        startActivity(mapit);
                        finish();
            }
        });
    }

    /**
     * onRestart and onResume only print; the screen's contents are not rebuilt when it comes back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("restart invoke!");
    }

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("resum invoke!");
	}

    /**
     * Informational dialog for users without recharge rights. It is 72% of the screen width (e.g.
     * 1080 px gives 777 px) and closes with back or its OK text, not with outside taps.
     */
    private void showChargeDialog(){
        View view=getLayoutInflater().inflate(R.layout.recharge, null);
        final Dialog myDialog=new Dialog(this, R.style.MyDialog);
        myDialog.setContentView(view);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        WindowManager.LayoutParams wl=myDialog.getWindow().getAttributes();
        int width=SystemUtil.getScreenWith(this);
        wl.width=(int) (width*0.72);
        myDialog.getWindow().setAttributes(wl);
        TextView ok=(TextView)myDialog.findViewById(R.id.charge_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }
    /**
     * sn和sim也可以复制的dialog
     * @param sn  sn号
     * @param sim_no 电话号码
     */
    public void snOrSim(final String sn,final String sim_no){
        // Shows a sheet at the bottom, as wide as the screen; width, gravity and animation are
        // applied to the window after show().
        final Dialog dialog=new Dialog(this, R.style.MyDialog);
        View view=View.inflate(this,R.layout.snorsim,null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        WindowManager.LayoutParams wm=dialog.getWindow().getAttributes();
        wm.width=SystemUtil.getScreenWith(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(wm);
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
        Button dial_tel=(Button)view.findViewById(R.id.dial_tel);
        dial_tel.setText("拨打:"+sim_no);
        // "anyType{}" and "" both mean no SIM; the dial button then shows a fixed text and is
        // disabled.
        if("anyType{}".equals(sim_no)||"".equals(sim_no)){
            dial_tel.setText("拨打:暂无SIM卡号");
            dial_tel.setEnabled(false);
        }

        //如果是物联卡,屏蔽拨打电话的功能
        if(car.getSim().matches("\\d+")){
            String flag=car.getSim().substring(0,3);
            System.out.println("flag: "+flag);
            // IoT SIMs hide the dial row, except simvers "4", the same value that keeps the SIM
            // row tappable in onCreate.
            if(!"0".equals(car.getSimvers())&&!"4".equals(car.getSimvers())){
                TextView divide02=(TextView)view.findViewById(R.id.divide02);
                divide02.setVisibility(View.GONE);
                dial_tel.setVisibility(View.GONE);
            }
        }

        dial_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Even when enabled, dialing only happens for an 11-digit number starting with 1;
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                if(sim_no.matches("^1\\d{10}$")){
                    Intent it=new Intent();
                    it.setAction("android.intent.action.DIAL");
                    it.setData(Uri.parse("tel:"+sim_no));
                    startActivity(it);
                }
            }
        });

        Button copy_imei=(Button)view.findViewById(R.id.copy_imei);
        copy_imei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Copies the SN passed in, not the SIM.
                ClipboardManager clipbord=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                clipbord.setText(sn);
                Toast.makeText(DetailsActivity.this, "已复制到剪贴板", Toast.LENGTH_LONG).show();
            }
        });

        Button cancel_snsim=(Button)view.findViewById(R.id.cancel_snsim);
        cancel_snsim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 对修改结果的处理
     */
    public void resultEdit(){
        // The reply is read as a status code: the first property, two SoapObjects deep. "1" means
        // saved, "2" means the device name is a duplicate, and anything else is reported as a
        // failure.
        SoapObject temp=(SoapObject)((SoapObject)so.getProperty(0)).getProperty(0);
        String flag=temp.getProperty(0).toString();
        if("1".equals(flag)){
            // An old value of "anyType{}" is compared as "", so an empty SIM saved again as empty
            // logs nothing.
            String sim=car.getSim();
            if("anyType{}".equals(sim)){
                sim="";
            }
            if(!sim.equals(ttsim)){
                final String contents="android修改设备sim[sn:"+car.getSn()+"]:"+car.getSim()+"->"+ttsim;
                // A SIM change also calls upChange for this SN next to the log entry; both run on
                // one background thread, and their results are not checked.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        WebService2.upChange(car.getSn(), 12);
                        WebService2.addinfophone(car.getVip_id(), contents, 17);
                    }
                }).start();
            }
            
            String simpwd=car.getSimpwd();
            if("anyType{}".equals(simpwd)){
                simpwd="";
            }
            // Each other changed field gets its own log entry through addLog, one thread per
            // entry.
            if(!simpwd.equals(ttsimpwd)){
                final String contents="android修改设备simpwd[sn:"+car.getSn()+"]:"+checkNo(car.getSimpwd())+"->"+ttsimpwd;
                addLog(car, contents);
            }
            // The name is compared as stored, with no placeholder mapping.
            if(!car.gettName().equals(tname)){
                final String contents="android修改设备tname[sn:"+car.getSn()+"]:"+car.gettName()+"->"+tname;
                addLog(car, contents);
            }
            String chepai=car.getChepai();
            if("anyType{}".equals(chepai)){
                chepai="";
            }
            if(!chepai.equals(cchepai)){
                final String contents="android修改设备chepai[sn:"+car.getSn()+"]:"+checkNo(car.getChepai())+"->"+cchepai;
                addLog(car, contents);
            }
            // Writes the new values into the shared Car, so the map screen opened next sees them;
            // car was taken from, or added to, this same list in onCreate.
            Car myCar=(Car)mainApp.getNewList().get(0);
            myCar.settName(tname);
            myCar.setSim(ttsim);
            myCar.setSimpwd(ttsimpwd);
            myCar.setChepai(cchepai);
            Toast.makeText(DetailsActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            Intent _intent=new Intent(this,TrackMapActivity.class);
            if("othertrack".equals(getIntent().getStringExtra("previous"))){
                _intent=new Intent(this, OtherTrackActivity.class);
            }
            startActivity(_intent);
            finish();

        }else if("2".equals(flag)){
            Toast.makeText(DetailsActivity.this, "终端名重复", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(DetailsActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 添加日志信息
     * @param car
     * @param contents
     */
    private void addLog(final Car car,final String contents) {
        // Fire-and-forget: the log call's result is not checked and failures are not reported.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebService2.addinfophone(car.getVip_id(), contents, 17);
            }
        }).start();
    }

    /**
     * Maps "", null, "anyType{}" and "null" to "暂无"; e.g. getValue("anyType{}") returns "暂无" and
     * getValue("123") returns "123". checkNo reverses only the "暂无" case.
     */
    private String getValue(String value){
        return "".equals(value)||value==null||"anyType{}".equals(value)||"null".equals(value)?"暂无":value;
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(this,TrackMapActivity.class);
        if ("othertrack".equals(getIntent().getStringExtra("previous"))) {
            intent=new Intent(this,OtherTrackActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Registered only on TextViews in onCreate, so the cast holds; returning true consumes the
     * long press.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onLongClick(View arg0) {
        ClipboardManager clipbord=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        clipbord.setText(((TextView)arg0).getText().toString());
        Toast.makeText(DetailsActivity.this, "已复制到剪贴板", Toast.LENGTH_LONG).show();
        return true;
    }

    /**
     * For example, checkNo("暂无") returns "", while checkNo("anyType{}") stays "anyType{}".
     */
    private String checkNo(String item){
        return "暂无".equals(item)?"":item;
    }

    /**
     * Binds the four rows of the command dialog. Each row dismisses it and opens the SMS app
     * addressed to tel with a prefilled body, leaving the sending to the user.
     */
    private void setOrderListener(final String tel,final Dialog dialog){
        // Index 0 is the sleep row's default body, 3 its body for GT02A+ and 4 its body for GT03D;
        // 1 and 2 belong to the two vibration rows.
        final String[] order={"Sleep,0#","Vibration,1,3#","Vibration,0,3#","SLEEP,666666,0#","SZCS,123456,VIBL=1"};
        final String model=car.getModel();
        //给dialog上的控件设置监听
        TextView close_sleep=(TextView)dialog.findViewById(R.id.close_sieep);	//关闭休眠
        TextView set_mytle=(TextView)dialog.findViewById(R.id.set_mytel);   //设置管理员
        TextView open_shake=(TextView)dialog.findViewById(R.id.close_vibration);  //震动提醒
        TextView close_shake=(TextView)dialog.findViewById(R.id.close_shake);  //关闭震动
        close_sleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent _intent=new Intent(Intent.ACTION_SENDTO);
                _intent.setData(Uri.parse("smsto:"+tel));
                // A later putExtra with the same key replaces the earlier one, so the model check
                // below decides the body.
                _intent.putExtra("sms_body", order[0]);
                _intent.putExtra("sms_body", order[0]);
                if("GT02A+".equals(model)){
                    _intent.putExtra("sms_body", order[3]);
                }else if("GT03D".equals(model)){
                	 _intent.putExtra("sms_body", order[4]);
                }else{
                	 _intent.putExtra("sms_body", order[0]);
                }
                startActivity(_intent);
            }
        });
        set_mytle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Second dialog, 70% of the screen width, collects the number to register before
                // the command is built.
                final Dialog dg=new Dialog(DetailsActivity.this,R.style.MyDialog);
                View view=getLayoutInflater().inflate(R.layout.owner_tel, null);
                dg.setContentView(view);
                dg.show();
                WindowManager.LayoutParams wlp=dg.getWindow().getAttributes();
                wlp.width=(int) (getResources().getDisplayMetrics().widthPixels*0.7);
                dg.getWindow().setAttributes(wlp);
                dg.setCancelable(false);
                dg.setCanceledOnTouchOutside(true);
                Button btn=(Button)dg.findViewById(R.id.setting_tel);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String telphone=((EditText)dg.findViewById(R.id.write_tel)).getText().toString();
                        // Only an 11-digit number starting with 1 is accepted. GT03D gets the SZMM
                        // form and every other model the Center form, each with the number
                        // appended.
                        if(!telphone.matches("^1\\d{10}$")){
                            Toast.makeText(DetailsActivity.this, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
                        }else{
                            dg.dismiss();
                            String telOrder;
                            if("GT03D".equals(model)){
                            	telOrder="SZMM,123456,123456,"+telphone;
                            }else{
                            	telOrder="Center,a,"+telphone+"#";
                            }
                            Intent _intent=new Intent(Intent.ACTION_SENDTO);
                            _intent.setData(Uri.parse("smsto:"+tel));
                            _intent.putExtra("sms_body", telOrder);
                            startActivity(_intent);
                        }
                    }
                });
            }
        });
        // The two vibration rows send fixed bodies 1 and 2 whatever the model.
        open_shake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 dialog.dismiss();
				 Intent _intent=new Intent(Intent.ACTION_SENDTO);
                 _intent.setData(Uri.parse("smsto:"+tel));
                 _intent.putExtra("sms_body", order[1]);
                 startActivity(_intent);
			}
		});
        close_shake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 dialog.dismiss();
				 Intent _intent=new Intent(Intent.ACTION_SENDTO);
                 _intent.setData(Uri.parse("smsto:"+tel));
                 _intent.putExtra("sms_body", order[2]);
                 startActivity(_intent);
			}
		});
    }
}
