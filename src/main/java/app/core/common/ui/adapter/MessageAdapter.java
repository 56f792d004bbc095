/*
 * Binds alarm messages to rows and routes their gestures back to MessageActivity. Whether a row is
 * in edit mode comes from each message's own flag. In edit mode a tap toggles the row's position
 * in mapSelect. Otherwise a tap opens AddressActivity when the message has coordinates, and the
 * delete button calls goDeleteOne. A long press always calls delectMessage.
 */
package app.core.common.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.MessageResultDatas;
import com.prisafen.baidumap.ui.activity.AddressActivity;
import com.prisafen.baidumap.ui.activity.MessageActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 报警消息列表。编辑状态（flag 为 true）下显示勾选框，勾选的位置记在 mapSelect；
 * 否则点击一条打开报警位置地图，删除按钮删除单条，长按进入编辑状态
 */
public class MessageAdapter extends BaseAdapter {

    private ArrayList<MessageResultDatas> messages;
    private MessageActivity activity;
    /**
     * Holds list positions, not message ids, so after the list shrinks or reorders it must be
     * cleared with clearMap or it marks different rows.
     */
    public Set<Integer> mapSelect = new HashSet<>();

    public MessageAdapter(ArrayList<MessageResultDatas> messages, MessageActivity activity) {
        this.messages = messages;
        this.activity = activity;
    }

    public void clearMap() {
        mapSelect.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_message_list, null);
            holder = new ViewHolder();
            holder.select = convertView.findViewById(R.id.cb_message_select);
            holder.title = convertView.findViewById(R.id.tv_message_title);
            holder.sn = convertView.findViewById(R.id.tv_message_sn);
            holder.content = convertView.findViewById(R.id.tv_message_content);
            holder.time = convertView.findViewById(R.id.tv_message_time);
            holder.delete = convertView.findViewById(R.id.tv_message_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageResultDatas message = messages.get(position);
        holder.title.setText(message.getTitle());
        holder.sn.setText(message.getSn());
        holder.content.setText(message.getContent());
        holder.time.setText(message.getAddtime());
        // Edit mode is read per message, not from the adapter, so rows only switch once the
        // activity updates each message's flag.
        final boolean editing = message.getFlag();
        holder.select.setVisibility(editing ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(editing ? View.GONE : View.VISIBLE);
        // The checkbox is re-derived from mapSelect on every bind because recycled rows keep their
        // old checked state.
        holder.select.setChecked(mapSelect.contains(position));
        // Listeners are set again on each bind so they capture this row's position, not the
        // position of the row the view showed before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.goDeleteOne(position);
            }
        });
        // Captures this row's checkbox so the click handler updates the row that was tapped.
        final CheckBox select = holder.select;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    // Toggles membership: remove returns false when the position is absent, and
                    // then it is added. Tapping position 3 twice adds it, then removes it.
                    if (!mapSelect.remove(position)) {
                        mapSelect.add(position);
                    }
                    select.setChecked(mapSelect.contains(position));
                } else if (!TextUtils.isEmpty(message.getLat()) && !TextUtils.isEmpty(message.getLon())) {
                    Intent intent = new Intent(activity, AddressActivity.class);
                    // The whole message goes into the intent, so MessageResultDatas must be
                    // Serializable or Parcelable.
                    intent.putExtra("message", message);
                    activity.startActivity(intent);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.delectMessage();
                // Returning true consumes the long press, so the row's click handler does not fire
                // as well.
                return true;
            }
        });
        return convertView;
    }

    static class ViewHolder {
        CheckBox select;
        TextView title;
        TextView sn;
        TextView content;
        TextView time;
        TextView delete;
    }
}
