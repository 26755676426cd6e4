/*
 * Binds a list of topic posts to rows of a list view, inflating one topic_item row per post and
 * keeping a ViewHolder in each row's tag so recycled rows skip the view lookups. For each row,
 * getView fills in the author's avatar, sex icon, nickname and coins, the title and emotion-parsed
 * text, the area and relative time, the like, reply and read counts and the distance, then picks
 * which media block to show from the post's attachments. Avatar and like taps first check the
 * stored login state, and show a dialog that leads to the login screen when logged out. A
 * logged-in like tap posts to the likes endpoint and, on success, flips the post's liked flag and
 * count in place. setList swaps the backing list and redraws.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.activity.LoginActivity;
import com.braratro.yunyacommunity.activity.MyActivity;
import com.braratro.yunyacommunity.activity.OthersActivity;
import com.braratro.yunyacommunity.bean.AttachmentBean;
import com.braratro.yunyacommunity.bean.IndexTopicBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.CheckRequestResult;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ImageUtils;
import com.braratro.yunyacommunity.views.CustomDialog;
import com.braratro.yunyacommunity.views.EmotionBoard.StringUtils;
import com.braratro.yunyacommunity.views.NineGrid.NineGridTestLayout;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 帖子列表Adapter
 */

public class TopicDetailAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, build dialogs, read string resources, launch activities and show
     * toasts.
     */
    private Context context;
    /**
     * The constructor and setList both store the caller's list itself, so the adapter reads that
     * list directly and the like handler changes its beans in place.
     */
    private List<IndexTopicBean> indexTopicList = new ArrayList<>();
    /**
     * Overwritten on every getView call with the attachments of the post being bound, so it only
     * ever reflects the latest row.
     */
    private List<AttachmentBean> attachments = new ArrayList<>();


    public TopicDetailAdapter(Context context, List<IndexTopicBean> indexTopicList) {
        this.context = context;
        this.indexTopicList = indexTopicList;
    }

    /**
     * notifyDataSetChanged makes the list view call getCount and getView again against the new
     * list.
     */
    public void setList(List<IndexTopicBean> indexTopicList) {
        this.indexTopicList = indexTopicList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null; there is no null check here, unlike TopicGridAdapter.
        return indexTopicList.size();
    }

    @Override
    public Object getItem(int position) {
        return indexTopicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when setList reorders or replaces the data.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(position >= indexTopicList.size()){
            return null;
        }

        final ViewHolder viewHolder;
        if (convertView == null) {
            // The holder is built once per inflated row and stored in the tag. Reused rows then
            // fetch it back instead of repeating every findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, so each view below is set on every path; otherwise a row would keep
        // text, icons or visibility from the post it showed before.
        final IndexTopicBean indexTopic = indexTopicList.get(position);

        //显示帖子发布者的头像
        ImageUtils.loadHead(viewHolder.civ_topic_user_head, indexTopic.getHeadphoto());
        //点击头像进入用户主页
        viewHolder.civ_topic_user_head.setOnClickListener(new View.OnClickListener() {
            // The listener is replaced on every bind, so it captures this row's post and holder
            // rather than those of an earlier post.
            @Override
            public void onClick(View view) {

                if (!SPUtils.isLogin()) {
                    // The dialog is created lazily, once per holder, and reused. Title, message
                    // and listener are set again on each tap because the like handler shares the
                    // same dialog.
                    if(viewHolder.dialog == null){
                        viewHolder.dialog = new CustomDialog(context, "提示", context.getResources().getString(R.string.no_login_note));
                    }else{
                        viewHolder.dialog.setTitle("提示");
                        viewHolder.dialog.setMessage(context.getResources().getString(R.string.no_login_note));
                    }
                    viewHolder.dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                        @Override
                        public void doConfirm() {
                            LoginActivity.launchLoginActivity(context, LoginActivity.FROM_OTHER);
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    viewHolder.dialog.show();
                } else {

                    // If the stored user id is null, no comparison is made and the author is
                    // opened as another user. Otherwise a match with the author's regid opens the
                    // user's own page. getRegid must be non-null here for equals.
                    if (SPUtils.getId() != null) {
                        if (indexTopic.getRegid().equals(SPUtils.getId())) {
                            MyActivity.launchMyActivity(context);
                        } else {
                            OthersActivity.launch(context, indexTopic.getRegid());
                        }
                    } else {
                        OthersActivity.launch(context, indexTopic.getRegid());
                    }
                }
            }
        });
        //显示性别图标
        if (indexTopic.getSex() != 2) {
            // Any sex value other than 2, including an unset default, shows the male icon.
            viewHolder.civ_topic_sex_img.setImageResource(R.mipmap.icon_male);
        } else {
            viewHolder.civ_topic_sex_img.setImageResource(R.mipmap.icon_female);
        }
        //帖子发布者的昵称
        viewHolder.tv_topic_nickname.setText(indexTopic.getNickname());

        if (indexTopic.getGoldcoins() == null) {
            // A missing coin count is shown as "0" rather than left blank or stale.
            viewHolder.tv_topic_coin_sum.setText("0");
        } else {
            viewHolder.tv_topic_coin_sum.setText(indexTopic.getGoldcoins());
        }

        //帖子标题
        viewHolder.tv_topic_title.setText(indexTopic.getTitle());
        //帖子正文
        String topictext = indexTopic.getTopictext();
        // The raw text is passed, together with the target TextView, through
        // StringUtils.getEmotionContent, and whatever it returns is displayed.
        viewHolder.tv_topic_content.setText(StringUtils.getEmotionContent(context,viewHolder.tv_topic_content, topictext));
        //地理位置
        viewHolder.tv_which_area.setText(indexTopic.getAreaname());
        //发帖时间
        viewHolder.tv_post_time.setText(CommonUtil.howLongAgo(indexTopic.getUpdatetime()));

        //判断用户是否登录
        if (SPUtils.isLogin()) {
            // The liked icon needs both a login and isliked == 1. When logged out, the plain icon
            // is always shown, whatever flag the post carries.
            viewHolder.iv_topic_thumb.setImageResource(indexTopic.getIsliked() == 1 ? R.mipmap.icon_thumbed : R.mipmap.icon_thumb);
        } else {
            viewHolder.iv_topic_thumb.setImageResource(R.mipmap.icon_thumb);
        }
        //点赞数量
        viewHolder.tv_topic_thumb_num.setText(indexTopic.getLikes() + "");
        //评论数量
        viewHolder.tv_topic_comment_num.setText(indexTopic.getReplys() + "");
        //阅读数量
        viewHolder.tv_topic_reads.setText("阅读 " + indexTopic.getReads());

        //距离
        if (indexTopic.getDistance() == -1) {
            // A distance of -1 hides the label.
            viewHolder.tv_topic_distance.setVisibility(View.GONE);
        } else if (indexTopic.getDistance() < 1000 && indexTopic.getDistance() >= 0) {
            // Distances from 0 to 999 are shown in meters; for example, 850 shows as "850米".
            viewHolder.tv_topic_distance.setVisibility(View.VISIBLE);
            viewHolder.tv_topic_distance.setText(indexTopic.getDistance() + "米");
        } else if (indexTopic.getDistance() >= 1000) {
            viewHolder.tv_topic_distance.setVisibility(View.VISIBLE);
            // Values from 1000 up are divided by 1000. If getDistance returns an integer type, the
            // fraction is dropped, so 2500 shows as "2公里".
            viewHolder.tv_topic_distance.setText(indexTopic.getDistance() / 1000 + "公里");
        }

        attachments = indexTopic.getAttachment();

        if (attachments != null && attachments.size() > 0) {
            // Hidden unless a voice attachment below shows it again.
            viewHolder.layout_topic_voice.setVisibility(View.GONE);
            // Collects image URLs in attachment order, for the nine-grid.
            ArrayList<String> list = new ArrayList<>();
            // Category 2 is video, 1 is voice and 3 is image. If a post has both video and voice,
            // each sets the other block to GONE, so whichever attachment comes later decides which
            // block stays visible.
            for (int j = 0; j < attachments.size(); j++) {
                //判断附件是否有视频
                if (attachments.get(j).getCategory() == 2) {
                    //只设置视频封面和视频图标
                    viewHolder.layout_topic_voice.setVisibility(View.GONE);
                    //如果帖子包含视频就不显示九宫格图片
                    viewHolder.nineGridTestLayout.setVisibility(View.GONE);
                    viewHolder.layout_video_cover.setVisibility(View.VISIBLE);
                    //加载视频封面
                    ImageUtils.loadPicture(viewHolder.iv_index_topic_video_cover, attachments.get(j).getVideocover(), R.mipmap.default_picture_of_post);

                }

                //判断帖子是否有语音
                if (attachments.get(j).getCategory() == 1) {
                    viewHolder.layout_video_cover.setVisibility(View.GONE);
                    viewHolder.layout_topic_voice.setVisibility(View.VISIBLE);
                    // The length is shown with an "s" suffix; for example, a timelength of 12
                    // shows as "12s".
                    viewHolder.tv_topic_audio_time.setText(attachments.get(j).getTimelength() + "s");
                    //设置语音点击事件


                    viewHolder.iv_topic_audio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                }

                //判断帖子是否有图片,把图片url全部放进Nine集合
                if (attachments.get(j).getCategory() == 3) {
                    list.add(attachments.get(j).getUrl());
                }
            }

            //如果有包含图片的附件
            if (list.size() != 0) {
                // Images take precedence over a video cover. The cover is hidden again and the
                // grid is shown with every collected URL, even though a video attachment hid the
                // grid earlier.
                viewHolder.layout_video_cover.setVisibility(View.GONE);
                viewHolder.nineGridTestLayout.setVisibility(View.VISIBLE);
                viewHolder.nineGridTestLayout.setUrlList(list);
            } else {
                // With no image URL, the grid stays hidden even when only voice or video
                // attachments exist.
                viewHolder.nineGridTestLayout.setVisibility(View.GONE);
            }

        } else {
            // A post with a null or empty attachment list hides all three media blocks, so a
            // recycled row shows none of them.
            viewHolder.layout_video_cover.setVisibility(View.GONE);
            viewHolder.layout_topic_voice.setVisibility(View.GONE);
            viewHolder.nineGridTestLayout.setVisibility(View.GONE);
        }

        //点赞
        viewHolder.iv_topic_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When CommonUtil.isFastClick reports a rapid repeat tap, the tap is ignored.
                if (!CommonUtil.isFastClick()) {
                    if (!SPUtils.isLogin()) {
                        if(viewHolder.dialog == null){
                            viewHolder.dialog = new CustomDialog(context, "提示", context.getResources().getString(R.string.no_login_note));
                        }else{
                            viewHolder.dialog.setTitle("提示");
                            viewHolder.dialog.setMessage(context.getResources().getString(R.string.no_login_note));
                        }
                        viewHolder.dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                            @Override
                            public void doConfirm() {
                                LoginActivity.launchLoginActivity(context, LoginActivity.FROM_OTHER);
                            }

                            @Override
                            public void doCancel() {

                            }
                        });
                        viewHolder.dialog.show();
                    } else {
                        HashMap<String, Object> map = new HashMap<>();
                        // The request carries the current user's id, the topic id and an action: 0
                        // to unlike an already-liked post, 1 to like one that is not. Any isliked
                        // value other than 0 or 1 sends no action key.
                        map.put("regid", SPUtils.getId());
                        map.put("topicid", indexTopicList.get(position).getId());
                        //判断帖子是否已经点赞
                        if (indexTopic.getIsliked() == 1) {
                            map.put("action", 0);
                        } else if (indexTopic.getIsliked() == 0) {
                            map.put("action", 1);
                        }

                        HashMap<String, Object> likeMap = HashMapUtil.getPostMap(map, context, 1);

                        HandlerEvent likeHandler = new HandlerEvent<Object>() {
                            @Override
                            public void handleMessage(HttpResult<Object> result) {
                                super.handleMessage(result);
                                // success == 0 is the success code. The flag is flipped from its
                                // current value and the count moved by one; for example, a liked
                                // post with 5 likes becomes unliked with 4. The displayed icon and
                                // number are updated through the holder captured when the listener
                                // was set.
                                if (result.success == 0) {
                                    //表示已点赞
                                    if (indexTopic.getIsliked() == 1) {
                                        indexTopic.setIsliked(0);
                                        viewHolder.iv_topic_thumb.setImageResource(R.mipmap.icon_thumb);
                                        indexTopic.setLikes(indexTopic.getLikes() - 1);
                                        viewHolder.tv_topic_thumb_num.setText(String.valueOf(indexTopic.getLikes()));
                                        Toast.makeText(context, "已取消点赞", Toast.LENGTH_SHORT).show();
                                    } else {
                                        indexTopic.setIsliked(1);
                                        viewHolder.iv_topic_thumb.setImageResource(R.mipmap.icon_thumbed);
                                        indexTopic.setLikes(indexTopic.getLikes() + 1);
                                        viewHolder.tv_topic_thumb_num.setText(String.valueOf(indexTopic.getLikes()));
                                        Toast.makeText(context, "已点赞", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // On failure a CheckRequestResult value of TO_LOGIN opens the login
                                    // screen. The server message is shown in every failure case.
                                    if (CheckRequestResult.CheckRequestResult(result.success) == CheckRequestResult.TO_LOGIN) {
                                        LoginActivity.launchLoginActivity(context, LoginActivity.FROM_OTHER);
                                    }
                                    Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        // The request is asynchronous; likeHandler runs when the response arrives.
                        // Object.class is passed as the result type because the handler reads only
                        // the success code and message.
                        NetWorkUtils.getInstance().PostRequest("likes", likeMap, likeHandler, Object.class);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so getView can bind them without searching the layout again. It
     * also holds the row's lazily built login dialog.
     */
    class ViewHolder {
        private CircleImageView civ_topic_user_head;     //发帖人头像
        private CircleImageView civ_topic_sex_img;       //发帖人性别
        private TextView tv_topic_nickname;              //发帖人昵称
        private TextView tv_topic_coin_sum;              //金币数
        private TextView tv_topic_distance;              //相距多远
        /**
         * Left null until the first logged-out tap on this row's avatar or like icon. It is then
         * shared by both taps.
         */
        private CustomDialog dialog;
        private TextView tv_topic_reads;                 //帖子阅读数
        private TextView tv_topic_title;                 //帖子标题
        private TextView tv_topic_content;               //帖子内容

        private ImageView iv_index_topic_video_cover;    //视频封面
        private AutoRelativeLayout layout_video_cover;      //包起视频包的帖子布局
        private AutoLinearLayout layout_topic_voice;        //语音包的帖子布局

        private TextView tv_which_area;                 //区域
        private TextView tv_post_time;                 //发帖时间
        private TextView tv_topic_thumb_num;           //点赞数量
        private TextView tv_topic_comment_num;         //评论数量
        private ImageView iv_topic_thumb;               //点赞组件
        private ImageView iv_topic_comment;             //评论组件
        private ImageView iv_topic_audio;               // 播放语音的组件

        private TextView tv_topic_audio_time;          //语音时长

        private NineGridTestLayout nineGridTestLayout;  //九宫格图片组件


        /**
         * Most fields match same-named ids. The exceptions are tv_topic_reads, which comes from
         * tv_topic_read_num, and nineGridTestLayout, which comes from layout_nine_grid.
         */
        public ViewHolder(View convertView) {

            civ_topic_user_head = convertView.findViewById(R.id.civ_topic_user_head);
            civ_topic_sex_img = convertView.findViewById(R.id.civ_topic_sex_img);
            tv_topic_nickname = convertView.findViewById(R.id.tv_topic_nickname);
            tv_topic_coin_sum = convertView.findViewById(R.id.tv_topic_coin_sum);
            tv_topic_distance = convertView.findViewById(R.id.tv_topic_distance);
            tv_topic_reads = convertView.findViewById(R.id.tv_topic_read_num);
            tv_topic_title = convertView.findViewById(R.id.tv_topic_title);
            tv_topic_content = convertView.findViewById(R.id.tv_topic_content);
            layout_video_cover = convertView.findViewById(R.id.layout_video_cover);
            layout_topic_voice = convertView.findViewById(R.id.layout_topic_voice);
            iv_topic_audio = convertView.findViewById(R.id.iv_topic_audio);
            tv_topic_audio_time = convertView.findViewById(R.id.tv_topic_audio_time);
            iv_index_topic_video_cover = convertView.findViewById(R.id.iv_index_topic_video_cover);
            tv_which_area = convertView.findViewById(R.id.tv_which_area);
            tv_post_time = convertView.findViewById(R.id.tv_post_time);
            tv_topic_thumb_num = convertView.findViewById(R.id.tv_topic_thumb_num);
            tv_topic_comment_num = convertView.findViewById(R.id.tv_topic_comment_num);
            iv_topic_thumb = convertView.findViewById(R.id.iv_topic_thumb);
            iv_topic_comment = convertView.findViewById(R.id.iv_topic_comment);
            nineGridTestLayout = convertView.findViewById(R.id.layout_nine_grid);
        }
    }

}
