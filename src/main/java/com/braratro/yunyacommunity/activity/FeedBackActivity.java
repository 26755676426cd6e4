/*
 * Lets the user type feedback and send it. The send button requires at least 10 characters, then
 * feedBackSubmit posts the user's regid and the text to "feed_back". A success response shows a
 * thank-you toast and closes the screen. A failure shows the server message and keeps the text.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.HashMap;

public class FeedBackActivity extends CommBaseActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView tv_submit;
    private EditText edt_feedback_content;
    private TextView tv_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        initView();
        setUpView();
    }

    private void initView() {
        tv_back=findViewById(R.id.tv_back);
        tv_cancel=findViewById(R.id.tv_cancel_content);
        tv_submit=findViewById(R.id.tv_feedback_send);
        edt_feedback_content=findViewById(R.id.edt_feedbak_content);
    }

    private void setUpView() {
        //设置光标处于输入框
        edt_feedback_content.requestFocus();

        tv_back.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_cancel_content:
                // Cancel only empties the box; the screen stays open.
                edt_feedback_content.setText("");
                break;
            case R.id.tv_feedback_send:
                // isEmpty covers null or empty text, and the length check covers 1 to 9
                // characters. So 9 characters are refused and 10 go on to feedBackSubmit. Every
                // character, spaces included, counts toward the length.
                if (TextUtils.isEmpty(edt_feedback_content.getText())|| edt_feedback_content.getText().length()<10)
                {
                    Toast.makeText(FeedBackActivity.this,"输入不能少于10个字，请继续输入",Toast.LENGTH_SHORT).show();
                    return;
                }
                feedBackSubmit();
                break;
        }
    }

    /**
     * 反馈提交后台
     */
    private void feedBackSubmit() {
        //输入框的值为空时，不执行提交操作
        if (TextUtils.isEmpty(edt_feedback_content.getText().toString()))
        {
            Toast.makeText(this,"请说些什么吧",Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String,Object> hash=new HashMap<>();
        hash.put("regid", SPUtils.getId());
        hash.put("feedbacktext",edt_feedback_content.getText().toString());
        // The map posted is the one HashMapUtil.getPostMap builds from hash.
        HashMap<String,Object> map= HashMapUtil.getPostMap(hash,this,1);
        HandlerEvent<Object> handlerEvent=new HandlerEvent<Object>() {
            @Override
            public void handleMessage(HttpResult<Object> result) {
                super.handleMessage(result);
                // A success value of 0 means the feedback was accepted.
                if (result.success==0)
                {
                    Toast.makeText(FeedBackActivity.this,"反馈已提交，感谢您的宝贵意见",Toast.LENGTH_SHORT).show();
                    // Closing only on success leaves the typed text in place for another try after
                    // a failure.
                    finish();
                }else{
                    Toast.makeText(FeedBackActivity.this,result.message,Toast.LENGTH_SHORT).show();
                }
            }
        };

        NetWorkUtils.getInstance().PostRequest("feed_back",map,handlerEvent,Object.class);

    }

    /**
     * Starts the screen with no extras. The user id is read from SPUtils when the feedback is
     * sent.
     */
    public static void launchFeedBackActivity(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }
}
