/*
 * Custom MultiDex application that keeps itself in a static field and holds the login session and
 * the terminal lists shared between screens. onCreate runs the startup steps in a fixed order:
 * record the instance, try the instrumentation hook, create the map manager, create and register
 * the WeChat API object, then initialize the Baidu map SDK. Other code reads the shared state
 * through getInstance and the getters, so nothing here is filled until onCreate and the setters
 * have run.
 */
package com.prisafen.baidumap.application;

import androidx.multidex.MultiDexApplication;

import android.content.Context;

import com.prisafen.baidumap.model.Car;

import com.baidu.lbsapi.BMapManager;
import com.baidu.mapapi.SDKInitializer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App入口
 */
public class MainApplication extends MultiDexApplication {

    public BMapManager mapManager = null;
    private IWXAPI wxApi;
    /**
     * Set in onCreate, so getInstance returns null before the application object has been created.
     */
    private static MainApplication instance;

    // session state of the older screens (SOAP login and terminal lists)
    private String userName = "";
    private String userID = "";
    private String roleId = "";
    private String md5pwd = "";
    private int permission;
    private List<Car> carList;
    private List<Car> newList;
    private HashMap<Integer, Boolean> hashMap;
    /**
     * Final and created empty, so getContextList never returns null; callers add and remove
     * entries on this same list themselves.
     */
    private final ArrayList<Context> contextList = new ArrayList<Context>();

    public static MainApplication getInstance() {
        return instance;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getMd5pwd() {
        return md5pwd;
    }

    public void setMd5pwd(String md5pwd) {
        this.md5pwd = md5pwd;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    /** The account's terminals as last loaded. */
    public List<Car> getCarList() {
        return carList;
    }

    public void setCarList(List<Car> carList) {
        this.carList = carList;
    }

    /** The terminals chosen on the list: the first one is tracked, all are monitored. */
    public List<Car> getNewList() {
        return newList;
    }

    public void setNewList(List<Car> newList) {
        this.newList = newList;
    }

    public void setHashMap(HashMap<Integer, Boolean> hashMap) {
        this.hashMap = hashMap;
    }

    /** Screens and services to end when the user quits from the terminal list. */
    public ArrayList<Context> getContextList() {
        return contextList;
    }

    public IWXAPI getMsgApi() {
        return wxApi;
    }

    /**
     * Creates the manager only while the field is null, so repeated calls keep the first instance
     * and the first context passed in.
     */
    public void initEngineManager(Context context) {
        if (mapManager == null) {
            mapManager = new BMapManager(context);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A failing hook is only printed, so startup still goes on to the map and WeChat setup.
        try{
            app.core.common.util.InstrumentationHook.hookInstrumentation();
        }catch(Exception e){
            e.printStackTrace();
        }
        initEngineManager(this);
        // getMsgApi returns null until this line has run.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        SDKInitializer.initialize(getApplicationContext());
    }
}
