/*
 * Shows one comment on a topic, with its author, text, first image and a paged list of the replies
 * under it, and lets the user post a reply. onCreate reads the topic id, comment id and author id
 * from the intent and requests page 1 of "reply_more". The callback copies the first result into
 * replyData and, by its dowhat code, either builds the screen in setUpView, replaces the list
 * (REFRESH) or appends a page (LOAD_MORE). replyToId and reply_head hold the current reply target
 * and its text prefix; the list click listener, the TextWatcher and the submit button read and
 * change them. An emoji board of paged grids inserts emoji names into the same input.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.adapter.CommentReplyAdapter;
import com.braratro.yunyacommunity.bean.CommentReplyBean;
import com.braratro.yunyacommunity.bean.ReplyBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.DensityUtils;
import com.braratro.yunyacommunity.utils.FileInfoUtil;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ImageUtils;
import com.braratro.yunyacommunity.utils.ScreenUtils;
import com.braratro.yunyacommunity.views.CommentReplyListView;
import com.braratro.yunyacommunity.views.CustomDialog;
import com.braratro.yunyacommunity.views.EmotionBoard.CheckEmoji;
import com.braratro.yunyacommunity.views.EmotionBoard.EmojiIndicatorView;
import com.braratro.yunyacommunity.views.EmotionBoard.EmotionGvAdapter;
import com.braratro.yunyacommunity.views.EmotionBoard.EmotionPagerAdapter;
import com.braratro.yunyacommunity.views.EmotionBoard.EmotionUtils;
import com.braratro.yunyacommunity.views.EmotionBoard.StringUtils;
import com.braratro.yunyacommunity.views.LoadingProgress.smallLoadDialog;
import com.braratro.yunyacommunity.views.RefreshLayout;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Is the click listener for the header, back, reply, emoji and submit views, and the item listener
 * only for the emoji grids; the reply list has its own anonymous item listener.
 */
public class CommentDetailActivity extends CommBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    RefreshLayout refreshLayout_comment_detail;
    AutoLinearLayout layout_comment_detail_back;
    CircleImageView civ_comment_detail_user_head;
    TextView tv_comment_detail_user_name;
    TextView tv_comment_detail_coinNum;
    TextView tv_comment_detail_user_job;
    TextView tv_comment_detail_user_year;
    ImageView iv_comment_detail_user_sex;
    TextView tv_comment_detail_content;
    TextView tv_comment_detail_posttime;
    ImageView iv_comment_detail_reply;
    AutoLinearLayout layout_comment_img;
    CommentReplyListView lv_comment_detail_reply;
    CommentReplyAdapter commentReplyAdapter;
    EditText edt_comment_reply_input;
    TextView tv_comment_reply_submit;
    InputMethodManager imm;
    /**
     * Rebuilt on each successful response from the first returned item, so it always reflects the
     * latest page request, not only the first.
     */
    ReplyBean replyData;
    /**
     * The one list handed to CommentReplyAdapter; refresh and load-more change it in place and
     * pass it back through setList, and its size decides the next page number.
     */
    List<CommentReplyBean> commentReplyList = new ArrayList<CommentReplyBean>();
    private smallLoadDialog replyDialog;
    private CustomDialog dialog;

    /**
     * Codes passed as dowhat to getCommentDetailData to pick what the response callback does with
     * the data.
     */
    private static final int INIT_VIEW = 1;
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;
    /**
     * Text prefix placed in the input when replying to another user; submit strips this many
     * leading characters before sending.
     */
    private String reply_head = "";
    private String topic_id = "";
    private String topic_replyId = "";
    /**
     * Author id taken from the intent; replies go to it whenever replyToId is empty.
     */
    private String regid = "";
    /**
     * Set by tapping a reply; emptied by the TextWatcher once the input stops containing
     * reply_head.
     */
    private String replyToId = "";//要针对回复的ID


    /**************表情键盘***************/
    private ImageView iv_reply_emotion;
    private AutoLinearLayout ll_reply_emotion_dashboard;
    private ViewPager vp_reply_emotion_dashboard;
    private EmojiIndicatorView indicatorView;
    /**
     * Rebuilt on every long press of the comment text so its copy button captures the text current
     * at setUpView time.
     */
    private PopupWindow textOperWin;
    /**************表情键盘***************/

    private EmotionPagerAdapter emotionPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        topic_id = getIntent().getStringExtra("topicid");
        topic_replyId = getIntent().getStringExtra("topicreplyid");
        regid = getIntent().getStringExtra("regid");
        // The request goes out before initView runs, but its callback uses the views initView
        // finds, so the response must be handled only after onCreate returns.
        getCommentDetailData(1, INIT_VIEW);
        initView();
        initEmotion();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initTextOperWin(final String text) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_text_operation, null);
        // Fixed 600-pixel width in raw pixels, not density-scaled; height wraps the copy menu.
        textOperWin = new PopupWindow(contentView, 600, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with outside touch enabled, a tap outside the
        // popup closes it.
        textOperWin.setBackgroundDrawable(new BitmapDrawable());
        textOperWin.setFocusable(true);
        textOperWin.setOutsideTouchable(true);
        contentView.findViewById(R.id.copy_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text);
                Toast.makeText(CommentDetailActivity.this, "内容已复制", Toast.LENGTH_SHORT).show();
                textOperWin.dismiss();
            }
        });

    }

    private void initView() {
        replyDialog = new smallLoadDialog(CommentDetailActivity.this);
        replyDialog.setMessage("评论回复中...");
        layout_comment_detail_back = findViewById(R.id.layout_comment_detail_back);
        civ_comment_detail_user_head = findViewById(R.id.civ_comment_detail_user_head);
        tv_comment_detail_user_name = findViewById(R.id.tv_comment_detail_user_name);
        tv_comment_detail_coinNum = findViewById(R.id.tv_comment_detail_coinNum);
        tv_comment_detail_user_job = findViewById(R.id.tv_comment_detail_user_job);
        tv_comment_detail_user_year = findViewById(R.id.tv_comment_detail_user_year);
        iv_comment_detail_user_sex = findViewById(R.id.iv_comment_detail_user_sex);
        tv_comment_detail_content = findViewById(R.id.tv_comment_detail_content);
        tv_comment_detail_posttime = findViewById(R.id.tv_comment_detail_posttime);
        iv_comment_detail_reply = findViewById(R.id.iv_comment_detail_reply);
        layout_comment_img = findViewById(R.id.layout_comment_img);
        lv_comment_detail_reply = findViewById(R.id.lv_comment_detail_reply);
        edt_comment_reply_input = findViewById(R.id.edt_comment_reply_input);
        tv_comment_reply_submit = findViewById(R.id.tv_comment_reply_submit);
        refreshLayout_comment_detail = findViewById(R.id.refresh_layout_comment_detail);
        refreshLayout_comment_detail.setColorSchemeResources(R.color.common_blue_bg, R.color.blue_light, R.color.blue_dark);
        iv_reply_emotion = findViewById(R.id.iv_reply_emotion);
        ll_reply_emotion_dashboard = findViewById(R.id.ll_reply_emotion_dashboard);
        vp_reply_emotion_dashboard = findViewById(R.id.vp_reply_emotion_dashboard);
        indicatorView = findViewById(R.id.reply_indicator_view);
        layout_comment_detail_back.setOnClickListener(this);
        // Pull-to-refresh first closes the emoji board and keyboard so the reloaded list is not
        // partly hidden.
        refreshLayout_comment_detail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ll_reply_emotion_dashboard != null && ll_reply_emotion_dashboard.getVisibility() == View.VISIBLE) {
                    ll_reply_emotion_dashboard.setVisibility(View.GONE);
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow(edt_comment_reply_input.getWindowToken(), 0);
                }
                refresh_comment_reply();
            }
        });

    }

    /**
     * Runs only for the INIT_VIEW response: fills the header from replyData, wires the other
     * listeners and creates the reply adapter.
     */
    private void setUpView() {
        ScreenUtils.getScreenWidth(this);
        iv_reply_emotion.setOnClickListener(this);
        ImageUtils.loadHead(civ_comment_detail_user_head, replyData.getHeadphoto());
        civ_comment_detail_user_head.setOnClickListener(this);
        tv_comment_detail_user_name.setText(replyData.getNickname());
        tv_comment_detail_coinNum.setText(replyData.getGoldcoins() + "");
        tv_comment_detail_user_job.setText(replyData.getRolename());
        tv_comment_detail_user_year.setText(replyData.getWorkyearsname());
        // Sex code 1 shows the male icon; any other value shows the female icon.
        iv_comment_detail_user_sex.setImageResource(replyData.getSex() == 1 ? R.mipmap.icon_male : R.mipmap.icon_female);
        final String replyText = replyData.getReplytext();
        if (!TextUtils.isEmpty(replyText)) {
            tv_comment_detail_content.setText(StringUtils.getEmotionContent(this, tv_comment_detail_content, replyText));
        }
        tv_comment_detail_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns false, so the long press is not consumed by this listener.
                initTextOperWin(replyText);
                textOperWin.showAtLocation(view.getRootView(), Gravity.CENTER, 0, 0);
                return false;
            }
        });
        tv_comment_detail_posttime.setText(CommonUtil.howLongAgo(replyData.getAddtime()));
        // Only the first attachment is shown, and the viewer opened on click gets a one-item list
        // starting at index 0.
        if (replyData.getAttachment() != null && replyData.getAttachment().length > 0) {
            final ArrayList<String> urlList = new ArrayList<String>();
            urlList.add(replyData.getAttachment()[0].getUrl());
            ImageView iv = new ImageView(this);
            iv.setPadding(10, 10, 10, 10);
            // Width and height parsed from the attachment's size string are passed to loadImage as
            // the target size, while the view itself wraps its content.
            int[] WH = FileInfoUtil.getSizeFormString(replyData.getAttachment()[0].getImgsize());
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageUtils.loadImage(iv, replyData.getAttachment()[0].getUrl(), WH[0], WH[1]);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageBrower(CommentDetailActivity.this, 0, urlList);
                }
            });
            layout_comment_img.addView(iv);
        }
        iv_comment_detail_reply.setOnClickListener(this);

        // Each reply is tagged with this topic and reply id before it joins the shared list, the
        // same as in REFRESH and LOAD_MORE; a comment without a reply list adds none.
        for (int i = 0; replyData.getReplyreplylist() != null && i < replyData.getReplyreplylist().length; i++) {
            replyData.getReplyreplylist()[i].setTopicid(topic_id);
            replyData.getReplyreplylist()[i].setReplyID(topic_replyId);
            commentReplyList.add(replyData.getReplyreplylist()[i]);
        }

        commentReplyAdapter = new CommentReplyAdapter(this, commentReplyList);

        // Tapping a user inside a reply opens the user's own page when the id equals the logged-in
        // id, another user's page otherwise, and a login prompt when not logged in.
        commentReplyAdapter.setToReplyListener(new CommentReplyAdapter.ToReplyListener() {
            @Override
            public void getReplyState(String regid, String hisnickname) {
                if (SPUtils.isLogin()) {
                    if (regid.equals(SPUtils.getId())) {
                        MyActivity.launchMyActivity(CommentDetailActivity.this);
                    } else {
                        OthersActivity.launch(CommentDetailActivity.this, regid);
                    }
                } else {
                    // The prompt dialog is created once and reused; on reuse its title and message
                    // are reset and a new confirm listener replaces the old one.
                    if (dialog == null) {
                        dialog = new CustomDialog(CommentDetailActivity.this, "提示", getResources().getString(R.string.no_login_note));
                    } else {
                        dialog.setTitle("提示");
                        dialog.setMessage(CommentDetailActivity.this.getResources().getString(R.string.no_login_note));
                    }
                    dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                        @Override
                        public void doConfirm() {
                            LoginActivity.launchLoginActivity(CommentDetailActivity.this, LoginActivity.FROM_OTHER);
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    dialog.show();
                }
            }
        });

        lv_comment_detail_reply.setAdapter(commentReplyAdapter);
        lv_comment_detail_reply.setDivider(null);

        lv_comment_detail_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The reply for list position p is read at index p - 1 of commentReplyList, so
                // position 1 maps to the first reply.
                String cur_regid = commentReplyList.get(position - 1).getReplyregid();
                // Tapping the author already being replied to only toggles the keyboard and leaves
                // the input untouched.
                if (cur_regid.equals(replyToId)) {
                    changeKeyboard();
                    return;
                }
                // The emoji board is hidden only when the keyboard reports it actually opened.
                boolean isOpen = imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                if (isOpen) {
                    ll_reply_emotion_dashboard.setVisibility(View.GONE);
                }
                // Replying to one's own reply sets the target but no prefix, so the TextWatcher
                // never clears it and later submits go to the same id until another reply is
                // tapped.
                if (cur_regid.equals(SPUtils.getId())) {
                    replyToId = cur_regid;
                    reply_head = "";
                    edt_comment_reply_input.setText("");
                    edt_comment_reply_input.requestFocus();
                } else {
                    replyToId = cur_regid;
                    // The prefix is "回复 " plus the nickname and a colon; the cursor is moved past
                    // it so typing starts after it.
                    reply_head = "回复 " + commentReplyList.get(position - 1).getReplynickname() + ":";
                    edt_comment_reply_input.setText(reply_head);
                    edt_comment_reply_input.requestFocus();
                    edt_comment_reply_input.setSelection(edt_comment_reply_input.getText().length());
                }
            }
        });

        lv_comment_detail_reply.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Only a finger-driven scroll closes the emoji board and keyboard; a fling that
                // continues alone does not trigger it.
                if (i == SCROLL_STATE_TOUCH_SCROLL) {
                    if (ll_reply_emotion_dashboard != null && ll_reply_emotion_dashboard.getVisibility() == View.VISIBLE) {
                        ll_reply_emotion_dashboard.setVisibility(View.GONE);
                    }
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(edt_comment_reply_input.getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {

            }
        });
        tv_comment_reply_submit.setOnClickListener(this);

        // Load-more is wired here rather than in initView, so it becomes active only after the
        // first successful load has created the adapter.
        refreshLayout_comment_detail.setOnLoadListener(new com.braratro.yunyacommunity.views.RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                load_comment_reply();
            }
        });

        edt_comment_reply_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns false so the EditText still receives the touch and moves its cursor
                // normally.
                boolean isOpen = imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                if (isOpen) {
                    ll_reply_emotion_dashboard.setVisibility(View.GONE);
                }
                return false;
            }
        });
        edt_comment_reply_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the user deletes any part of the prefix, the reply target is dropped and
                // the next submit goes to the comment author; setting the input to "" after a
                // submit resets the target the same way.
                if (!TextUtils.isEmpty(reply_head)) {
                    if (!s.toString().contains(reply_head)) {
                        reply_head = "";
                        replyToId = "";
                    }
                }
            }
        });

    }

    /* 下拉刷新 */
    public void refresh_comment_reply() {
        refreshLayout_comment_detail.setRefreshing(true);
        // When the first load failed the adapter is still null, so a refresh falls back to
        // INIT_VIEW and builds the whole screen instead of calling setList on a null adapter.
        getCommentDetailData(1, commentReplyAdapter == null ? INIT_VIEW : REFRESH);
    }

    /* 上拉加载更多 */
    public void load_comment_reply() {
        // Pages hold 10 items, so a list of 23 asks for page 3 and a list of 20 also asks for page
        // 3; an empty list asks for page 1.
        int nextPage = commentReplyList.size() / 10 + 1;
        getCommentDetailData(nextPage, LOAD_MORE);
    }

    private void getCommentDetailData(final int pageNo, final int dowhat) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("topicid", topic_id);
        map.put("topicreplyid", topic_replyId);
        map.put("pageno", pageNo);
        map.put("pagesize", 10);
        map = HashMapUtil.getPostMap(map, this, 1);
        HandlerEvent<ReplyBean[]> replyDetailCallback = new HandlerEvent<ReplyBean[]>() {
            @Override
            public void handleMessage(HttpResult<ReplyBean[]> result) {
                super.handleMessage(result);
                // Only success code 0 with at least one item updates the screen; an empty data
                // array on success falls to the last branch and shows result.message.
                if (result.success == 0 && result.datas.length > 0) {
                    replyData = new ReplyBean();
                    replyData.setTopicid(topic_id);
                    replyData.setId(result.datas[0].getId());
                    replyData.setReplytext(result.datas[0].getReplytext());
                    replyData.setAddtime(result.datas[0].getAddtime());
                    replyData.setAttachment(result.datas[0].getAttachment());
                    replyData.setReplyregid(result.datas[0].getReplyregid());
                    replyData.setNickname(result.datas[0].getNickname());
                    replyData.setRole(result.datas[0].getRole());
                    replyData.setRolename(result.datas[0].getRolename());
                    replyData.setWorkyears(result.datas[0].getWorkyears());
                    replyData.setWorkyearsname(result.datas[0].getWorkyearsname());
                    replyData.setGoldcoins(result.datas[0].getGoldcoins());
                    replyData.setSex(result.datas[0].getSex());
                    replyData.setReplyreplylist(result.datas[0].getReplyreplylist());
                    replyData.setHeadphoto(result.datas[0].getHeadphoto());
                    // All three codes rebuild replyData first, so the header data is refreshed
                    // even though only INIT_VIEW redraws the header views.
                    switch (dowhat) {
                        case INIT_VIEW:
                            setUpView();
                            break;
                        case REFRESH:
                            // A response with no reply array leaves the current list as it is
                            // instead of clearing it.
                            if (replyData.getReplyreplylist() != null) {
                                if (commentReplyList.size() != 0) {
                                    commentReplyList.clear();
                                }
                                for (int i = 0; i < replyData.getReplyreplylist().length; i++) {
                                    replyData.getReplyreplylist()[i].setTopicid(topic_id);
                                    replyData.getReplyreplylist()[i].setReplyID(topic_replyId);
                                    commentReplyList.add(replyData.getReplyreplylist()[i]);
                                }
                            }
                            commentReplyAdapter.setList(commentReplyList);
                            break;
                        case LOAD_MORE:
                            // The partly filled last page is dropped before the page is appended
                            // again: with 23 items, 3 are removed and page 3's items are added, so
                            // the same replies are not listed twice.
                            int removeSize = commentReplyList.size() % 10;
                            if (replyData.getReplyreplylist() != null) {
                                for (int i = 0; i < removeSize; i++) {
                                    commentReplyList.remove(commentReplyList.size() - 1);
                                }
                                for (int i = 0; i < replyData.getReplyreplylist().length; i++) {
                                    replyData.getReplyreplylist()[i].setTopicid(topic_id);
                                    replyData.getReplyreplylist()[i].setReplyID(topic_replyId);
                                    commentReplyList.add(replyData.getReplyreplylist()[i]);
                                }
                            }
                            commentReplyAdapter.setList(commentReplyList);
                            break;
                    }
                } else if (result.success == -25) {
                    Toast.makeText(CommentDetailActivity.this, "对不起，您访问的词条评论可能已被删除", Toast.LENGTH_SHORT).show();
                    // Code -25 closes the screen after 1000 ms and saves a refresh flag of 1
                    // through SPUtils.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                    SPUtils.saveNeedRefresh(1);
                } else {
                    Toast.makeText(CommentDetailActivity.this, result.message, Toast.LENGTH_SHORT).show();
                }
                // Both the refresh spinner and the load-more state are reset after every response,
                // success or not, so a failed load can be retried.
                if (refreshLayout_comment_detail.isRefreshing()) {
                    refreshLayout_comment_detail.setRefreshing(false);
                }
                refreshLayout_comment_detail.setLoading(false);
            }
        };
        NetWorkUtils.getInstance().PostRequest("reply_more", map, replyDetailCallback, ReplyBean[].class);
    }

    public void submitMyReplys(String regid, String replytext) {
        replyDialog.show();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("topicid", topic_id);
        map.put("replyid", topic_replyId);
        map.put("regid", regid);
        map.put("replyregid", SPUtils.getId());
        map.put("replytext", replytext);
        map = HashMapUtil.getPostMap(map, this, 1);
        HandlerEvent<Object> submitCallback = new HandlerEvent<Object>() {
            @Override
            public void handleMessage(HttpResult<Object> result) {
                super.handleMessage(result);
                // On success the list is reloaded through refresh_comment_reply, queued on a new
                // Handler instead of being called straight from the callback.
                if (result.success == 0) {
                    refreshLayout_comment_detail.setRefreshing(true);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            refresh_comment_reply();
                            refreshLayout_comment_detail.setRefreshing(false);
                        }
                    });
                } else {
                    Toast.makeText(CommentDetailActivity.this, result.message, Toast.LENGTH_SHORT).show();
                }
                // The board, keyboard and progress dialog are closed on failure as well as
                // success.
                ll_reply_emotion_dashboard.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(edt_comment_reply_input.getWindowToken(), 0);
                if (replyDialog.isShowing()) {
                    replyDialog.dismiss();
                }
            }
        };
        NetWorkUtils.getInstance().PostRequest("topic_reply", map, submitCallback, Object.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_reply_emotion:
                // The keyboard is hidden before the board is toggled, so the two never show at
                // once from this button.
                imm.hideSoftInputFromWindow(edt_comment_reply_input.getWindowToken(), 0);
                ll_reply_emotion_dashboard
                        .setVisibility(ll_reply_emotion_dashboard.getVisibility() == View.VISIBLE ? View.GONE
                                : View.VISIBLE);
                break;
            case R.id.civ_comment_detail_user_head:
                if (SPUtils.isLogin()) {
                    // Compares the comment author's id with the logged-in id to choose between the
                    // user's own page and the other user's page.
                    if (replyData.getReplyregid().equals(SPUtils.getId())) {
                        MyActivity.launchMyActivity(this);
                    } else {
                        OthersActivity.launch(this, replyData.getReplyregid());
                    }
                } else {
                    if (dialog == null) {
                        dialog = new CustomDialog(this, "提示", getResources().getString(R.string.no_login_note));
                    } else {
                        dialog.setTitle("提示");
                        dialog.setMessage(this.getResources().getString(R.string.no_login_note));
                    }
                    dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                        @Override
                        public void doConfirm() {
                            LoginActivity.launchLoginActivity(CommentDetailActivity.this, LoginActivity.FROM_OTHER);
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.layout_comment_detail_back:
                finish();
                break;
            case R.id.iv_comment_detail_reply:
                // Focuses the input and toggles the keyboard, but keeps any current reply target
                // and prefix.
                edt_comment_reply_input.requestFocus();
                changeKeyboard();
                ll_reply_emotion_dashboard.setVisibility(View.GONE);
                break;
            case R.id.tv_comment_reply_submit:
                // The whole submit is skipped when CommonUtil.isFastClick() reports true.
                if (!CommonUtil.isFastClick()) {
                    // Strips the prefix by length: with reply_head "回复 x:" (5 characters) and
                    // input "回复 x:hi", replytext is "hi".
                    String replytext = String.valueOf(edt_comment_reply_input.getText())
                            .substring(reply_head.length(), edt_comment_reply_input.getText().length());
                    // Checked in this order: login, empty text after the prefix, emoji in the
                    // text, then which id to reply to; the first three stop without sending.
                    if (!SPUtils.isLogin()) {
                        if (dialog == null) {
                            dialog = new CustomDialog(this, "提示", getResources().getString(R.string.no_login_note));
                            // The confirm listener is only set when the dialog is first made here;
                            // a dialog already made by another branch keeps the listener that
                            // branch set.
                            dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                                @Override
                                public void doConfirm() {
                                    LoginActivity.launchLoginActivity(CommentDetailActivity.this, LoginActivity.FROM_OTHER);
                                }

                                @Override
                                public void doCancel() {

                                }
                            });
                        }
                        dialog.show();
                    } else if (TextUtils.isEmpty(replytext)) {
                        return;
                    } else if (CheckEmoji.containsEmoji(replytext)) {//有表情
                        Toast.makeText(this, getResources().getString(R.string.contain_emoji), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (TextUtils.isEmpty(replyToId)) {
                        Log.e("mwj", "regid:" + regid);
                        submitMyReplys(regid, replytext);
                        // Clearing the input also fires the TextWatcher, which drops a prefixed
                        // target before the next reply.
                        edt_comment_reply_input.setText(""); //评论完
                    } else {
                        submitMyReplys(replyToId, replytext);
                        edt_comment_reply_input.setText("");
                    }
                }

                break;
        }
    }

    public void changeKeyboard() {//软硬键盘切换
        InputMethodManager r = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard: it opens when hidden and closes when shown.
        r.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

    }

    /**
     * 初始化表情
     */
    private void initEmotion() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int spacing = DensityUtils.dp2px(this, 8.0F);
        // Seven columns have six gaps plus padding on both sides, eight spacings in all: a
        // 1080-pixel width with 24-pixel spacing gives (1080 - 192) / 7 = 126 by integer division.
        int itemWidth = (screenWidth - spacing * 8) / 7;
        // Three rows need two gaps plus top and bottom padding, four spacings: 126 * 3 + 24 * 4 =
        // 474.
        int gvHeight = itemWidth * 3 + spacing * 4;

        List<GridView> gvList = new ArrayList<GridView>();
        List<String> subList = new ArrayList<String>();
        // Pages follow the key set's iteration order, so emoji placement depends on the map type
        // EmotionUtils uses.
        Set keySet = EmotionUtils.emojiMap.keySet();
        for (Object object : keySet) {
            subList.add(object.toString());
            // A page is closed every 20 names; with 45 names this makes pages of 20, 20 and, from
            // the leftover check below, 5.
            if (subList.size() == 20) {
                GridView gridView = createEmotionGridView(subList, screenWidth,
                        spacing, itemWidth, gvHeight);
                gvList.add(gridView);
                subList = new ArrayList<String>();
            }
        }

        // 不够一屏的也要重新创建
        if (subList.size() > 0) {
            GridView gridView = createEmotionGridView(subList, screenWidth,
                    spacing, itemWidth, gvHeight);
            gvList.add(gridView);
        }

        // The indicator gets one dot per grid page; an empty emoji map gives zero pages.
        indicatorView.init(gvList.size());
        indicatorView.setBackgroundColor(Color.rgb(233, 233, 233));

        emotionPagerAdapter = new EmotionPagerAdapter(gvList);
        vp_reply_emotion_dashboard.setAdapter(emotionPagerAdapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                screenWidth, gvHeight);
        vp_reply_emotion_dashboard.setLayoutParams(params);
        vp_reply_emotion_dashboard
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    // Keeps the last selected page so the indicator can animate from it to the new
                    // one.
                    int oldPosition = 0;

                    @Override
                    public void onPageSelected(int position) {
                        indicatorView.playBy(oldPosition, position);

                        oldPosition = position;

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });

    }

    // 创建显示表情的gridview
    @SuppressWarnings("deprecation")
    private GridView createEmotionGridView(List<String> subList,
                                           int screenWidth, int spacing, int itemWidth, int gvHeight) {
        GridView gv = new GridView(this);
        gv.setBackgroundColor(Color.rgb(233, 233, 233));
        gv.setSelector(android.R.color.transparent);
        // Must stay 7 to match the column count used for itemWidth and gvHeight in initEmotion.
        gv.setNumColumns(7);
        gv.setPadding(spacing, spacing, spacing, spacing);
        gv.setHorizontalSpacing(spacing);
        gv.setVerticalSpacing(spacing);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                screenWidth, gvHeight);
        gv.setLayoutParams(params);

        EmotionGvAdapter emotionGvAdapter = new EmotionGvAdapter(this, subList,
                itemWidth);
        gv.setAdapter(emotionGvAdapter);
        // All grids share this activity's onItemClick, which tells them apart from the reply list
        // by adapter type.
        gv.setOnItemClickListener(this);
        return gv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Adapter item = parent.getAdapter();
        // Clicks from any adapter other than EmotionGvAdapter are ignored.
        if (item instanceof EmotionGvAdapter) {
            EmotionGvAdapter gvAdapter = (EmotionGvAdapter) item;
            // The adapter's last position acts as a delete key and sends one key-down DEL to the
            // input.
            if (position == gvAdapter.getCount() - 1) {
                edt_comment_reply_input.dispatchKeyEvent(new KeyEvent(
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                String emotionName = (String) gvAdapter.getItem(position);
                // 光标所在位置插入文字
                int index = edt_comment_reply_input.getSelectionStart();
                // Inserts the emoji name at the cursor and re-renders the whole text as emoji
                // content; the cursor then moves past the name, so a 4-character name put at index
                // 2 leaves the cursor at 6.
                StringBuilder sb = new StringBuilder(edt_comment_reply_input
                        .getText().toString());
                sb.insert(index, emotionName);
                edt_comment_reply_input.setText(StringUtils.getEmotionContent(
                        this, edt_comment_reply_input, sb.toString()));
                // 光标移到文字的后面
                edt_comment_reply_input.setSelection(index
                        + emotionName.length());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the reply progress dialog when the screen stops, so it is not left showing while
        // the activity is in the background.
        if (replyDialog != null) {
            if (replyDialog.isShowing()) {
                replyDialog.dismiss();
            }
        }
    }
    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void launchCommentDetailActivity(Context context, String topicid, String topicreplyid, String regid) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("topicid", topicid);
        intent.putExtra("topicreplyid", topicreplyid);
        intent.putExtra("regid", regid);
        context.startActivity(intent);
    }
    /**
     * Opens the image viewer with the URL list and the index of the image to show first.
     */
    protected void imageBrower(Context context, int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, GridImageActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
