package app.core.common.util;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.model.DeviceDetail;
import com.prisafen.baidumap.model.TerminalResultDatas;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** View and command helpers of the map screens' car info bar and battery (H7) panel. */
public class DeviceViewUtils {

    private static OkHttpClient client;

    /** The car's state text; offline grey, alarm red, others green. */
    public static void setCarState(TextView view, TerminalResultDatas data) {
        String state = data.getCarstate() == null ? "" : data.getCarstate();
        view.setText(state);
        if (state.contains("离线")) {
            view.setTextColor(Color.GRAY);
        } else if (state.contains("报警")) {
            view.setTextColor(Color.RED);
        } else {
            view.setTextColor(Color.parseColor("#2E7D32"));
        }
    }

    /** Shows the battery panel from its top each time new status data arrives. */
    public static void initBottomViewForH7(NestedScrollView panel, DeviceDetail data) {
        panel.setVisibility(View.VISIBLE);
        panel.scrollTo(0, 0);
    }

    /**
     * Tells the platform that the battery panel of the device opened ("0") or closed ("1"); the
     * reply is ignored.
     */
    public static void sendFocusH7(String sn, String type) {
        JSONObject obj = new JSONObject();
        obj.put("sn", sn);
        obj.put("type", type);
        obj.put("issend", "0");
        obj.put("jm", SystemUtils.secretStr(sn));
        if (client == null) {
            client = new OkHttpClient();
        }
        Request request = new Request.Builder().url("http://api.tracker.example/Command/focusH7")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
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
