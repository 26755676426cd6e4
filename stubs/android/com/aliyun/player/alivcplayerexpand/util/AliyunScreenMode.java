// Stand-in for the Aliyun player-expand module's AliyunScreenMode: small (in the page) or full screen. Not the
// real SDK.
package com.aliyun.player.alivcplayerexpand.util;

public enum AliyunScreenMode {
    Small, Full
}
