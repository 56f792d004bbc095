/*
 * Fills a grid with one cell per battery voltage string. Each cell shows its 1-based number and
 * the voltage, and is colored by the matching entry of a second, parallel list of balance flags.
 * Both lists are replaced together through setBatterys.
 */
package app.core.common.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisafen.baidumap.R;

import java.util.List;

/**
 * 电池面板的单体电池格子：序号、电压；正在均衡（transformBalance 对应项为 "1"）的格子标橙色
 */
public class BatteryGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> batterys;
    private List<String> transformBalance;

    public BatteryGridAdapter(Context context, List<String> batterys, List<String> transformBalance) {
        this.context = context;
        this.batterys = batterys;
        this.transformBalance = transformBalance;
    }

    /**
     * Only swaps the lists; the caller must call notifyDataSetChanged for the grid to redraw.
     */
    public void setBatterys(List<String> batterys, List<String> transformBalance) {
        this.batterys = batterys;
        this.transformBalance = transformBalance;
    }

    @Override
    public int getCount() {
        // A null voltage list gives an empty grid instead of an exception.
        return batterys == null ? 0 : batterys.size();
    }

    @Override
    public Object getItem(int position) {
        return batterys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_battery_grid, null);
        }
        TextView index = convertView.findViewById(R.id.tv_battery_index);
        TextView value = convertView.findViewById(R.id.tv_battery_value);
        // Positions are 0-based and labels are 1-based: position 0 shows "1".
        index.setText(String.valueOf(position + 1));
        value.setText(batterys.get(position));
        // The flag list may be null or shorter than the voltage list. With 16 voltages and 8
        // flags, cells 9 to 16 never count as balancing.
        boolean balancing = transformBalance != null && position < transformBalance.size()
                && "1".equals(transformBalance.get(position));
        // The color is set on every bind because a recycled cell keeps the color of the row it
        // showed last.
        convertView.setBackgroundColor(balancing ? Color.parseColor("#FFB74D") : Color.parseColor("#E3F2FD"));
        return convertView;
    }
}
