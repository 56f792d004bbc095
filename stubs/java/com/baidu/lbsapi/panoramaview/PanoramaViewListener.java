// Stand-in for the Baidu panorama SDK's listener (the SDK is not served): the callbacks the street view screen implements.
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {
    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String json);

    void onLoadPanoramaError(String error);

    void onDescriptionLoadEnd(String json);

    void onMoveStart();

    void onMoveEnd();

    void onCustomMarkerClick(String key);

    void onMessage(String msgName, int msgType);
}
