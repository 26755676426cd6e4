/*
 * Shows one forum topic with its comments. The topic id and an optional list position come from
 * the launching intent; then a "topic_detail" request copies the first returned record into
 * topicDetailData. That data builds either a list header (text, images, audio or the standard
 * video player) or the LePlayerView panel, and the comment list below is filled ten replies per
 * page. The same request serves the first load, pull-to-refresh, the order toggle and load-more,
 * told apart by the whichToDo code. Like, collect and comment delete change counters in
 * topicDetailData locally, and UserOperationResult reports them back to a caller that asked for a
 * result.
 */
package com.braratro.yunyacommunity.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.adapter.TopicCommentAdapter;
import com.braratro.yunyacommunity.bean.AttachmentBean;
import com.braratro.yunyacommunity.bean.ReplyBean;
import com.braratro.yunyacommunity.bean.TopicDetailBean;
import com.braratro.yunyacommunity.constant.LeCloudConst;
import com.braratro.yunyacommunity.constant.yyCommunityConstant;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.AudioUtil.OnlinePlayer;
import com.braratro.yunyacommunity.utils.CheckRequestResult;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.FileInfoUtil;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ImageUtils;
import com.braratro.yunyacommunity.utils.ScreenUtils;
import com.braratro.yunyacommunity.views.CustomDialog;
import com.braratro.yunyacommunity.views.EmotionBoard.StringUtils;
import com.braratro.yunyacommunity.views.LePlayer.LePlayerView;
import com.braratro.yunyacommunity.views.RefreshLayout;
import com.braratro.yunyacommunity.views.ReplyView;
import com.braratro.yunyacommunity.views.ShareTopicChooseBox;
import com.braratro.yunyacommunity.views.TopicDetailListView;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the toolbar and header views, as the adapter's comment-delete
 * callback and as ReplyView's reply callback, so all these components report straight back into
 * this activity and its shared fields.
 */
public class TopicDetailActivity extends CommBaseActivity implements View.OnClickListener, TopicCommentAdapter.deleteItemListener,ReplyView.ReplyListener {
    /**
     * Read from the "topicId" extra in onCreate. It is sent as "id" in detail and collection
     * requests, as "topicid" in like requests, and forms the tail of shareUrl.
     */
    protected String TopicId;
    /**
     * Null until the first successful detail response, and replaced by a fresh bean on every later
     * success. The like, collect and delete handlers change it in place, so UserOperationResult
     * can report the latest counters.
     */
    TopicDetailBean topicDetailData;
    protected RefreshLayout refreshLayout_topic_detail;
    protected ReplyView bottom_reply;
    protected TopicDetailListView lv_comment_list;
    protected TextView tv_back_to_area;
    protected TextView tv_topic_title;
    /**
     * Header widgets stay null until initHeaderView runs. On the LePlayer path it never runs, so
     * code reaching them from shared paths has to check for null, as updateCommentNum does with
     * comment_num.
     */
    private CircleImageView author_head;
    private TextView author_name;
    private TextView author_job;
    private TextView author_workyears;
    private TextView author_coins;
    private ImageView author_sex;
    private AutoLinearLayout layout_picture;
    private JCVideoPlayerStandard vv_topic_video;
    private ImageView iv_play_audio;
    private TextView topic_area;
    private TextView topic_title;
    private TextView topic_content;
    private TextView topic_reads;
    private TextView post_time;
    private TextView thumb_num;
    private TextView comment_num;
    private TextView tv_audio_time;
    private AutoLinearLayout layout_topic_audio;
    private ImageView comment_topic;
    private ImageView thumb_topic;
    /**
     * Rebuilt by initTextOperWin on every long press or adapter text request, then shown by the
     * caller.
     */
    private PopupWindow textOperWin;

    /**
     * One dialog shared by the author-head, collection and like login prompts; each prompt resets
     * its title, message and listener before showing it.
     */
    private CustomDialog dialog;

    /**
     * Created in initHeaderView and bound to tv_audio_time. It stays null on the LePlayer path,
     * which is why onDestroy checks it.
     */
    private OnlinePlayer mediaPlayer;

    /**
     * Request modes for getTopicDetailData. INIT_VIEW builds the page, REFRESH replaces the
     * comment list from page 1, and LOAD_MORE appends a later page.
     */
    private static final int INIT_VIEW = 21;
    private static final int REFRESH = 22;
    private static final int LOAD_MORE = 23;
    /*分享平台*/
    UMShareAPI umShareAPI = null;
    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
            Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.WRITE_APN_SETTINGS};
    /**
     * Rebuilt from the topic's attachment array on every setUpHeaderView call, so stale
     * attachments from an earlier response don't linger.
     */
    private List<AttachmentBean> attachmentBeanList = new ArrayList<>();
    /**
     * Set only by the audio cases (category 1 and 3) of setUpHeaderView and passed to mediaPlayer
     * when the play button is tapped.
     */
    private String audioUrl;
    /**
     * The one list the adapter shows. Its size also decides which page load-more asks for and how
     * many trailing items it trims, so it must hold exactly the loaded replies in page order.
     */
    protected List<ReplyBean> replyBeanList = new ArrayList<>();

    InputMethodManager imm;
    protected ImageView collect_topic;
    protected ImageView share_topic;
    protected ImageView topic_order;
    /**
     * Sent as the "orderby" value. Toggling it always reloads from page 1, because the existing
     * pages were fetched in the other order.
     */
    private int topicOrder = 0; //0为正序，1为倒序
    private LinearLayout layout_info;
    protected RelativeLayout top_menu;
    protected LinearLayout layout_leplayer;

    /**
     * Built in onCreate from the service host and TopicId, and used as the target URL for every
     * share platform.
     */
    String shareUrl = "";
    /**
     * Stays -1 when the topic was opened with the two-argument launcher; it is echoed back as
     * "from_position" so the caller can find the row to update.
     */
    int TopicPosition = -1;
    /**
     * Request code used by the three-argument launcher, so the caller can pick this screen's
     * result out of onActivityResult.
     */
    public static final int OPERATION_CALL_BACK = 1000;
    /**
     * Becomes true once initHeaderView adds the header to the list. The item click handler then
     * subtracts one from the position, because the header takes slot 0.
     */
    private boolean hasHeader = false;
    public String getTopicId() {
        return TopicId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before shareUrl is built, and initView must run before getData,
        // because getData touches refreshLayout_topic_detail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        umShareAPI = UMShareAPI.get(this);
        TopicId = getIntent().getStringExtra("topicId");
        TopicPosition = getIntent().getIntExtra("position",-1);
        // For example, topic id "57" gives the host followed by "/Topic/Share?id=57".
        shareUrl = yyCommunityConstant.getServiceHost() + "/Topic/Share?id=" + TopicId;
        initView();
        getData();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Builds a fresh 600-pixel-wide popup holding a copy button bound to the given text. The
     * caller must show it; the copy button puts the text on the clipboard, shows a toast and
     * dismisses the popup.
     */
    private void initTextOperWin(final String text){
        View popView= LayoutInflater.from(this).inflate(R.layout.layout_text_operation,null);
        textOperWin=new PopupWindow(popView,600,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with focusable and outside-touchable, lets a touch
        // outside the popup or the back key close it.
        textOperWin.setBackgroundDrawable(new BitmapDrawable());
        textOperWin.setFocusable(true);
        textOperWin.setOutsideTouchable(true);
        TextView copyText=popView.findViewById(R.id.copy_text);
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the text-only clipboard API, so the raw string is stored with no clip
                // label.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
                Toast.makeText(TopicDetailActivity.this, "内容已复制", Toast.LENGTH_SHORT).show();
                textOperWin.dismiss();
            }
        });
    }
    /**
     * 获取初始化数据
     */
    protected void getData(){
        // The spinner start is posted to the view's queue so it runs after the layout pass.
        // Calling setRefreshing before layout can leave the indicator hidden.
        if (null != refreshLayout_topic_detail) {
            refreshLayout_topic_detail.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout_topic_detail.setRefreshing(true);
                }
            });
        }
        // The first load always asks for page 1 in the current order, and INIT_VIEW makes the
        // response build the page.
        getTopicDetailData(topicOrder,1,INIT_VIEW);

    }

    /**
     * 初始化控件
     */
    protected void initView(){
        // Binds only the views that exist in both display modes. The header views are bound later,
        // once the response shows which mode the topic needs.
        tv_topic_title = findViewById(R.id.tv_topic_title);
        bottom_reply= findViewById(R.id.bottom_layout);
        top_menu= findViewById(R.id.layout_topic_detial_top);
        layout_leplayer =findViewById(R.id.layout_leplayer);
        // Hidden until playTopicVideo takes the LePlayer branch, so topics with no video show no
        // empty player area.
        layout_leplayer.setVisibility(View.GONE);
        lv_comment_list = findViewById(R.id.lv_topic_detail_comment);
        tv_back_to_area = findViewById(R.id.tv_topic_detail_area);
        topic_order = findViewById(R.id.iv_topic_detail_order);
        collect_topic = findViewById(R.id.iv_topic_detail_collection);
        share_topic = findViewById(R.id.iv_topic_detail_share);
        refreshLayout_topic_detail = findViewById(R.id.refresh_layout_topic_detail);
        tv_back_to_area.setOnClickListener(this);
    }

    /**
     * Inflates the topic header and adds it to the list as non-selectable, so taps on it never
     * reach the item click listener. It then binds the header widgets and creates the audio
     * player. This has to happen before setListView attaches the adapter.
     */
    protected void initHeaderView(){
        hasHeader = true;
        View topic_detail_header = LayoutInflater.from(this).inflate(R.layout.topic_detail_item, null);
        lv_comment_list.addHeaderView(topic_detail_header, null, false);
        author_head = topic_detail_header.findViewById(R.id.civ_topic_detail_user_head);
        author_name = topic_detail_header.findViewById(R.id.tv_topic_detail_user_name);
        author_job = topic_detail_header.findViewById(R.id.tv_topic_detail_user_job);
        author_workyears = topic_detail_header.findViewById(R.id.tv_topic_detail_user_year);
        author_coins = topic_detail_header.findViewById(R.id.tv_topic_detail_coin_num);
        author_sex = topic_detail_header.findViewById(R.id.iv_topic_detail_user_sex);
        topic_title = topic_detail_header.findViewById(R.id.tv_topic_detail_title);
        topic_content = topic_detail_header.findViewById(R.id.tv_topic_detail_content);
        topic_reads = topic_detail_header.findViewById(R.id.tv_topic_detail_read_num);
        layout_picture = topic_detail_header.findViewById(R.id.layout_topic_detail_picture);
        vv_topic_video = topic_detail_header.findViewById(R.id.vv_topic_detail_video);
        iv_play_audio = topic_detail_header.findViewById(R.id.iv_topic_detail_play_audio);
        tv_audio_time = topic_detail_header.findViewById(R.id.tv_topic_detail_audio_time);
        layout_topic_audio = topic_detail_header.findViewById(R.id.layout_topic_detail_audio);
        topic_area = topic_detail_header.findViewById(R.id.tv_topic_item_area);
        post_time = topic_detail_header.findViewById(R.id.tv_topic_detail_posttime);
        thumb_topic = topic_detail_header.findViewById(R.id.iv_topic_detail_thumb);
        thumb_num = topic_detail_header.findViewById(R.id.tv_topic_detail_thumb_num);
        comment_topic = topic_detail_header.findViewById(R.id.iv_topic_detail_comment);
        comment_num = topic_detail_header.findViewById(R.id.tv_topic_detail_comment_num);
        mediaPlayer = new OnlinePlayer(tv_audio_time);
    }
    
    /**
     * Needs initHeaderView to have run and topicDetailData to be set. It fills the toolbar icons
     * and header texts, then lays out attachments by category. The collect, order and share
     * buttons only get their click listeners here, so on the LePlayer path they stay inert and are
     * hidden by setUpLeplayer.
     */
    protected void setUpHeaderView(){
        ScreenUtils.getScreenWidth(this);
        topic_area.setText(topicDetailData.getAreaname());

        // An iscollection value other than 0 or 1 leaves the icon from the layout unchanged.
        if (topicDetailData.getIscollection() == 0) {
            collect_topic.setImageResource(R.mipmap.icon_collection_default);
        } else if (topicDetailData.getIscollection() == 1){
            collect_topic.setImageResource(R.mipmap.icon_collection_selected);
        }
        collect_topic.setOnClickListener(this);
        // The icon follows topicOrder, so a header rebuilt after a toggle shows the order now in
        // use.
        if (topicOrder == 0){
            topic_order.setImageResource(R.mipmap.icon_ascending);
        }else if (topicOrder == 1){
            topic_order.setImageResource(R.mipmap.icon_descending);
        }
        topic_order.setOnClickListener(this);
        share_topic.setOnClickListener(this);
        ImageUtils.loadHead(author_head, topicDetailData.getHeadphoto());
        author_head.setOnClickListener(this);
        author_name.setText(topicDetailData.getNickname());
        author_coins.setText(topicDetailData.getGoldcoins()+"");
        author_job.setText(topicDetailData.getRolename());
        author_workyears.setText(topicDetailData.getWorkyearsname());
        // Sex 2 shows the female icon; every other value, including unknown ones, shows the male
        // icon.
        author_sex.setImageResource(topicDetailData.getSex() == 2 ? R.mipmap.icon_female : R.mipmap.icon_male);
        topic_reads.setText("阅读 "+topicDetailData.getReads());
        topic_title.setText(topicDetailData.getTitle());

        // The raw topic text is kept for the long-press copy, so the clipboard gets the source
        // string rather than the emoticon-rendered spans shown on screen.
        final String topicText = topicDetailData.getTopictext();
        topic_content.setText(StringUtils.getEmotionContent(this, topic_content, topicText));
        topic_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                initTextOperWin(topicText);
                textOperWin.showAtLocation(view.getRootView(), Gravity.CENTER, 0, 0);
                // Returning false leaves the long press unconsumed, so other handlers on the view
                // can still react after the popup appears.
                return false;
            }
        });
        post_time.setText(CommonUtil.howLongAgo(topicDetailData.getUpdatetime()));
        if (topicDetailData.getIsliked() == 0) {
            thumb_topic.setImageResource(R.mipmap.icon_thumb);
        } else if (topicDetailData.getIsliked() == 1) {
            thumb_topic.setImageResource(R.mipmap.icon_thumbed);
        }
        thumb_topic.setOnClickListener(this);
        thumb_num.setText(topicDetailData.getLikes() + "");
        comment_num.setText(topicDetailData.getReplys() + "");
        /* 初始化附件列表*/
        if (attachmentBeanList.size() != 0) {
            attachmentBeanList.clear();
        }
        for (int i = 0; i < topicDetailData.getAttachment().length; i++) {
            attachmentBeanList.add(topicDetailData.getAttachment()[i]);
        }
        // Category 0 is images with text, 1 is audio, 2 is video in the standard player (reached
        // only through videotype 0), 3 is images plus audio, and 4 adds nothing to the header.
        switch (topicDetailData.getCategory()) {
            case 0:
                //图文
                if (attachmentBeanList.size() != 0) {
                    layout_topic_audio.setVisibility(View.GONE);
                    vv_topic_video.setVisibility(View.GONE);
                    layout_picture.setVisibility(View.VISIBLE);
                    ImageView[] images = new ImageView[attachmentBeanList.size()];
                    // All URLs are collected before the thumbnails are built, so each thumbnail
                    // opens the viewer at its own index within the full list.
                    ArrayList<String>  urls = new ArrayList();
                    for (int x=0;x<images.length;x++){
                        urls.add(attachmentBeanList.get(x).getUrl());
                    }

                    for (int i = 0; i < images.length; i++) {
                        ImageView imageView = new ImageView(this);
                        imageView.setPadding(10, 10, 10, 10);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The width and height parsed from the attachment's imgsize string are
                        // passed to loadImage as the target size for that thumbnail.
                        int[]wh = FileInfoUtil.getSizeFormString(attachmentBeanList.get(i).getImgsize());

                        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        images[i] = imageView;
                        ImageUtils.loadImage(imageView, attachmentBeanList.get(i).getUrl(),wh[0],wh[1]);
                        // Copies the loop index into a final local so each click listener keeps
                        // its own index. Tapping the third image passes 2.
                        final int k = i;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imageBrower(TopicDetailActivity.this, k, urls);
                            }
                        });
                        layout_picture.addView(imageView);
                    }
                } else {
                    layout_topic_audio.setVisibility(View.GONE);
                    vv_topic_video.setVisibility(View.GONE);
                }
                break;
            case 1:
                //音频
                vv_topic_video.setVisibility(View.GONE);
                iv_play_audio.setOnClickListener(this);
                tv_audio_time.setText(attachmentBeanList.get(0).getTimelength() + "s");
                audioUrl = attachmentBeanList.get(0).getUrl();
                break;
            case 2:
                //视频
                layout_topic_audio.setVisibility(View.GONE);
                vv_topic_video.setVisibility(View.VISIBLE);
                // Loads the first attachment's URL into the standard player in normal (not
                // fullscreen) layout with an empty title, and loads the cover image into its
                // thumbnail.
                vv_topic_video.setUp(attachmentBeanList.get(0).getUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
                ImageUtils.loadPicture(vv_topic_video.thumbImageView, attachmentBeanList.get(0).getVideocover());
                break;
            // Mixed case: the first attachment with category 1 becomes the audio clip, and every
            // attachment with category 3 becomes an image thumbnail.
            case 3:
                vv_topic_video.setVisibility(View.GONE);
                layout_picture.setVisibility(View.VISIBLE);
                AttachmentBean audio = new AttachmentBean();
                for (int i = 0; i < attachmentBeanList.size(); i++) {
                    if (attachmentBeanList.get(i).getCategory() == 1) {
                        audio = attachmentBeanList.get(i);
                        break;
                    }
                }
                // Sized on the assumption that one attachment is the audio clip. For example, one
                // audio and three images give four attachments and three slots.
                ImageView[] imagePictrues = new ImageView[attachmentBeanList.size()-1];
                // Only image URLs go in here, so a thumbnail index k opens the matching image in
                // the viewer and the audio entry never shifts it.
                final ArrayList<String>  urls = new ArrayList();
                ArrayList<AttachmentBean> attachmentBeans =  new ArrayList();

                for (int x=0;x<attachmentBeanList.size();x++){
                    if(attachmentBeanList.get(x).getCategory()==3){
                        urls.add(attachmentBeanList.get(x).getUrl());
                        attachmentBeans.add(attachmentBeanList.get(x));
                    }
                }
                for (int i = 0; i < attachmentBeans.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setPadding(10, 10, 10, 10);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    int[] wh = FileInfoUtil.getSizeFormString(attachmentBeans.get(i).getImgsize());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    imagePictrues[i] = imageView;
                    ImageUtils.loadImage(imageView, attachmentBeans.get(i).getUrl(), wh[0], wh[1]);
                    final int k = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageBrower(TopicDetailActivity.this, k, urls);
                        }
                    });
                    layout_picture.addView(imageView);
                }
                // Shares onClick's play/pause handling with the audio-only case; audioUrl holds
                // the clip chosen by the loop above.
                iv_play_audio.setOnClickListener(this);
                tv_audio_time.setText(audio.getTimelength() + "s");
                audioUrl = audio.getUrl();
                break;
            case 4:
                break;

        }
    }

    /**
     * Shows the LePlayer panel and binds its player and info-strip views. It must run before
     * setUpLeplayer and startLeplayer, which use these fields.
     */
    private void initLeplayer(){
        layout_leplayer.setVisibility(View.VISIBLE);
        playerView =findViewById(R.id.video_layout);
        tv_title =findViewById(R.id.tv_title);
        tv_name =findViewById(R.id.tv_name);
        tv_identity =findViewById(R.id.tv_identity);
        tv_work_years =findViewById(R.id.tv_work_years);
        tv_send_time =findViewById(R.id.tv_send_time);
        layout_info =findViewById(R.id.layout_info);
    }

    /**
     * Fills the info strip under the player from the topic. It relabels the back text and hides
     * the order, collect and share buttons, which have no listeners on this path.
     */
    private void setUpLeplayer(){
        tv_title.setText(topicDetailData.getTitle());
        tv_name.setText(topicDetailData.getNickname());
        tv_identity.setText(topicDetailData.getRolename());
        tv_work_years.setText(topicDetailData.getWorkyearsname());
        tv_send_time.setText(CommonUtil.howLongAgo(topicDetailData.getUpdatetime()));
        tv_back_to_area.setText("返回");
        topic_order.setVisibility(View.GONE);
        collect_topic.setVisibility(View.GONE);
        share_topic.setVisibility(View.GONE);
    }

    /**
     * Hands the prepared bundle to the player; does nothing if playTopicVideo has not built one.
     */
    private void startLeplayer(){
        if (mBundle != null) {
            playerView.setDataSource(TopicDetailActivity.this,mBundle);
        }
    }

    /**
     * 设置页面数据
     */
    protected void setUpView() {
        // Chooses between the standard header and playTopicVideo for video categories, then binds
        // the reply bar to this topic and its author. The refresh and load listeners are
        // registered whatever the data, so pull-to-refresh works even when data is missing.
        if (null != topicDetailData) {
            if (topicDetailData.getCategory()==4||topicDetailData.getCategory()==2){
                /*播放乐cloud视频*/
                playTopicVideo();
            }else{
                initHeaderView();
                setUpHeaderView();
            }

            bottom_reply.initRelpy(this,TopicId,topicDetailData.getRegid());
            bottom_reply.setReplyNum(topicDetailData.getReplys());
            bottom_reply.setListener(this);
        }

        // A pull closes the reply input and reloads page 1 in the current order, replacing the
        // whole list.
        refreshLayout_topic_detail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bottom_reply.hideInputLayout();
                getTopicDetailData(topicOrder, 1, REFRESH);
            }
        });
        refreshLayout_topic_detail.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The next page number comes from the loaded count. For example, 25 loaded replies
                // request page 3, and 30 request page 4.
                getTopicDetailData(topicOrder, replyBeanList.size()/10+1, LOAD_MORE);
            }
        });
        refreshLayout_topic_detail.setColorSchemeResources(R.color.common_blue_bg, R.color.blue_light, R.color.blue_dark);
    }

    /**
     * 播放帖子里面的视频
     */
    protected void playTopicVideo(){
        // Only the first attachment's videotype is read. Type 0 falls back to the standard header,
        // where category 2 uses the embedded player; type 1 uses the LePlayer panel. Any other
        // value builds neither header nor panel.
        switch (topicDetailData.getAttachment()[0].getVideotype()){
            case 0:
                //默认
                initHeaderView();
                setUpHeaderView();
                break;
            case 1:
                //云cloud视频
                initLeplayer();
                setUpLeplayer();
                // The bundle carries the play mode, the uuid from LeCloudConst and the first
                // attachment's URL as "vuid"; startLeplayer passes it to the player.
                mBundle = new Bundle();
                mBundle.putInt("playMode", 10000);
                mBundle.putString("uuid", LeCloudConst.getUUID());
                mBundle.putString("vuid", topicDetailData.getAttachment()[0].getUrl());
                startLeplayer();
                break;
        }
    }

    /**
     * Created on the first setListView call and reused, so refreshes update its list instead of
     * making a new adapter.
     */
    private TopicCommentAdapter topicCommentAdapter;

    /**
     * 设置评论列表
     */
    protected void setListView(final List<ReplyBean> replyBeanList) {
        if(topicCommentAdapter == null){
            topicCommentAdapter = new TopicCommentAdapter(this, replyBeanList);
            topicCommentAdapter.setDeleteItemListener(this);
            topicCommentAdapter.setTextListener(new TopicCommentAdapter.textOperListener() {
                @Override
                public void callTextOper(String s) {
                    initTextOperWin(s);
                    textOperWin.showAtLocation(lv_comment_list, Gravity.CENTER, 0, 0);
                }
            });
        }else{
           topicCommentAdapter.setList(replyBeanList);
        }

        lv_comment_list.setAdapter(topicCommentAdapter);
        lv_comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                // With a header, list position 1 is the first comment, so it maps to
                // replyBeanList.get(0). Without one, the positions match the list directly.
                if (hasHeader){
                    CommentDetailActivity.launchCommentDetailActivity(TopicDetailActivity.this, TopicId, replyBeanList.get(position - 1).getId(), replyBeanList.get(position - 1).getReplyregid());
                }else {
                    CommentDetailActivity.launchCommentDetailActivity(TopicDetailActivity.this, TopicId, replyBeanList.get(position).getId(), replyBeanList.get(position).getReplyregid());
                }
            }
        });
        lv_comment_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Starting a touch scroll closes the reply input so it doesn't cover the comments
                // being scrolled.
                if(i == SCROLL_STATE_TOUCH_SCROLL){
                    bottom_reply.hideInputLayout();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

    }

    /**
     * 获取帖子详细内容
     */
    public void getTopicDetailData(int orderby, int pageno, final int whichToDo) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id",TopicId);
        hashMap.put("regid", SPUtils.getId());
        hashMap.put("orderby", orderby);
        hashMap.put("pageno", pageno);
        hashMap.put("pagesize", 10);
        if (whichToDo == INIT_VIEW) {
            hashMap.put("isview", 1);
        }
        HashMap<String, Object> commentMap = TextUtils.isEmpty(SPUtils.getToken())?HashMapUtil.getPostMap(hashMap,this,0):HashMapUtil.getPostMap(hashMap,this,1);
        HandlerEvent<TopicDetailBean[]> event = new HandlerEvent<TopicDetailBean[]>() {
            @Override
            public void handleMessage(HttpResult<TopicDetailBean[]> result) {
                super.handleMessage(result);
                // Only the first record is used. Its fields are copied one by one into a new bean,
                // and the reply list is copied only when the reply count is positive.
                if (result.success == 0 && result.datas.length > 0) {
                    topicDetailData = new TopicDetailBean();
                    topicDetailData.setId(result.datas[0].getId());
                    topicDetailData.setTitle(result.datas[0].getTitle());
                    topicDetailData.setTopictext(result.datas[0].getTopictext());
                    topicDetailData.setCategory(result.datas[0].getCategory());
                    topicDetailData.setUpdatetime(result.datas[0].getUpdatetime());
                    topicDetailData.setRegid(result.datas[0].getRegid());
                    topicDetailData.setNickname(result.datas[0].getNickname());
                    topicDetailData.setHeadphoto(result.datas[0].getHeadphoto());
                    topicDetailData.setGoldcoins(result.datas[0].getGoldcoins());
                    topicDetailData.setSex(result.datas[0].getSex());
                    topicDetailData.setRole(result.datas[0].getRole());
                    topicDetailData.setRolename(result.datas[0].getRolename());
                    topicDetailData.setWorkyears(result.datas[0].getWorkyears());
                    topicDetailData.setWorkyearsname(result.datas[0].getWorkyearsname());
                    topicDetailData.setAttachment(result.datas[0].getAttachment());
                    topicDetailData.setArea(result.datas[0].getArea());
                    topicDetailData.setAreaname(result.datas[0].getAreaname());
                    topicDetailData.setLikes(result.datas[0].getLikes());
                    topicDetailData.setReplys(result.datas[0].getReplys());
                    topicDetailData.setIsliked(result.datas[0].getIsliked());
                    topicDetailData.setIscollection(result.datas[0].getIscollection());
                    topicDetailData.setReads(result.datas[0].getReads());
                    if (result.datas[0].getReplys() > 0) {
                        topicDetailData.setReplylist(result.datas[0].getReplylist());
                    }
                    switch (whichToDo){
                        case INIT_VIEW:
                            // setUpView runs before setListView, so the header is added before the
                            // adapter is attached. Older list views reject headers added after
                            // setAdapter.
                            setUpView();
                            // The list is rebuilt from this response, and each reply is tagged
                            // with the topic id for later comment screens.
                            if (replyBeanList.size() != 0){
                                replyBeanList.clear();
                            }
                            if (topicDetailData.getReplylist() != null && topicDetailData.getReplylist().length > 0){
                                for (int i=0; i<topicDetailData.getReplylist().length; i++){
                                    ReplyBean replyBean = topicDetailData.getReplylist()[i];
                                    replyBean.setTopicid(topicDetailData.getId());
                                    replyBeanList.add(replyBean);
                                }
                            }
                            setListView(replyBeanList);
                            // The stop is posted like the start in getData, so it queues behind
                            // that start instead of running before it.
                            refreshLayout_topic_detail.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (refreshLayout_topic_detail.isRefreshing()) {
                                        refreshLayout_topic_detail.setRefreshing(false);
                                    }
                                }
                            });
                            break;
                        case REFRESH:
                            // A refresh rebuilds only the comment list and the comment counts.
                            // Other header texts, such as likes or title, keep what was drawn at
                            // the first load, even though topicDetailData now holds the new
                            // values.
                            if (replyBeanList.size() != 0){
                                replyBeanList.clear();
                            }
                            if (topicDetailData.getReplylist() != null && topicDetailData.getReplylist().length > 0) {
                                for (int i = 0; i < topicDetailData.getReplylist().length; i++) {
                                    ReplyBean replyBean = topicDetailData.getReplylist()[i];
                                    replyBean.setTopicid(topicDetailData.getId());
                                    replyBeanList.add(replyBean);
                                }
                            }
                            setListView(replyBeanList);
                            updateCommentNum();
                            if (refreshLayout_topic_detail.isRefreshing()) {
                                refreshLayout_topic_detail.setRefreshing(false);
                            }
                            break;
                        case LOAD_MORE:
                            // The server returns full pages, so a partial last page is dropped
                            // before the whole page is appended. Example: with 25 loaded, page 3
                            // was requested; the 5 trailing items are removed and page 3 re-adds
                            // them along with any newer ones. With 30 loaded, nothing is removed.
                            int pageNum = replyBeanList.size()/10;
                            int remainNum = replyBeanList.size()%10;
                            if (topicDetailData.getReplylist() != null) {
                                for (int i=0;i<remainNum;i++){
                                    replyBeanList.remove(replyBeanList.size()-1);
                                }
                                for (int i=0; i<topicDetailData.getReplylist().length; i++) {
                                    ReplyBean replyBean = topicDetailData.getReplylist()[i];
                                    replyBean.setTopicid(topicDetailData.getId());
                                    replyBeanList.add(replyBean);
                                }
                            }
                            // The loading indicator is cleared on success whatever came back; a
                            // null reply list leaves the comments unchanged.
                            refreshLayout_topic_detail.setLoading(false);
                            topicCommentAdapter.setList(replyBeanList);
                            break;
                    }
                }else {
                    // This code is answered with a "topic may have been deleted" toast and the
                    // screen closes one second later. The need-refresh flag is set in SPUtils,
                    // where any screen reading it, including this class's onResume, can see it.
                    if (result.success == -23) {
                        Toast.makeText(TopicDetailActivity.this, "对不起，您访问的帖子可能已被删除", Toast.LENGTH_SHORT).show();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },1000);
                        SPUtils.saveNeedRefresh(1);
                    }else {
                        // Other failures show the server message and stop both the refresh and the
                        // load-more indicators, so the user can try again.
                        Toast.makeText(TopicDetailActivity.this, result.message, Toast.LENGTH_SHORT).show();
                        refreshLayout_topic_detail.setRefreshing(false);
                        refreshLayout_topic_detail.setLoading(false);
                    }
                }
            }
        };
        // The response is parsed as an array of TopicDetailBean, which is why the handler reads
        // datas[0].
        NetWorkUtils.getInstance().PostRequest("topic_detail", commentMap, event, TopicDetailBean[].class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_topic_detail_area:
                // The result is set before finish so the caller receives the updated counters.
                UserOperationResult();
                finish();
                break;
            case R.id.iv_topic_detail_play_audio:
                // A tap plays from the stored URL when idle and pauses when playing, so the same
                // button toggles.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.playUrl(audioUrl);
                    mediaPlayer.play();
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }

                break;
            case R.id.civ_topic_detail_user_head:
                // A logged-in user tapping their own avatar goes to their own page; any other
                // author opens that user's profile.
                if(SPUtils.isLogin()){
                    if (topicDetailData.getRegid().equals(SPUtils.getId())){
                        MyActivity.launchMyActivity(this);
                    }else{
                        OthersActivity.launch(this,topicDetailData.getRegid());
                    }
                }else{
                    // A single dialog is reused. Its listener is replaced on every show, and the
                    // login screen opens as FROM_OTHER.
                    if (null == dialog) {
                        dialog = new CustomDialog(this,
                                "提示",
                                getResources().getString(R.string.no_login_note));
                    } else {
                        dialog.setTitle("提示");
                        dialog.setMessage(getResources().getString(R.string.no_login_note));
                    }
                    dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                        @Override
                        public void doConfirm() {
                            LoginActivity.launchLoginActivity(TopicDetailActivity.this, LoginActivity.FROM_OTHER);
                        }

                        @Override
                        public void doCancel() {


                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.iv_topic_detail_collection:
                bottom_reply.hideInputLayout();
                // Collection checks the login flag, while the like button further down checks only
                // for a stored token.
                if (!SPUtils.isLogin()){
                    if (null == dialog) {
                        dialog = new CustomDialog(this,
                                "提示",
                                getResources().getString(R.string.no_login_note));
                    } else {
                        dialog.setTitle("提示");
                        dialog.setMessage(getResources().getString(R.string.no_login_note));
                    }
                    dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                        @Override
                        public void doConfirm() {
                            LoginActivity.launchLoginActivity(TopicDetailActivity.this, LoginActivity.FROM_OTHER);
                        }

                        @Override
                        public void doCancel() {


                        }
                    });
                    dialog.show();
                }else {
                    collectThisTopic();
                }
                break;
            case R.id.iv_topic_detail_order:
                bottom_reply.hideInputLayout();
                // A fast-click guard stops rapid taps from firing overlapping reloads. The icon
                // changes right away, before the reloaded list arrives.
                if (CommonUtil.isFastClick())return;
                refreshLayout_topic_detail.setRefreshing(true);
                if (topicOrder == 1){
                    topicOrder = 0;
                    getTopicDetailData(topicOrder,1,REFRESH);
                    topic_order.setImageResource(R.mipmap.icon_ascending);
                }else if(topicOrder == 0){
                    topicOrder = 1;
                    getTopicDetailData(topicOrder,1,REFRESH);
                    topic_order.setImageResource(R.mipmap.icon_descending);
                }
                break;
            case R.id.iv_topic_detail_thumb:
                // The fast-click guard comes before the login check, so repeated taps can't stack
                // login dialogs or like requests.
                if (CommonUtil.isFastClick())return;
                if(TextUtils.isEmpty(SPUtils.getToken())){
                    if (null == dialog) {
                        dialog = new CustomDialog(this,
                                "提示",
                                getResources().getString(R.string.no_login_note));
                    } else {
                        dialog.setTitle("提示");
                        dialog.setMessage(getResources().getString(R.string.no_login_note));
                    }
                    dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                        @Override
                        public void doConfirm() {
                            LoginActivity.launchLoginActivity(TopicDetailActivity.this, LoginActivity.FROM_OTHER);
                        }
                        @Override
                        public void doCancel() {

                        }
                    });
                    dialog.show();
                    return;
                }
                likeThisTopic();
                break;
            case R.id.iv_topic_detail_share:
                bottom_reply.hideInputLayout();
                // Every platform shares the app logo image and shareUrl, with the topic title as
                // the text.
                final UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.community_app_logo));
                ShareTopicChooseBox chooseBox = new ShareTopicChooseBox(this);
                chooseBox.setOnTSDialogClickListener(new ShareTopicChooseBox.onTSDialogClickListener() {

                    @Override
                    public void onTSClick(int which) {
                        // The index comes from the choose box. The moments case puts the topic
                        // title in withTitle and sends no text; the other platforms use a fixed
                        // title and send the topic title as text.
                        switch (which) {
                            case 0://新浪
                                new ShareAction(TopicDetailActivity.this).setPlatform(SHARE_MEDIA.SINA)
                                        .setCallback(umShareListener)
                                        .withText(topic_title.getText().toString())
                                        .withTitle("样例论坛")
                                        .withMedia(image)
                                        .withTargetUrl(shareUrl)
                                        .share();
                                break;
                            case 1://微信
                                new ShareAction(TopicDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                        .setCallback(umShareListener)
                                        .withText(topic_title.getText().toString())
                                        .withTitle("样例论坛")
                                        .withMedia(image)
                                        .withTargetUrl(shareUrl)
                                        .share();
                                break;
                            case 2://微信朋友圈
                                new ShareAction(TopicDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .setCallback(umShareListener)
                                        .withTitle(topic_title.getText().toString())
                                        .withMedia(image)
                                        .withTargetUrl(shareUrl)
                                        .share();
                                break;
                            case 3://QQ
                                new ShareAction(TopicDetailActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                        .setCallback(umShareListener)
                                        .withText(topic_title.getText().toString())
                                        .withTitle("样例论坛")
                                        .withMedia(image)
                                        .withTargetUrl(shareUrl)
                                        .share();
                                break;

                        }
                    }

                });
                chooseBox.show();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded both to the share SDK, which needs it to finish platform
        // callbacks, and to the reply bar, which may have started its own activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        bottom_reply.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports each share outcome with a toast. A result from the WEIXIN_FAVORITE platform gets a
     * "saved" message instead of "shared".
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(TopicDetailActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            }  else {
                Toast.makeText(TopicDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(TopicDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TopicDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Sends action 0 to remove a collected topic and 1 to add it, with category 1. On success it
     * flips the local flag and icon and moves the cached collection count by one; that count is
     * stored as a string and parsed here.
     */
    public void collectThisTopic() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("regid",SPUtils.getId());
        hashMap.put("id",TopicId);
        hashMap.put("category",1);
        if (topicDetailData.getIscollection() == 1) {
            hashMap.put("action", 0);
        } else if (topicDetailData.getIscollection() == 0) {
            hashMap.put("action", 1);
        }
        // The map variant follows the login flag, as the detail request follows the token.
        HashMap<String, Object> commentMap = SPUtils.isLogin()?HashMapUtil.getPostMap(hashMap,this,1):HashMapUtil.getPostMap(hashMap,this,0);
        HandlerEvent<Object> event = new HandlerEvent<Object>() {
            @Override
            public void handleMessage(HttpResult<Object> result) {
                super.handleMessage(result);
                if (result.success == 0 ) {
                    // The success branch reads the pre-request flag to decide the direction; any
                    // value other than 1 counts as adding.
                    if (topicDetailData.getIscollection() == 1) {
                        topicDetailData.setIscollection(0);
                        collect_topic.setImageResource(R.mipmap.icon_collection_default);
                        SPUtils.saveCollections(Integer.parseInt(SPUtils.getCollections()) - 1);
                        Toast.makeText(TopicDetailActivity.this, "已取消收藏该帖", Toast.LENGTH_SHORT).show();
                    } else {
                        topicDetailData.setIscollection(1);
                        collect_topic.setImageResource(R.mipmap.icon_collection_selected);
                        SPUtils.saveCollections(Integer.parseInt(SPUtils.getCollections()) + 1);
                        Toast.makeText(TopicDetailActivity.this, "已收藏该贴", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // A failure code that CheckRequestResult maps to TO_LOGIN opens the login
                    // screen; the server message is shown as a toast in every failure case.
                    if(CheckRequestResult.CheckRequestResult(result.success)==CheckRequestResult.TO_LOGIN)LoginActivity.launchLoginActivity(TopicDetailActivity.this,LoginActivity.FROM_OTHER);
                    Toast.makeText(TopicDetailActivity.this, result.message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetWorkUtils.getInstance().PostRequest("edit_collection", commentMap, event, Object.class);
    }


    /**
     * Mirrors collectThisTopic for likes: the action comes from isliked, and on success the count
     * changes locally by one instead of being fetched again. Example: 5 likes while unliked sends
     * action 1, and success shows 6.
     */
    public void likeThisTopic() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("regid",SPUtils.getId());
        hashMap.put("topicid",TopicId);
        if (topicDetailData.getIsliked() == 1) {
            hashMap.put("action", 0);
        } else if (topicDetailData.getIsliked() == 0) {
            hashMap.put("action", 1);
        }
        HashMap<String, Object> commentMap = SPUtils.isLogin()?HashMapUtil.getPostMap(hashMap,this,1):HashMapUtil.getPostMap(hashMap,this,0);
        HandlerEvent<Object> event = new HandlerEvent<Object>() {
            @Override
            public void handleMessage(HttpResult<Object> result) {
                super.handleMessage(result);
                if (result.success == 0 ) {
                    if (topicDetailData.getIsliked() == 1) {
                        topicDetailData.setIsliked(0);
                        thumb_topic.setImageResource(R.mipmap.icon_thumb);
                        int num = topicDetailData.getLikes() - 1;
                        topicDetailData.setLikes(num);
                        thumb_num.setText(String.valueOf(num));
                        Toast.makeText(TopicDetailActivity.this, "已取消点赞", Toast.LENGTH_SHORT).show();
                    } else {
                        topicDetailData.setIsliked(1);
                        thumb_topic.setImageResource(R.mipmap.icon_thumbed);
                        int num = topicDetailData.getLikes() + 1;
                        topicDetailData.setLikes(num);
                        thumb_num.setText(String.valueOf(num));
                        Toast.makeText(TopicDetailActivity.this, "已点赞", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if(CheckRequestResult.CheckRequestResult(result.success)==CheckRequestResult.TO_LOGIN)LoginActivity.launchLoginActivity(TopicDetailActivity.this,LoginActivity.FROM_OTHER);
                    Toast.makeText(TopicDetailActivity.this, result.message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetWorkUtils.getInstance().PostRequest("likes", commentMap, event, Object.class);
    }
    /**
     * Pushes the server's reply count to the header, if a header exists, and to the reply bar,
     * which exists in both modes.
     */
    private void updateCommentNum() {
        if (null != topicDetailData) {
            int num = topicDetailData.getReplys();
            if (null != comment_num) {
                comment_num.setText("" + num);
            }
            bottom_reply.setReplyNum(num);
        }
    }

    @Override
    public void deleteCommentNum() {
        if (null != topicDetailData) {
            int num = topicDetailData.getReplys() - 1;
            topicDetailData.setReplys(num);
            if (null != comment_num) {
                comment_num.setText("" + num);
            }
            bottom_reply.setReplyNum(num);
        }
    }

    /**
     * Opens the image viewer with the full URL list and the tapped index, so the viewer can page
     * through the others.
     */
    protected void imageBrower(Context launchContext, int position, ArrayList<String> urls) {
        Intent intent = new Intent(launchContext, GridImageActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        launchContext.startActivity(intent);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases every standard video player instance and pauses the LePlayer, so video
        // doesn't keep playing in the background.
        JCVideoPlayer.releaseAllVideos();
        if(playerView!=null)playerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops audio playback and frees the player; either may be null, depending on which
        // display path ran.
        if (null != mediaPlayer) mediaPlayer.stop();
        if(playerView!=null)playerView.onDestroy();
    }
    /**
     * Packs the current like state and the like, comment and read counts, plus the original list
     * position, into the result. If no data ever loaded, it reports RESULT_CANCELED instead.
     */
    public void UserOperationResult(){
        if(topicDetailData!=null){
            Intent result = new Intent();
            result.putExtra("new_thumb_state",topicDetailData.getIsliked());
            result.putExtra("new_thumb_num",topicDetailData.getLikes());
            result.putExtra("new_comm_num",topicDetailData.getReplys());
            result.putExtra("new_read_num",topicDetailData.getReads());
            result.putExtra("from_position",TopicPosition);
            setResult(RESULT_OK, result);
        }else{
             setResult(RESULT_CANCELED);
        }
    }
    /**
     * Launches without asking for a result, so TopicPosition stays -1 and the result set on exit
     * reaches no caller.
     */
    public static void launchTopicDetailActivity(Context launchContext, String topicId) {
        Intent intent = new Intent(launchContext, TopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        launchContext.startActivity(intent);
    }
    /**
     * Starts the screen for a result under OPERATION_CALL_BACK. The context must be an Activity,
     * or the cast throws ClassCastException.
     */
    public static void launchTopicDetailActivity(Context launchContext, String topicId,int topicPosition) {
        Intent intent = new Intent(launchContext, TopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("position",topicPosition);
        ((Activity)launchContext).startActivityForResult(intent,OPERATION_CALL_BACK);
    }
    @Override
    public void onRelpySuccess() {
        getTopicDetailData(topicOrder, 1, REFRESH);
    }
    /*乐视云播放控件*/
    private LePlayerView playerView;
    private TextView tv_title;
    /*播放器下方的标题信息控件*/
    private TextView tv_name;
    private TextView tv_identity;
    private TextView tv_work_years;
    private TextView tv_send_time;
    /*传给播放器的数据*/
    private Bundle mBundle;
    @Override
    protected void onResume() {
        // When the shared need-refresh flag is set, page 1 is reloaded after a one-second delay
        // and the flag is then cleared, so the reload happens once per flag.
        super.onResume();
        if (SPUtils.getNeedRefresh()==1){
            refreshLayout_topic_detail.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTopicDetailData(topicOrder, 1, REFRESH);
                    SPUtils.saveNeedRefresh(0);
                }
            },1000);
        }

        if(playerView!=null)playerView.onResume();
    }

    /**
     * The portrait layout params, saved on entering landscape so the return to portrait can put
     * the player back to its original size.
     */
    private LinearLayout.LayoutParams layout_leplayer_params,playerView_params;



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(playerView!=null){
            if (newConfig.orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
                bottom_reply.setVisibility(View.GONE);
                top_menu.setVisibility(View.GONE);
                refreshLayout_topic_detail.setVisibility(View.GONE);
                layout_info.setVisibility(View.GONE);


                if(playerView!=null){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }

                    // Saving the current params must come before they are replaced with
                    // MATCH_PARENT; otherwise the portrait branch would have nothing to restore.
                    layout_leplayer_params = (LinearLayout.LayoutParams) layout_leplayer.getLayoutParams();
                    playerView_params = (LinearLayout.LayoutParams)playerView.getLayoutParams();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                    layout_leplayer.setLayoutParams(layoutParams);

                    LinearLayout.LayoutParams playerViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                    playerView.setLayoutParams(playerViewParams);
                }
            }else{

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    View decorView = getWindow().getDecorView();
                    int option = View.SYSTEM_UI_FLAG_LOW_PROFILE;

                    decorView.setSystemUiVisibility(option);
                }

                if(layout_leplayer_params!=null&&playerView_params!=null){
                    layout_leplayer.setLayoutParams(layout_leplayer_params);

                    playerView.setLayoutParams(playerView_params);
                }

                bottom_reply.setVisibility(View.VISIBLE);
                top_menu.setVisibility(View.VISIBLE);
                layout_info.setVisibility(View.VISIBLE);
                refreshLayout_topic_detail.setVisibility(View.VISIBLE);

            }
        }
        // The required super.onConfigurationChanged call happens inside configurationChanged. A
        // subclass overriding that hook must still call super, or the Activity will throw.
        configurationChanged(newConfig);
    }
    protected void configurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

}
