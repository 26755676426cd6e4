package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.MessageLock;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;

/**
 * 消息提醒
 */

public class MsgSettingActivity extends CommBaseActivity {

    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.iv_my_message)
    ImageView ivMyMessage;
    @BindView(R.id.layout_msg)
    AutoRelativeLayout layoutMsg;
    @BindView(R.id.layout_crit)
    AutoRelativeLayout layoutCrit;
    @BindView(R.id.layout_praise)
    AutoRelativeLayout layoutPraise;
    @BindView(R.id.switch_btn)
    SwitchButton switchBtn;
    @BindView(R.id.msg_chk)
    CheckBox msgChk;// 系统消息打开开关
    @BindView(R.id.crit_chk)
    CheckBox critChk;// 评论消息打开开关
    @BindView(R.id.praise_chk)
    CheckBox praiseChk;// 赞消息打开开关
    /**
     * Replaced by the server's switches when get_pushswitch succeeds.
     */
    private MessageLock messageLock = new MessageLock();// 消息锁类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_setting);
        ButterKnife.bind(this);
        setUpView();
        getPushSwitch();// 获取推送锁状态
    }

    private void setUpView() {
        headTitle.setText("消息提醒");
        ivMyMessage.setVisibility(View.GONE);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MsgSettingActivity.class));
    }

    @OnClick({R.id.switch_btn, R.id.msg_chk, R.id.crit_chk, R.id.praise_chk, R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch_btn:// 开启所有消息后的按键
                // isChecked is read after the control has toggled, so the stored value is the new
                // state: 1 for on and 0 for off.
                messageLock.setIsOpen(switchBtn.isChecked() ? 1 : 0);
                // setLock runs before the request so the rows hide or show at once. The request
                // does not wait for the server.
                setLock();
                changePushSwitch(0, messageLock.getIsOpen());
                break;
            case R.id.msg_chk:// 系统消息
                messageLock.setSysNotice(msgChk.isChecked() ? 1 : 0);
                // These categories are 1 for system, 2 for like and 3 for reply. That order
                // differs from the 0/1/2 order used by MsgCategoryActivity.
                changePushSwitch(1, messageLock.getSysNotice());
                break;
            case R.id.praise_chk:// 赞
                messageLock.setLiked(praiseChk.isChecked() ? 1 : 0);
                changePushSwitch(2, messageLock.getLiked());
                break;
            case R.id.crit_chk:// 评论
                messageLock.setReplyed(critChk.isChecked() ? 1 : 0);
                changePushSwitch(3, messageLock.getReplyed());
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }


    /**
     * 设置锁状态
     */
    private void setLock() {
        // Only 0 counts as closed. When closed, the three boxes are hidden but not updated, so
        // they keep their last checked state.
        if (messageLock.getIsOpen() == 0) {//关闭消息提醒
            switchBtn.setChecked(false);
            layoutMsg.setVisibility(View.GONE);
            layoutPraise.setVisibility(View.GONE);
            layoutCrit.setVisibility(View.GONE);
        } else {
            switchBtn.setChecked(true);
            layoutMsg.setVisibility(View.VISIBLE);
            layoutPraise.setVisibility(View.VISIBLE);
            layoutCrit.setVisibility(View.VISIBLE);
            // Any value other than exactly 1 shows a box as unchecked.
            critChk.setChecked(messageLock.getReplyed() == 1);
            praiseChk.setChecked(messageLock.getLiked() == 1);
            msgChk.setChecked(messageLock.getSysNotice() == 1);
        }
    }

    /**
     * 获取消息锁开关状态
     */
    private void getPushSwitch() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("regid", SPUtils.getId());
        map = HashMapUtil.getPostMap(map, this, 1);
        NetWorkUtils.getInstance().PostRequest("get_pushswitch", map, new HandlerEvent<MessageLock[]>() {

            @Override
            public void handleMessage(HttpResult<MessageLock[]> msg) {
                super.handleMessage(msg);
                // Only success 0 with a lock in datas stores it and redraws. Otherwise the switch and
                // rows keep their layout defaults.
                if (msg.success == 0 && msg.datas != null && msg.datas.length > 0) {
                    messageLock = msg.datas[0];
                    setLock();
                }
            }
        }, MessageLock[].class);
    }

    /**
     * 更改消息锁开关状态
     * 0：所有  1：系统消息  2：赞  3:评论
     */
    private void changePushSwitch(int category, int action) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("regid", SPUtils.getId());
        map.put("category", category);
        map.put("action", action);
        map = HashMapUtil.getPostMap(map, this, 1);
        // category both selects the endpoint and is sent in the map. A value outside 0–3 leaves
        // type empty.
        String type = "";
        switch (category) {
            case 0:
                type = "change_pushswitch_all";
                break;
            case 1:
                type = "change_pushswitch_SYS";
                break;
            case 2:
                type = "change_pushswitch_LIKE";
                break;
            case 3:
                type = "change_pushswitch_REPLY";
                break;
        }

        // The reply is ignored. messageLock has already changed locally, so a failed request is
        // not reflected on screen.
        NetWorkUtils.getInstance().PostRequest(type, map, new HandlerEvent<Object>() {

        }, Object.class);
    }
}
