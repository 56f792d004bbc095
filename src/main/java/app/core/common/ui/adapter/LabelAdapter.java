/*
 * Builds a chart legend: one row per LegendItem, a color swatch beside its text.
 */
package app.core.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.LegendItem;

import java.util.List;

/**
 * 图表图例：色块加名称
 */
public class LabelAdapter extends BaseAdapter {

    private Context context;
    private List<LegendItem> labels;

    public LabelAdapter(Context context, List<LegendItem> labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // The label list must be non-null.
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_label_legend, null);
        }
        LegendItem label = labels.get(position);
        // setBackgroundColor takes a packed ARGB value, so getColor must return a color int, not a
        // color resource id.
        convertView.findViewById(R.id.view_label_color).setBackgroundColor(label.getColor());
        ((TextView) convertView.findViewById(R.id.tv_label_text)).setText(label.getText());
        return convertView;
    }
}
