/*
 * Lists saved audio clips and plays them one at a time through a single MediaPlayer. playingTape
 * marks the clip whose button reads stop. The first play of an unheard clip marks it heard and
 * reports that to the server. Unsave and delete are passed to HotTapeActivity together with the
 * row position; a long press only reveals the delete button.
 */
package app.core.common.ui.adapter;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TapeItem;
import com.prisafen.baidumap.ui.activity.HotTapeActivity;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 收藏的录音：点击播放/停止（播放后记为已听并上报），长按显示删除按钮，
 * 删除与取消收藏交给 HotTapeActivity
 */
public class TapeAdapter extends BaseAdapter {

    private HotTapeActivity activity;
    private List<TapeItem> tapes;
    /**
     * At most one player exists; play releases the old one before creating the next.
     */
    private MediaPlayer player;
    /**
     * Compared by reference, so a clip object replaced by a new list object no longer matches.
     */
    private TapeItem playingTape;

    public TapeAdapter(HotTapeActivity activity, List<TapeItem> tapes) {
        this.activity = activity;
        this.tapes = tapes;
    }

    @Override
    public int getCount() {
        return tapes.size();
    }

    @Override
    public Object getItem(int position) {
        return tapes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_tape_list, null);
            holder = new ViewHolder();
            holder.time = convertView.findViewById(R.id.tv_tape_time);
            holder.duration = convertView.findViewById(R.id.tv_tape_duration);
            holder.play = convertView.findViewById(R.id.tv_tape_play);
            holder.collect = convertView.findViewById(R.id.tv_tape_collect);
            holder.delete = convertView.findViewById(R.id.tv_tape_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TapeItem tape = tapes.get(position);
        holder.time.setText(tape.getAddTime());
        holder.duration.setText(tape.getDuration() + "\"");
        holder.play.setText(tape == playingTape ? "停止" : "播放");
        // 未听的录音按钮为橙色，已听的为蓝色
        holder.play.setBackgroundColor(tape.getRead() ? Color.parseColor("#1E88E5") : Color.parseColor("#FB8C00"));
        // getDel is set to true only by this row's long press; nothing in this adapter sets it
        // back.
        holder.delete.setVisibility(tape.getDel() ? View.VISIBLE : View.GONE);
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tape == playingTape) {
                    stopPlay();
                } else {
                    play(tape);
                }
            }
        });
        holder.collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clip id and the position; the activity decides how to update the
                // list.
                activity.cancelCollect(tape.getId(), position);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.deleteTape(tape.getId(), position);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                tape.setDel(true);
                // The activity is told about the edit state before the list redraws with the
                // delete button shown.
                activity.showCancel();
                notifyDataSetChanged();
                return true;
            }
        });
        return convertView;
    }

    private void play(TapeItem tape) {
        // Releases any current player first, so starting a second clip stops the first.
        stopPlay();
        player = new MediaPlayer();
        try {
            // url 不带协议头
            player.setDataSource("http://" + tape.getUrl());
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // prepareAsync returns at once; playback only starts here, once preparation
                // finishes.
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of a clip the player is released and the button goes back to "播放".
                stopPlay();
            }
        });
        player.prepareAsync();
        // Set before preparation finishes, so the button shows "停止" while the clip is still
        // loading.
        playingTape = tape;
        // Only the first play of an unheard clip sends the report; later plays skip it.
        if (!tape.getRead()) {
            tape.setRead(true);
            reportRead(tape.getId());
        }
        notifyDataSetChanged();
    }

    /**
     * 停止并释放正在播放的录音
     */
    public void stopPlay() {
        // Also works when nothing is playing: it just clears the marker and redraws. It is public,
        // so code outside the adapter can stop playback.
        if (player != null) {
            player.release();
            player = null;
        }
        playingTape = null;
        notifyDataSetChanged();
    }

    /**
     * 告诉服务器这条录音已经听过，结果不处理
     */
    private void reportRead(String id) {
        // The body carries the clip id and, under "jm", the value SystemUtils.secretStr derives
        // from that id.
        JSONObject read = new JSONObject();
        read.put("id", id);
        read.put("jm", SystemUtils.secretStr(id));
        OkHttpUtils.postString().url("http://api.tracker.example/Command/upSound")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(read.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    static class ViewHolder {
        TextView time;
        TextView duration;
        TextView play;
        TextView collect;
        TextView delete;
    }
}
