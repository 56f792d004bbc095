package com.prisafen.baidumap.model;

import android.media.MediaPlayer;

/**
 * One recording of the old records list (adapter.TapeAdapter): url has no scheme; read tells
 * whether it was played, del shows its delete button, playing whether its player runs.
 */
public class Tape {

    private String id;
    private String addTime;
    private String url;
    private boolean read;
    private boolean del;
    private boolean playing;
    private MediaPlayer mediaPlayer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** The recording's own player, made on first use. */
    public MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }
}
