package app.core.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Helpers shared by the screens: the request signature, sizes, times, versions and coordinates.
 */
public class SystemUtils {

    /** The signing salt, the same literal as net/WebService2 and net/WebService3 append. */
    private static final String SALT = "YOUR_SIGNING_SALT";
    /** Times the server sends, in its own zone (China, UTC+8). */
    private static final String TIME_PATTERN = "yyyy/MM/dd HH:mm:ss";
    private static final String SERVER_ZONE = "GMT+08:00";
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double EARTH_RADIUS_KM = 6378.137;
    private static OkHttpClient logClient;

    /** The jm signature of one value: upper-case hex SHA-1 of value + "&" + salt. */
    public static String secretStr(String value) {
        return SHA1(value + "&" + SALT).toUpperCase(Locale.ROOT);
    }

    /** Lower-case hex SHA-1 of the text (UTF-8). */
    public static String SHA1(String text) {
        return hex(digest("SHA-1", text));
    }

    /** Lower-case hex MD5 of the text; callers upper-case it for passwords. */
    public static String MD5(String text) {
        return hex(digest("MD5", text));
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Two digits for a date or time field: 5 gives "05". */
    public static String pad(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * The drawable name of a car image file the server names (carimggz, e.g. "101.png"): the file
     * name without its extension, lower-case, other characters as '_', and "img_" before a name
     * that does not start with a letter ("101.png" gives "img_101").
     */
    public static String convertImage2map(String image) {
        if (image == null) {
            return "";
        }
        String name = image.substring(image.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        name = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
        if (name.isEmpty() || name.charAt(0) < 'a' || name.charAt(0) > 'z') {
            name = "img_" + name;
        }
        return name;
    }

    /** Minutes from start to end, both in the server's "yyyy/MM/dd HH:mm:ss" form. */
    public static long diffTime(String end, String start) throws ParseException {
        return diffTime(end, start, new SimpleDateFormat(TIME_PATTERN, Locale.ROOT));
    }

    /** Minutes from start to end, both read with the given format. */
    public static long diffTime(String end, String start, DateFormat format) throws ParseException {
        long millis = format.parse(end).getTime() - format.parse(start).getTime();
        return millis / 60000;
    }

    /** A server time (UTC+8) shown in this device's time zone; text that is no such time stays. */
    public static String setTimeFromTimezone(String serverTime) {
        if (serverTime == null) {
            return "";
        }
        SimpleDateFormat in = new SimpleDateFormat(TIME_PATTERN, Locale.ROOT);
        in.setTimeZone(TimeZone.getTimeZone(SERVER_ZONE));
        try {
            Date date = in.parse(serverTime);
            SimpleDateFormat out = new SimpleDateFormat(TIME_PATTERN, Locale.ROOT);
            out.setTimeZone(TimeZone.getDefault());
            return out.format(date);
        } catch (ParseException e) {
            return serverTime;
        }
    }

    /** Bearing in degrees (0 north, clockwise) from point a to point b. */
    public static double getAngle1(double latA, double lonA, double latB, double lonB) {
        double la = Math.toRadians(latA);
        double lb = Math.toRadians(latB);
        double dl = Math.toRadians(lonB - lonA);
        double y = Math.sin(dl) * Math.cos(lb);
        double x = Math.cos(la) * Math.sin(lb) - Math.sin(la) * Math.cos(lb) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** AMap (GCJ-02) to Baidu (BD-09); returns {latitude, longitude}. */
    public static double[] gaoDeToBaidu(double lon, double lat) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** Baidu (BD-09) to AMap (GCJ-02); returns {longitude, latitude}. */
    public static double[] bdToGaoDe(double lat, double lon) {
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.cos(theta), z * Math.sin(theta)};
    }

    /** Great-circle distance in kilometres between two map points. */
    public static double getDistance51Map(LatLng a, LatLng b) {
        double la = Math.toRadians(a.latitude);
        double lb = Math.toRadians(b.latitude);
        double dLat = lb - la;
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(la) * Math.cos(lb) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(h));
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The first IPv4 address of this device that is not a loopback one, or "" when none. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** True when this app's process is not in the foreground. */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** This app's version code, as text. */
    public static String getCurrentVer(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** The version name of the given package installed here, "" when it is not installed. */
    public static String checkLocalVer(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Sends one line to the platform's client log (/Information/clientLog); the reply is ignored. */
    public static void clientLog(String vipId, String contents) {
        JSONObject obj = new JSONObject();
        obj.put("vip_id", vipId);
        obj.put("contents", contents);
        obj.put("types", "android");
        obj.put("jm", secretStr(vipId));
        if (logClient == null) {
            logClient = new OkHttpClient();
        }
        Request request = new Request.Builder().url("http://api.tracker.example/Information/clientLog")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString()))
                .build();
        logClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
