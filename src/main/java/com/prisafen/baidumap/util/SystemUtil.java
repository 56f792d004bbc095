package com.prisafen.baidumap.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import app.core.common.util.SystemUtils;
import com.prisafen.baidumap.application.MainApplication;
import com.prisafen.baidumap.model.Car;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers of the older screens: messages, the SOAP signature's SHA-1, times between this device's
 * zone and the server's (UTC+8), and the selected terminal kept in a file.
 */
public class SystemUtil {

    private static final String SERVER_ZONE = "GMT+08:00";
    private static final String CAR_FILE = "selected_car";

    public SystemUtil(Context context) {
    }

    public static String jdkSha1(String text) {
        return SystemUtils.SHA1(text);
    }

    public static String pad(int value) {
        return SystemUtils.pad(value);
    }

    /** A local time ("yyyy-MM-dd HH:mm:ss", or the format given) as the same text in the server's zone. */
    public static String getTimeFromTimezone(String localTime, SimpleDateFormat format) {
        return convertZone(localTime, format, TimeZone.getDefault(), TimeZone.getTimeZone(SERVER_ZONE));
    }

    /** A server time ("yyyy/MM/dd HH:mm:ss", or the format given) in this device's zone. */
    public static String setTimeFromTimezone(String serverTime, SimpleDateFormat format) {
        if (format == null) {
            return SystemUtils.setTimeFromTimezone(serverTime);
        }
        return convertZone(serverTime, format, TimeZone.getTimeZone(SERVER_ZONE), TimeZone.getDefault());
    }

    private static String convertZone(String time, SimpleDateFormat format, TimeZone from, TimeZone to) {
        String pattern = format == null ? "yyyy-MM-dd HH:mm:ss" : format.toPattern();
        try {
            SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.ROOT);
            in.setTimeZone(from);
            SimpleDateFormat out = new SimpleDateFormat(pattern, Locale.ROOT);
            out.setTimeZone(to);
            return out.format(in.parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    /** A server time "yyyy/MM/dd HH:mm:ss" in milliseconds. */
    public static long convertTime(String serverTime) throws Exception {
        SimpleDateFormat in = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT);
        in.setTimeZone(TimeZone.getTimeZone(SERVER_ZONE));
        return in.parse(serverTime).getTime();
    }

    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(String text) {
        Toast.makeText(MainApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    /** 0: the terminal has no position yet; 1: its position comes from a base station. */
    public static void showInfoDialog(Context context, int type) {
        String message = type == 0 ? "设备尚未定位,请将设备移至室外开阔处" : "当前为基站定位,位置可能有较大偏差";
        new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
    }

    /** Keeps the terminal chosen last, for the track screens to read when the session is gone. */
    public static void saveCar(Context context, Car car) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), CAR_FILE)))) {
            out.writeObject(car);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Car readCar(Context context) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), CAR_FILE)))) {
            return (Car) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
