// Stand-in for the Umeng share SDK's SHARE_MEDIA: the share platforms the app offers. Not the real SDK.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ
}
