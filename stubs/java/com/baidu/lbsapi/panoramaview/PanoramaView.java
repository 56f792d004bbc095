// Stand-in for the Baidu panorama (street view) SDK's view (the SDK is not served): a plain view that keeps the position asked for and reports each load as begun and ended on the main looper; it shows no imagery.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class PanoramaView extends View {
    public enum ImageDefinition {
        ImageDefinitionHigh
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PanoramaViewListener listener;
    private double longitude;
    private double latitude;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void setPanoramaImageLevel(ImageDefinition level) {
    }

    public void setPanorama(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadPanoramaBegin();
                    listener.onLoadPanoramaEnd("{\"x\":" + PanoramaView.this.longitude + ",\"y\":" + PanoramaView.this.latitude + "}");
                }
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
