/*
 * Lists recharge records. Each row shows the type label from typeName, the device number, the
 * price with a currency unit, and the time. No view holder is used, so every bind looks up the
 * four text views again.
 */
package app.core.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.RechargeRecord;

import java.util.List;

/**
 * 交易记录：交易类型（1 物联卡 2 平台 3 短信 4 保险）、设备号、金额、时间
 */
public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private List<RechargeRecord> records;

    public HistoryAdapter(Context context, List<RechargeRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // The record list must not be null; unlike the grid adapter, there is no null check here.
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_recharge_record, null);
        }
        RechargeRecord record = records.get(position);
        ((TextView) convertView.findViewById(R.id.tv_record_type)).setText(typeName(record.getTypes()));
        ((TextView) convertView.findViewById(R.id.tv_record_sn)).setText(record.getSn());
        ((TextView) convertView.findViewById(R.id.tv_record_price)).setText(record.getPrice() + "元");
        ((TextView) convertView.findViewById(R.id.tv_record_time)).setText(record.getAddtime());
        return convertView;
    }

    /**
     * Codes "1" to "4" map to fixed labels. Any other code is returned unchanged, so a "5" row
     * shows "5".
     */
    private static String typeName(String types) {
        if ("1".equals(types)) {
            return "物联卡续费";
        } else if ("2".equals(types)) {
            return "平台续费";
        } else if ("3".equals(types)) {
            return "短信充值";
        } else if ("4".equals(types)) {
            return "保险";
        }
        return types;
    }
}
