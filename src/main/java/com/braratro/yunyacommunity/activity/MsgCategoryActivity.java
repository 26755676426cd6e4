package com.braratro.yunyacommunity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.MessageNoticeNum;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.HashMap;

/**
 * 消息分类
 */

public class MsgCategoryActivity extends CommBaseActivity {

    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.iv_my_message)
    ImageView ivMyMessage;
    @BindView(R.id.tv_msg_num)
    TextView tvMsgNum;
    @BindView(R.id.tv_crit_num)
    TextView tvCritNum;
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;

    /**
     * 我的消息相关的数量
     */
    private HandlerEvent<MessageNoticeNum[]> handlerEvent = new HandlerEvent<MessageNoticeNum[]>() {

        // Both queryNewMsg and resetNewMsg post with this handler, so a reset reply that carries
        // counts redraws the badges too.
        @Override
        public void handleMessage(HttpResult<MessageNoticeNum[]> msg) {
            super.handleMessage(msg);
            // Only success code 0 updates the badges, and only the first element of datas is read;
            // any other result leaves the badges as they are.
            if (msg.success == 0) {
                if (msg.datas != null && msg.datas.length > 0) {
                    MessageNoticeNum messageNoticeNum = msg.datas[0];
                    if (messageNoticeNum != null) {
                        showNotices(messageNoticeNum);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_category);
        ButterKnife.bind(this);
        setUpView();
        queryNewMsg();
    }

    private void setUpView() {
        headTitle.setText("消息");
        // All badges start hidden and stay hidden until a successful count reply arrives.
        ivMyMessage.setVisibility(View.GONE);
        tvMsgNum.setVisibility(View.GONE);
        tvCritNum.setVisibility(View.GONE);
        tvPraiseNum.setVisibility(View.GONE);
    }


    /**
     * Text is set for every count, but a badge shows only when its count is above zero. For
     * example, likeds 3 shows "3" and likeds 0 hides the praise badge.
     */
    private void showNotices(MessageNoticeNum messageNoticeNum) {
        tvPraiseNum.setText(messageNoticeNum.getLikeds() + "");// 点赞数量
        tvMsgNum.setText(messageNoticeNum.getSysnotices() + "");// 系统数量
        tvCritNum.setText(messageNoticeNum.getReplyeds() + "");// 评论数量
        tvPraiseNum.setVisibility(messageNoticeNum.getLikeds() > 0 ? View.VISIBLE : View.GONE);
        tvCritNum.setVisibility(messageNoticeNum.getReplyeds() > 0 ? View.VISIBLE : View.GONE);
        tvMsgNum.setVisibility(messageNoticeNum.getSysnotices() > 0 ? View.VISIBLE : View.GONE);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MsgCategoryActivity.class));
    }

    /**
     * The numbers passed to MessageActivity are 0 for system, 1 for comments and 2 for praise.
     * onActivityResult expects the same values as request codes.
     */
    @OnClick({R.id.tv_msg, R.id.tv_crit, R.id.tv_praise, R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_msg:// 点击系统信息
                MessageActivity.launch(this, 0);
                break;
            case R.id.tv_crit:// 点击收到评论
                MessageActivity.launch(this, 1);
                break;
            case R.id.tv_praise:// 点击收到赞
                MessageActivity.launch(this, 2);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }


    /**
     * 获取我的消息相关的数量
     */
    private void queryNewMsg() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("regid", SPUtils.getId());
        map = HashMapUtil.getPostMap(map, this, 1);
        NetWorkUtils.getInstance().PostRequest("get_new_msg", map, handlerEvent, MessageNoticeNum[].class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK clears a badge and asks the server to reset. Any other result keeps the
        // shown counts.
        if (resultCode == Activity.RESULT_OK) {// 点击重置数量
            switch (requestCode) {
                case 0:// 重置系统数量
                    tvMsgNum.setText("");
                    tvMsgNum.setVisibility(View.GONE);
                    break;
                case 1:// 重置评论数量
                    tvCritNum.setText("");
                    tvCritNum.setVisibility(View.GONE);
                    break;
                case 2: // 重置点赞数量
                    tvPraiseNum.setText("");
                    tvPraiseNum.setVisibility(View.GONE);
                default:
                    break;
            }
            // This runs for every request code once RESULT_OK is returned. A code outside 0–2
            // clears no badge but is still sent as the category.
            resetNewMsg(requestCode);
        }
    }

    /**
     * 重置消息数量
     *
     * @param category 类型：0：系统消息 1：回复消息 2: 赞消息
     */
    private void resetNewMsg(int category) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("regid", SPUtils.getId());
        map.put("category", category);
        map = HashMapUtil.getPostMap(map, this, 1);
        NetWorkUtils.getInstance().PostRequest("reset_new_msg", map, handlerEvent, MessageNoticeNum[].class);
    }
}
