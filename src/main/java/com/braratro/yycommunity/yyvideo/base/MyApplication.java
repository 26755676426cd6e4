/*
 * Application subclass that adds nothing to the inherited BaseApplication behaviour.
 */
package com.braratro.yycommunity.yyvideo.base;

import com.braratro.yycommunity.common.baseapp.BaseApplication;

public class MyApplication extends BaseApplication {
}
