/*
 * Lists trip sections, one row per HistoryItem, showing its start and end time after fixed labels.
 * A null list gives an empty list.
 */
package app.core.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.HistoryItem;

import java.util.List;

/**
 * 行程列表：每段行程的开始与结束时间
 */
public class HistoryAdapter2 extends BaseAdapter {

    private Context context;
    private List<HistoryItem> sections;

    public HistoryAdapter2(Context context, List<HistoryItem> sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public int getCount() {
        // Null means no sections loaded yet; the list shows empty.
        return sections == null ? 0 : sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_history_section, null);
        }
        // Each time is prefixed with its label, so a start time "08:00" shows as "开始：08:00".
        HistoryItem item = sections.get(position);
        ((TextView) convertView.findViewById(R.id.tv_section_start)).setText("开始：" + item.getSTime());
        ((TextView) convertView.findViewById(R.id.tv_section_end)).setText("结束：" + item.getETime());
        return convertView;
    }
}
