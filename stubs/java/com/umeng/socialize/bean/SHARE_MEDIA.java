// Stand-in for Umeng share's platform names (share service not served).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
