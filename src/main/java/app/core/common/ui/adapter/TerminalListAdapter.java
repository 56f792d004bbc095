/*
 * Lists tracking terminals with name, number and model, state, fix time and a follow button. The
 * button's text and color come from the terminal's focus field. A tap on the button goes to the
 * registered OnFocusClickListener as a row position.
 */
package app.core.common.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerminalResultDatas;

import java.util.List;

/**
 * 终端列表：名称、IMEI/型号、状态、定位时间，以及关注按钮
 */
public class TerminalListAdapter extends BaseAdapter {

    private Context context;
    private List<TerminalResultDatas> terminals;
    /**
     * Optional; until setFocusClickListener is called, taps on the button are ignored.
     */
    private OnFocusClickListener focusClickListener;

    public TerminalListAdapter(Context context, List<TerminalResultDatas> terminals) {
        this.context = context;
        this.terminals = terminals;
    }

    public void setFocusClickListener(OnFocusClickListener focusClickListener) {
        this.focusClickListener = focusClickListener;
    }

    @Override
    public int getCount() {
        return terminals.size();
    }

    @Override
    public Object getItem(int position) {
        return terminals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_terminal_list, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.tv_terminal_name);
            holder.sn = convertView.findViewById(R.id.tv_terminal_sn);
            holder.state = convertView.findViewById(R.id.tv_terminal_state);
            holder.time = convertView.findViewById(R.id.tv_terminal_time);
            holder.focus = convertView.findViewById(R.id.tv_terminal_focus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TerminalResultDatas terminal = terminals.get(position);
        holder.name.setText(terminal.getTname());
        // Number and model are joined by two spaces on one line.
        holder.sn.setText(terminal.getSn() + "  " + terminal.getModel());
        holder.state.setText(terminal.getCarstate());
        holder.time.setText(terminal.getGpstime());
        // Only the string "1" counts as followed; any other value, including null, shows "关注".
        boolean focused = "1".equals(terminal.getFocus());
        holder.focus.setText(focused ? "已关注" : "关注");
        holder.focus.setTextColor(focused ? Color.parseColor("#FF9800") : Color.parseColor("#1E88E5"));
        // Set again on each bind so the captured position matches the row, even when the view is
        // recycled.
        holder.focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (focusClickListener != null) {
                    focusClickListener.onDoClick(position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView sn;
        TextView state;
        TextView time;
        TextView focus;
    }

    /**
     * 点击关注/取消关注，position 为列表中的索引
     */
    public interface OnFocusClickListener {
        /**
         * The listener receives only the position, so it must index the same list given to the
         * adapter.
         */
        void onDoClick(int position);
    }
}
