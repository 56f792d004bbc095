/*
 * Background service that starts one feedback poll for each command intent and records the device
 * state once the command is confirmed. onStartCommand reads the device and order extras, stores
 * the state extra and schedules a FeedbackPollTask on its own timer every 6000 ms. The poll
 * callbacks call changeState, which maps the order to state codes and posts them through
 * updateState and, for the ZDKQ and ZDGB orders, updateCarId as well. ToastHandler, created in
 * onCreate, receives the result messages that the callbacks post.
 */
package com.prisafen.baidumap.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Timer;

import okhttp3.Call;
import okhttp3.MediaType;

public class OrderService extends Service {
    /**
     * Holds only the state extra of the latest start; each poll task copies it when it is created.
     */
    String orderState;
    ToastHandler handler;

    public OrderService(String name) {
    }
    public OrderService(){

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getSharedPreferences("gpsorder", Context.MODE_PRIVATE);
        // Created in onCreate on the main thread, so messages posted from timer threads are
        // handled there.
        handler = new ToastHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, as on a system restart, starts no poll.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        final String cname = intent.getStringExtra("cname");
        final String sn = intent.getStringExtra("sn");
        final String order = intent.getStringExtra("order");
        final String tname = intent.getStringExtra("tname");
        final String model = intent.getStringExtra("model");
        orderState = intent.getStringExtra("state");
        // Each command gets its own timer, which the poll callback cancels when polling ends.
        final Timer timer = new Timer();
        // poll the command feedback periodically until it is answered or given up
        timer.schedule(new FeedbackPollTask(this, sn, cname, timer, tname, order, model), DELAY_TIME, DELAY_TIME);
        return super.onStartCommand(intent, flags, startId);
    }

	/**
	 * Used in milliseconds as both the first delay and the period.
	 */
	private static final int DELAY_TIME = 6000;
    class ToastHandler extends Handler {
        Context context;

        public ToastHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 60300 and 60400 from the feedback callback break without showing anything;
            // only 90600 shows its text as a long toast.
            switch (msg.what) {
                case 60300:
                case 60400:
                    break;
                case 90600:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * Maps a confirmed order to state codes and sends them; an order with no match sends nothing.
     * The oil and power orders put the code in par with an empty name. The vibration and listener
     * orders put the code in name, and setting vibration also passes paramC as par.
     */
    public void changeState(String model,String order, String sn, String paramC) {
        System.out.println("paramC:"+paramC);
        
        if ("断油".equals(order)) {
            String paraD = "YLDY";
            updateState(sn,paraD,"");
        } else if ("恢复油路".equals(order)) {
            String paraD = "YLHF";
            updateState(sn,paraD,"");
        } else if ("断电报警关闭".equals(order)) {
            String paraD = "DDGB";
            updateState(sn,paraD,"");
        } else if ("断电报警".equals(order)) {
            String paraD = "DDKQ";
            updateState(sn,paraD,"");
        } else if ("震动报警设置".equals(order)) {
            String paraD = "ZDKQ";
            updateState(sn,paramC,paraD);
            updateCarId(sn,paramC,paraD);
        } else if ("震动报警关闭".equals(order)) {
            String paraD = "ZDGB";
            updateState(sn,"",paraD);
            updateCarId(sn,"",paraD);
        } else if ("listeneropen".equals(order)) {
            String paraD = "JTMSTWO";
            updateState(sn,"",paraD);
        } else if ("listenerclose".equals(order)) {
            String paraD = "JTGB";
            updateState(sn,"",paraD);
        } 
        // Checked separately from the chain above. paramC must be non-null here; only its part
        // before the first '#' is sent as name, so "2#30" sends name 2 with par GZ.
        if("H1".equals(model)&&"工作模式设置".equals(order)){
            String paraD = "GZ";
            updateState(sn,paraD,paramC.split("#")[0]);
        }
    }
    /**
     * Posts sn, name, par and a jm derived from sn to commUpCarID; the reply and any error lead to
     * no action.
     */
    public void updateCarId(String sn,String par,String name){
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("sn", sn);
        jsonobject.put("name",name);
        jsonobject.put("par", par);
        String jm = SystemUtils.secretStr(sn);
        jsonobject.put("jm", jm);
        System.out.println("exe carid:" + JSON.toJSONString(jsonobject));
        OkHttpUtils.postString().url("http://tracker.example/Command/commUpCarID")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).content(JSON.toJSONString(jsonobject)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
    }
    /**
     * Same request shape as updateCarId, sent to commUpStat; the reply and any error lead to no
     * action.
     */
    public void updateState(String sn,String par,String name){
        System.out.println("paraD:"+name);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sn", sn);
        jsonObject.put("name", name);
        jsonObject.put("par", par);
        String jm = SystemUtils.secretStr(sn);
        jsonObject.put("jm", jm);
        System.out.println("exe state:" + JSON.toJSONString(jsonObject));
        OkHttpUtils.postString().url("http://tracker.example/Command/commUpStat").mediaType(MediaType.parse("application/json; charset=utf-8")).
                content(JSON.toJSONString(jsonObject)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
    }
}
