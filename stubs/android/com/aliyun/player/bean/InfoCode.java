// Stand-in for the Aliyun player SDK's InfoCode: the kinds of player info. Not the real SDK.
package com.aliyun.player.bean;

public enum InfoCode {
    /** The play position in ms is the extra value. */
    CurrentPosition
}
