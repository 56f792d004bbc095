/*
 * Turns the update check's messages into calls on UpdateActivity on the main thread, so the
 * threads that check the version file or download the package only post a what code and an obj.
 */
package app.core.common.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prisafen.baidumap.ui.activity.UpdateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 版本更新：1006 下载进度（obj 为百分比），1008 有新版本（obj 为版本文件的各行），90700 已是最新版
 */
public class UpdateHandler extends Handler {

    private UpdateActivity activity;

    public UpdateHandler(UpdateActivity activity) {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // sends the message, so the activity's views can be touched here.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A what code other than the three below is ignored.
        switch (msg.what) {
            case 1006:
                activity.showDownloadProgress((Float) msg.obj);
                break;
            case 1008:
                // The lines are copied into a new list, so the dialog does not share the sender's
                // list.
                activity.showUpdateDialog(new ArrayList<String>((List<String>) msg.obj));
                break;
            case 90700:
                activity.toastLaterVer();
                break;
        }
    }
}
