package com.braratro.yunyacommunity.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪微博分享回调的中转界面，不需要任何处理
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
