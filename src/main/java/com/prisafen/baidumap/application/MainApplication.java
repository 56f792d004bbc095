package com.prisafen.baidumap.application;

import androidx.multidex.MultiDexApplication;

import android.content.Context;

import com.baidu.lbsapi.BMapManager;
import com.baidu.mapapi.SDKInitializer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * App入口
 */
public class MainApplication extends MultiDexApplication {

    public BMapManager mapManager = null;
    private IWXAPI wxApi;

    public IWXAPI getMsgApi() {
        return wxApi;
    }

    /**
     * Creates the map manager on the first call only. Later calls keep the first instance and
     * ignore their context.
     */
    public void initEngineManager(Context context) {
        if (mapManager == null) {
            mapManager = new BMapManager(context);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Any exception thrown here is printed, and startup goes on.
        try{
            app.core.common.util.InstrumentationHook.hookInstrumentation();
        }catch(Exception e){
            e.printStackTrace();
        }
        initEngineManager(this);
        // registerApp needs wxApi, so it must come after createWXAPI. Both calls use the same app
        // id.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        SDKInitializer.initialize(getApplicationContext());
    }
}
