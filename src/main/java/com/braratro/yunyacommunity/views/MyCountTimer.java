/*
 * Turns a TextView into a countdown button: each tick disables it and shows the whole seconds
 * left, and when time runs out it shows the end text and enables it again. Colours are applied
 * only when they are greater than zero.
 */
package com.braratro.yunyacommunity.views;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮倒计时
 *
 *
 */
public class MyCountTimer extends CountDownTimer {
    private TextView btn;
    private String endStrRid;
    //正常显示时的文字颜色
    private int normalColor;
    //计时中显示时的文字颜色
    private int timingColor;
    private int bgColor;


    /**
     * 61000 ms counted in 1000 ms steps; the extra second lets the first tick still show about
     * 60s.
     */
    public final static int TIME_COUNT = 61000;//倒计时总数1分钟

    public MyCountTimer(long millisInFuture, long countDownInterval, TextView btn, String endStrRid) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.endStrRid = endStrRid;
    }
    public MyCountTimer(TextView btn, String endStrRid) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        this.endStrRid = endStrRid;
    }
    public MyCountTimer(TextView btn) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
    }
    public MyCountTimer(TextView btn, int timingColor , int bgColor ,String endStrRid) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        this.timingColor = timingColor;
        this.bgColor = bgColor;
        this.endStrRid = endStrRid;
    }

    //计时过程
    @Override
    public void onTick(long l) {
        if(timingColor > 0){
            btn.setTextColor(timingColor);
        }
        btn.setEnabled(false);
        // Integer division drops the fraction, so 59500 ms left shows "59s".
        btn.setText(l/1000 + "s");
    }

    //计时完毕
    @Override
    public void onFinish() {
        //重新给Button设置文字
        if(normalColor > 0){
            btn.setTextColor(normalColor);
        }
        // Replaces the seconds text once the timer ends.
        btn.setText(endStrRid);
        //设置按钮为可用状态
        btn.setEnabled(true);
    }
}
