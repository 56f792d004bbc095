/*
 * Drives trip playback on the main thread. Each 1000 message shows the point at index through
 * HistoryActivity and advances index. The activity schedules the next step, and this handler sends
 * 1200 after the last point. num must be set to the point count before playback; other messages
 * reposition index.
 */
package app.core.common.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prisafen.baidumap.ui.activity.HistoryActivity;

/**
 * 轨迹回放的步进：num 为轨迹点数，index 为下一步要播放的点。
 * 1000 播放下一点；1100 从 obj 所指的点继续播放；1110 暂停时定位到 obj 所指的点；
 * 1200 播放结束；1300 回到起点
 */
public class HistoryHandler extends Handler {

    /**
     * Public, so the activity sets the point count directly before sending playback messages.
     */
    public int num;
    private int index;
    private HistoryActivity activity;

    public HistoryHandler(HistoryActivity activity) {
        // Bound to the main looper, so every activity call below runs on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                if (index >= num) {
                    // 已播放完，重新从起点开始
                    index = 0;
                }
                if (num > 0) {
                    // moveMarkerStart 会在 ratio 毫秒后再发 1000，最后一点则由这里收尾
                    activity.moveMarkerStart(index);
                    // With num 5, the step at index 4 queues 1200 one step interval (getRatio)
                    // later.
                    if (index == num - 1) {
                        sendEmptyMessageDelayed(1200, activity.getRatio());
                    }
                    index++;
                }
                break;
            case 1100:
                // obj must be an Integer point index, or the cast throws.
                index = (Integer) msg.obj;
                activity.moveCarProgress(index);
                sendEmptyMessage(1000);
                break;
            case 1110:
                index = (Integer) msg.obj;
                activity.moveCarProgress(index);
                break;
            case 1200:
                if (num > 0) {
                    activity.moveCarProgress(num - 1);
                }
                // Setting index to num makes the next 1000 wrap around to the first point.
                index = num;
                activity.setPlayEndState();
                break;
            case 1300:
                index = 0;
                break;
        }
    }
}
