/*
 * Supplies info windows for trip-playback markers in the map. A marker's title is parsed as an
 * index into one of two point lists; the two setters keep only one list active at a time. Titles
 * that are not all digits, and indices beyond the active list, get no custom window. Missing
 * addresses show loading text or nothing, depending on the point type.
 */
package app.core.common.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.HistoryPoint;
import com.prisafen.baidumap.model.LocationPoint;
import com.prisafen.baidumap.ui.activity.HistoryActivity;

import java.util.List;

/**
 * 轨迹回放中停留点、基站点等标记的信息窗口。标记的 title 是点在列表中的索引：
 * 普通设备为 setStayDots 的点，宠物类设备为 setPetDots 的轨迹点
 */
public class StayInfoWindowAdapter implements AMap.InfoWindowAdapter {

    private HistoryActivity activity;
    private List<LocationPoint> stayDots;
    private List<HistoryPoint> petDots;

    public StayInfoWindowAdapter(HistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Setting one list clears the other, so lookups never mix regular and pet points.
     */
    public void setStayDots(List<LocationPoint> stayDots) {
        this.stayDots = stayDots;
        this.petDots = null;
    }

    public void setPetDots(List<HistoryPoint> petDots) {
        this.petDots = petDots;
        this.stayDots = null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        String title = marker.getTitle();
        // Markers whose title is null or has any non-digit character get no custom window.
        if (title == null || !title.matches("\\d+")) {
            return null;
        }
        int index = Integer.parseInt(title);
        View view = View.inflate(activity, R.layout.item_stay_info_window, null);
        TextView typeText = view.findViewById(R.id.tv_stay_type);
        TextView timeText = view.findViewById(R.id.tv_stay_time);
        TextView addressText = view.findViewById(R.id.tv_stay_address);
        String address;
        // 只有停留点、基站点（及宠物设备的点）在点击时获取地址
        boolean fetched = true;
        // The bounds check covers titles left over from an earlier list that is shorter than the
        // current one.
        if (stayDots != null && index < stayDots.size()) {
            LocationPoint dot = stayDots.get(index);
            typeText.setText(dot.getType());
            if ("停留点".equals(dot.getType())) {
                // The stay time is in minutes: 135 shows "停留2时15分".
                long minutes = dot.getStayTime();
                timeText.setText(dot.getGpsStartTime() + " 至 " + dot.getGpsEndTime()
                        + "\n停留" + minutes / 60 + "时" + minutes % 60 + "分");
            } else {
                timeText.setText(dot.getGpsStartTime());
            }
            address = dot.getAddress();
            // Other regular point types show an empty address rather than the loading text.
            fetched = "停留点".equals(dot.getType()) || "基站定位".equals(dot.getType());
        } else if (petDots != null && index < petDots.size()) {
            HistoryPoint dot = petDots.get(index);
            typeText.setText(dot.getType());
            timeText.setText(dot.getGpstime());
            address = dot.getAddress();
        } else {
            return null;
        }
        // Pet points keep fetched true, so a pet point without an address always shows the loading
        // text.
        addressText.setText(address != null && !address.isEmpty() ? address : fetched ? "正在获取地址..." : "");
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
