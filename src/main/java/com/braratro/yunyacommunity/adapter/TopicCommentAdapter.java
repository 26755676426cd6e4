/*
 * Feeds a ListView with the comments under a topic, one ReplyBean per row, and handles the taps on
 * each row. getView builds or reuses a row through a ViewHolder kept in the view's tag. It then
 * fills in the author details, the comment text, at most one image and at most two nested replies
 * with a count of the rest. Taps on avatars or reply names open a profile, or a login prompt when
 * nobody is logged in, and the delete icon confirms through the same per-row dialog before calling
 * deleteComment. deleteComment posts the request and, on success, removes the comment from the
 * shared list by id, refreshes the rows and tells the deleteItemListener.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.activity.GridImageActivity;
import com.braratro.yunyacommunity.activity.LoginActivity;
import com.braratro.yunyacommunity.activity.MyActivity;
import com.braratro.yunyacommunity.activity.OthersActivity;
import com.braratro.yunyacommunity.bean.CommentReplyBean;
import com.braratro.yunyacommunity.bean.ReplyBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.FileInfoUtil;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ImageUtils;
import com.braratro.yunyacommunity.utils.StringUtil;
import com.braratro.yunyacommunity.views.CustomDialog;
import com.braratro.yunyacommunity.views.EmotionBoard.StringUtils;
import com.braratro.yunyacommunity.views.TextViewFixTouchConsume;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicCommentAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by whatever the constructor receives, which may be null; getCount
     * then reports 0 so the list shows no rows.
     */
    private List<ReplyBean> list = new ArrayList<>();
    private Context context;
    /**
     * Told after a comment has been deleted on the server, so the owner can update its own comment
     * count; it may stay null.
     */
    private deleteItemListener listener;
    /**
     * Receives the full text of a comment on a long press; it may stay null, in which case long
     * presses do nothing here.
     */
    private textOperListener textListener;

    public TopicCommentAdapter(Context context, List<ReplyBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the given list itself and redraws every visible row from it, so later changes made by
     * the caller show on the next refresh.
     */
    public void setList(List<ReplyBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    public deleteItemListener getDeleteItemListener() {
        return listener;
    }

    public void setDeleteItemListener(deleteItemListener listener) {
        this.listener = listener;
    }

    public textOperListener getTextListener() {
        return textListener;
    }

    public void setTextListener(textOperListener textListener) {
        this.textListener = textListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing, so a list that has not been loaded yet
        // simply shows nothing.
        if (null == list) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this does not guard against a null list, but the ListView only asks for
        // positions below getCount, which is 0 in that case.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id of their own, so the position serves as the id and changes when
        // earlier comments are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        // A new row is inflated only when the ListView has no recycled view; the ViewHolder is
        // stored in the tag so later reuse skips the view lookups.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_topic_detail_comment_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;

        }

        // Everything below runs on every bind, including for recycled rows, so each view must be
        // set in every branch or it would keep the previous comment's state.
        ImageUtils.loadHead(holder.comment_user_head, list.get(position).getHeadphoto());
        // A fresh listener is attached on each bind so the captured position always matches the
        // comment this row shows now.
        holder.comment_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtils.isLogin()) {
                    // The current user's own avatar opens the personal page; any other author
                    // opens their profile by the reply's author id.
                    if (list.get(position).getReplyregid().equals(SPUtils.getId())) {
                        MyActivity.launchMyActivity(context);
                    } else {
                        OthersActivity.launch(context, list.get(position).getReplyregid());
                    }
                } else {
                    // The dialog is created once per row and then reused, so its title and message
                    // are reset each time because a delete confirmation may have changed them.
                    if (holder.dialog == null) {
                        holder.dialog = new CustomDialog(context, "提示", context.getResources().getString(R.string.no_login_note));
                    } else {
                        holder.dialog.setTitle("提示");
                        holder.dialog.setMessage(context.getResources().getString(R.string.no_login_note));

                    }
                    // The listener is replaced on every show, since the same dialog also serves
                    // the delete confirmation with a different confirm action.
                    holder.dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                        @Override
                        public void doConfirm() {
                            LoginActivity.launchLoginActivity(context, LoginActivity.FROM_OTHER);
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    holder.dialog.show();
                }
            }
        });
        holder.comment_user_name.setText(list.get(position).getNickname());
        // Appending an empty string turns the coin value into text; if the value is an int,
        // passing it directly would pick the setText overload that looks up a string resource id.
        holder.comment_user_coins.setText(list.get(position).getGoldcoins() + "");
        holder.comment_user_role.setText(list.get(position).getRolename());
        holder.comment_user_work_year.setText(list.get(position).getWorkyearsname());
        // Only a sex value of 2 gets the female icon; any other value, including an unset one,
        // shows the male icon.
        holder.comment_user_sex.setImageResource(list.get(position).getSex() == 2 ? R.mipmap.icon_female : R.mipmap.icon_male);

        //回帖文字内容
        final String replyText = list.get(position).getReplytext();
        // A null or empty text hides the content view entirely instead of leaving a blank line in
        // the row.
        if (!TextUtils.isEmpty(replyText)) {

            holder.comment_content.setVisibility(View.VISIBLE);
            // The text is converted by StringUtils.getEmotionContent, which also takes the target
            // view, before it is shown.
            holder.comment_content.setText(StringUtils.getEmotionContent(context, holder.comment_content, replyText));
        } else {
            holder.comment_content.setVisibility(View.GONE);
        }
        // replyText is captured per bind, so the listener hands over the text of the comment shown
        // now, even for an empty one.
        holder.comment_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (textListener != null) {
                    textListener.callTextOper(replyText);
                }
                // Returning false leaves the long press unconsumed, so the view's own long-press
                // handling can still run after the listener.
                return false;
            }
        });


        // The post time is shown as a relative time computed by CommonUtil.howLongAgo from the
        // comment's add time.
        holder.comment_post_time.setText(CommonUtil.howLongAgo(list.get(position).getAddtime()));
        // Only comments written by the logged-in user show the delete icon; both branches set the
        // visibility because a recycled row may have shown it before.
        if (list.get(position).getReplyregid().equals(SPUtils.getId())) {
            holder.comment_delete_my.setVisibility(View.VISIBLE);
        } else {
            holder.comment_delete_my.setVisibility(View.GONE);
        }
        holder.comment_delete_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same shared dialog is reused here, so its confirm action is always replaced
                // with the delete call for the comment this row shows now.
                final ReplyBean comment = list.get(position);
                if (holder.dialog == null) {
                    holder.dialog = new CustomDialog(context, "提示", "确定要删除该条评论吗?");
                } else {
                    holder.dialog.setTitle("提示");
                    holder.dialog.setMessage("确定要删除该条评论吗？");

                }
                holder.dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                    @Override
                    public void doConfirm() {
                        // Uses the comment taken when the icon was tapped, as an earlier delete may
                        // have moved the rows since. deleteComment removes it by its id once the
                        // server reports success.
                        deleteComment(comment.getTopicid(), comment.getId(), position);
                    }

                    @Override
                    public void doCancel() {

                    }
                });
                holder.dialog.show();

            }
        });
        //评论图片
        if (holder.layout_topic_comment_img.getChildCount() != 0) {
            holder.layout_topic_comment_img.removeAllViews();
        }

        // Only the first attachment is shown, and a null or empty attachment array leaves the
        // image area empty.
        if (null != list.get(position).getAttachment() && list.get(position).getAttachment().length > 0) {

            // The viewer gets a list holding just this one full URL, so it is opened at index 0.
            final ArrayList<String> urlList = new ArrayList<String>();
            urlList.add(list.get(position).getAttachment()[0].getUrl());
            final ImageView picture = new ImageView(context);
            picture.setPadding(10, 10, 10, 10);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The thumbnail comes from a path derived by StringUtil.getAreaLogoPath with
            // SMALL_UNSELECTED, while a tap passes the attachment's own URL to the viewer.
            ImageUtils.loadPicture(picture, StringUtil.getAreaLogoPath(list.get(position).getAttachment()[0].getUrl(), StringUtil.SMALL_UNSELECTED));
            FileInfoUtil.getSizeFormString(list.get(position).getAttachment()[0].getImgsize());

            // The image takes its own size inside the layout, and the padding of 10 on each side
            // spaces it from the row's edges.
            picture.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(context, 0, urlList);
                }
            });
            holder.layout_topic_comment_img.addView(picture);
        }
        //二级回复
        if (holder.reply1.getText() != null || holder.reply1.getText().length() != 0) {
            holder.reply1.setText("");
        }
        if (holder.reply2.getText() != null || holder.reply2.getText().length() != 0) {
            holder.reply2.setText("");
        }
        // The reply count from the bean picks the layout below, while the array supplies the
        // replies themselves, so the array must hold as many entries as each branch reads.
        final CommentReplyBean[] commentReplys = list.get(position).getReplyreplylist();

        // Three cases: no replies hides the whole block, one or two show them all, and three or
        // more show the first two plus a label counting the rest. A negative count matches no
        // branch and leaves the visibilities as the row had them.
        if (list.get(position).getReplyreplylistcount() == 0) {
            //没有子评论
            holder.layout_comment_replys.setVisibility(View.GONE);
            holder.reply1.setVisibility(View.GONE);
            holder.reply2.setVisibility(View.GONE);
            holder.more_reply.setVisibility(View.GONE);

        } else if (list.get(position).getReplyreplylistcount() > 0 && list.get(position).getReplyreplylistcount() <= 2) {

            // Within the one-to-two case the array length decides how many lines are filled;
            // lengths 1 and 2 are checked separately.
            if (commentReplys.length == 1) {

                holder.layout_comment_replys.setVisibility(View.VISIBLE);
                holder.reply1.setVisibility(View.VISIBLE);
                // The trailing colon and space separate the reply author's name from the reply
                // text once they are appended together.
                final String reply1NickName = commentReplys[0].getReplynickname() + ": ";
                final String nickNameByReplyed1 = commentReplys[0].getNickname();
                String reply1Text = commentReplys[0].getReplytext();
                // The two leading spaces set the relative time apart from the end of the reply
                // text.
                String reply1Date = "  " + CommonUtil.howLongAgo(commentReplys[0].getAddtime());

                SpannableString nickName1 = new SpannableString(reply1NickName);
                //回复他人时加上被回复者昵称
                if (!commentReplys[0].getRegid().equals(commentReplys[0].getReplyregid())) {
                    reply1Text = "回复" + " " + nickNameByReplyed1 + ": " + reply1Text;
                }

                // The span is built from the text after the prefix is added, so the prefix also
                // goes through the emotion conversion and gets the content style below.
                final SpannableString replyText1 = StringUtils.getEmotionContent(context, holder.reply1, reply1Text);

                final SpannableString replyDate1 = new SpannableString(reply1Date);

                // Tapping the reply author's name follows the same rules as the avatar: own
                // profile, another user's profile, or the shared login prompt.
                final ClickableSpan clickableSpan1 = new ClickableSpan() {

                    @Override
                    public void onClick(View v) {
                        if (SPUtils.isLogin()) {
                            if (commentReplys[0].getReplyregid().equals(SPUtils.getId())) {
                                MyActivity.launchMyActivity(context);
                            } else {
                                OthersActivity.launch(context, commentReplys[0].getReplyregid());
                            }
                        } else {
                            if (holder.dialog == null) {
                                holder.dialog = new CustomDialog(context, "提示", context.getResources().getString(R.string.no_login_note));
                            } else {
                                holder.dialog.setTitle("提示");
                                holder.dialog.setMessage(context.getResources().getString(R.string.no_login_note));

                            }
                            holder.dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                                @Override
                                public void doConfirm() {
                                    LoginActivity.launchLoginActivity(context, LoginActivity.FROM_OTHER);
                                }

                                @Override
                                public void doCancel() {

                                }
                            });
                            holder.dialog.show();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // super is not called, so neither the default underline nor the default
                        // link colour is applied and the name keeps the look set by its
                        // TextAppearanceSpan.
                        ds.setUnderlineText(false); //去掉下划线
                    }
                };
                // The span stops one character short to leave out the trailing space: "Ann: " has
                // length 5, so 0 to 4 covers "Ann:".
                nickName1.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_user_name), 0, reply1NickName.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nickName1.setSpan(clickableSpan1, 0, reply1NickName.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                replyText1.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_content), 0, reply1Text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyDate1.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_post_time), 0, reply1Date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Parts are appended in display order, name then text then time, into the view
                // emptied above.
                holder.reply1.append(nickName1);
                holder.reply1.append(replyText1);
                holder.reply1.append(replyDate1);
                // Without a link movement method the ClickableSpan on the name would not receive
                // taps.
                holder.reply1.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                // With a single reply the second line and the more label stay hidden, since a
                // recycled row may have shown them.
                holder.reply2.setVisibility(View.GONE);
                holder.more_reply.setVisibility(View.GONE);
            }
            // Same construction as the single reply above, done once for each of the two lines,
            // each with its own clickable name.
            if (commentReplys.length == 2) {
                holder.layout_comment_replys.setVisibility(View.VISIBLE);
                holder.reply1.setVisibility(View.VISIBLE);
                holder.reply2.setVisibility(View.VISIBLE);
                //评论1
                final String reply1NickName = commentReplys[0].getReplynickname() + ": ";
                final String nickNameByReplyed1 = commentReplys[0].getNickname();
                String reply1Text = commentReplys[0].getReplytext();
                String reply1Date = "  " + CommonUtil.howLongAgo(commentReplys[0].getAddtime());

                final SpannableString nickName1 = new SpannableString(reply1NickName);
                //回复他人时加上被回复者昵称
                if (!commentReplys[0].getRegid().equals(commentReplys[0].getReplyregid())) {
                    reply1Text = "回复" + " " + nickNameByReplyed1 + ": " + reply1Text;
                }

                final SpannableString replyText1 = StringUtils.getEmotionContent(context, holder.reply1, reply1Text);

                final SpannableString replyDate1 = new SpannableString(reply1Date);

                final ClickableSpan clickableSpan1 = new ClickableSpan() {

                    @Override
                    public void onClick(View v) {
                        if (SPUtils.isLogin()) {
                            if (commentReplys[0].getReplyregid().equals(SPUtils.getId())) {
                                MyActivity.launchMyActivity(context);
                            } else {
                                OthersActivity.launch(context, commentReplys[0].getReplyregid());
                            }
                        } else {
                            if (holder.dialog == null) {
                                holder.dialog = new CustomDialog(context, "提示", context.getResources().getString(R.string.no_login_note));
                            } else {
                                holder.dialog.setTitle("提示");
                                holder.dialog.setMessage(context.getResources().getString(R.string.no_login_note));

                            }
                            holder.dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                                @Override
                                public void doConfirm() {
                                    LoginActivity.launchLoginActivity(context, LoginActivity.FROM_OTHER);
                                }

                                @Override
                                public void doCancel() {

                                }
                            });
                            holder.dialog.show();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false); //去掉下划线
                    }
                };
                nickName1.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_user_name), 0, reply1NickName.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nickName1.setSpan(clickableSpan1, 0, reply1NickName.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                replyText1.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_content), 0, reply1Text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyDate1.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_post_time), 0, reply1Date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.reply1.append(nickName1);
                holder.reply1.append(replyText1);
                holder.reply1.append(replyDate1);
                holder.reply1.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                //评论二
                final String reply2NickName = commentReplys[1].getReplynickname() + ": ";
                final String nickNameByReplyed2 = commentReplys[1].getNickname();
                String reply2Text = commentReplys[1].getReplytext();
                String reply2Date = "  " + CommonUtil.howLongAgo(commentReplys[1].getAddtime());

                final SpannableString nickName2 = new SpannableString(reply2NickName);
                //回复他人时加上被回复者昵称
                if (!commentReplys[1].getRegid().equals(commentReplys[1].getReplyregid())) {
                    reply2Text = "回复" + " " + nickNameByReplyed2 + ": " + reply2Text;
                }

                final SpannableString replyText2 = StringUtils.getEmotionContent(context, holder.reply2, reply2Text);

                final SpannableString replyDate2 = new SpannableString(reply2Date);

                final ClickableSpan clickableSpan2 = new ClickableSpan() {

                    @Override
                    public void onClick(View v) {
                        if (SPUtils.isLogin()) {
                            if (commentReplys[1].getReplyregid().equals(SPUtils.getId())) {
                                MyActivity.launchMyActivity(context);
                            } else {
                                OthersActivity.launch(context, commentReplys[1].getReplyregid());
                            }
                        } else {
                            if (holder.dialog == null) {
                                holder.dialog = new CustomDialog(context, "提示", context.getResources().getString(R.string.no_login_note));
                            } else {
                                holder.dialog.setTitle("提示");
                                holder.dialog.setMessage(context.getResources().getString(R.string.no_login_note));

                            }
                            holder.dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                                @Override
                                public void doConfirm() {
                                    LoginActivity.launchLoginActivity(context, LoginActivity.FROM_OTHER);
                                }

                                @Override
                                public void doCancel() {

                                }
                            });
                            holder.dialog.show();
                        }

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false); //去掉下划线
                    }
                };


                nickName2.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_user_name), 0, reply2NickName.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nickName2.setSpan(clickableSpan2, 0, reply2NickName.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyText2.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_content), 0, reply2Text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyDate2.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_post_time), 0, reply2Date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.reply2.append(nickName2);
                holder.reply2.append(replyText2);
                holder.reply2.append(replyDate2);
                holder.reply2.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                // Two replies is the most this branch shows, so the more label is hidden.
                holder.more_reply.setVisibility(View.GONE);
                //评论二结束
            }
        } else if (list.get(position).getReplyreplylistcount() >= 3) {
            holder.layout_comment_replys.setVisibility(View.VISIBLE);
            holder.reply1.setVisibility(View.VISIBLE);
            holder.reply2.setVisibility(View.VISIBLE);
            holder.more_reply.setVisibility(View.VISIBLE);
            // The label counts the replies not shown: a count of 7 gives "更多5条回复".
            holder.more_reply.setText("更多" + (list.get(position).getReplyreplylistcount() - 2) + "条回复");
            //评论1
            final String reply1NickName = commentReplys[0].getReplynickname() + ": ";
            final String nickNameByReplyed1 = commentReplys[0].getNickname();
            String reply1Text = commentReplys[0].getReplytext();
            String reply1Date = "  " + CommonUtil.howLongAgo(commentReplys[0].getAddtime());

            SpannableString nickName1 = new SpannableString(reply1NickName);
            //回复他人时加上被回复者昵称
            if (!commentReplys[0].getRegid().equals(commentReplys[0].getReplyregid())) {
                reply1Text = "回复" + " " + nickNameByReplyed1 + ": " + reply1Text;
            }

            final SpannableString replyText1 = StringUtils.getEmotionContent(context, holder.reply1, reply1Text);

            SpannableString replyDate1 = new SpannableString(reply1Date);


            // In this branch the names get only their style span, not a ClickableSpan, and no
            // movement method is set on these lines.
            nickName1.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_user_name), 0, reply1NickName.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyText1.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_content), 0, reply1Text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyDate1.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_post_time), 0, reply1Date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.reply1.append(nickName1);
            holder.reply1.append(replyText1);
            holder.reply1.append(replyDate1);
            //评论一结束
            //评论二
            final String reply2NickName = commentReplys[1].getReplynickname() + ": ";
            final String nickNameByReplyed2 = commentReplys[1].getNickname();
            String reply2Text = commentReplys[1].getReplytext();
            String reply2Date = "  " + CommonUtil.howLongAgo(commentReplys[1].getAddtime());

            final SpannableString nickName2 = new SpannableString(reply2NickName);
            //回复他人时加上被回复者昵称
            if (!commentReplys[1].getRegid().equals(commentReplys[1].getReplyregid())) {
                reply2Text = "回复" + " " + nickNameByReplyed2 + ": " + reply2Text;
            }

            final SpannableString replyText2 = StringUtils.getEmotionContent(context, holder.reply2, reply2Text);

            final SpannableString replyDate2 = new SpannableString(reply2Date);


            // The second reply's spans follow the same offsets as the first: name without its
            // trailing space, whole text, whole time string.
            nickName2.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_user_name), 0, reply2NickName.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyText2.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_content), 0, reply2Text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyDate2.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_post_time), 0, reply2Date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.reply2.append(nickName2);
            holder.reply2.append(replyText2);
            holder.reply2.append(replyDate2);
            //评论二结束

        }

        // The same view is returned whether it was inflated or recycled, with its holder already
        // in the tag.
        return view;
    }

    /**
     * Caches the row's child views once per inflated row so getView avoids repeated findViewById
     * calls. Its dialog field is created lazily and shared by the avatar prompt, the delete
     * confirmation and the reply-name prompts, so every use resets its title, message and
     * listener.
     */
    class ViewHolder {
        private CustomDialog dialog;
        private CircleImageView comment_user_head;
        private TextView comment_user_name;
        private TextView comment_user_coins;
        private TextView comment_user_role;
        private TextView comment_user_work_year;
        private ImageView comment_user_sex;
        private ImageView reply_this_comment;
        private TextView comment_content;
        private TextView comment_post_time;
        private ImageView comment_delete_my;
        private AutoLinearLayout layout_comment_replys;//评论下面所有二级评论
        private AutoLinearLayout layout_topic_comment_content;//回帖内容
        private AutoLinearLayout layout_topic_comment_img;//回帖图片
        private TextViewFixTouchConsume reply1;
        private TextViewFixTouchConsume reply2;
        private TextView more_reply;

        public ViewHolder(View v) {
            comment_user_head = v.findViewById(R.id.civ_topic_comment_head);
            comment_user_name = v.findViewById(R.id.tv_topic_comment_user_name);
            comment_user_coins = v.findViewById(R.id.tv_topic_comment_coin_sum);
            comment_user_role = v.findViewById(R.id.tv_topic_comment_user_job);
            comment_user_work_year = v.findViewById(R.id.tv_topic_comment_user_year);
            comment_user_sex = v.findViewById(R.id.iv_topic_comment_user_sex);
            reply_this_comment = v.findViewById(R.id.iv_topic_comment_reply);
            comment_content = v.findViewById(R.id.tv_topic_comment_content);
            comment_post_time = v.findViewById(R.id.tv_topic_comment_posttime);
            comment_delete_my = v.findViewById(R.id.iv_topic_comment_delete_my);
            //楼中楼
            layout_comment_replys = v.findViewById(R.id.layout_topic_comment_replys);
            layout_topic_comment_content = v.findViewById(R.id.layout_topic_comment_content);
            layout_topic_comment_img = v.findViewById(R.id.layout_topic_comment_img);

            reply1 = v.findViewById(R.id.tv_topic_comment_reply1);
            reply2 = v.findViewById(R.id.tv_topic_comment_reply2);
            more_reply = v.findViewById(R.id.tv_topic_comment_reply_more);
            //楼中楼结束
        }
    }


    /**
     * Asks the server to delete one reply of a topic and, once the answer reports success, removes
     * the comment from the shown list by its id, refreshes the rows and informs the
     * deleteItemListener. A failed answer only shows the server's message and leaves the list as
     * it was.
     */
    public void deleteComment(String topicId, final String commentId, final int position) {

        // The topic id and the reply id are the only request fields supplied here;
        // HashMapUtil.getPostMap builds the final post map from them and the context.
        final HashMap<String, Object> getMaps = new HashMap<>();
        getMaps.put("topicid", topicId);
        getMaps.put("topicreplyid", commentId);
        HashMap<String, Object> postMap = HashMapUtil.getPostMap(getMaps, context, 1);
        HandlerEvent handlerEvent = new HandlerEvent<Object>() {
            @Override
            public void handleMessage(HttpResult<Object> object) {
                super.handleMessage(object);
                // A success value of 0 means the delete went through; any other value is shown to
                // the user as the server's message.
                if (object.success == 0) {
                    Toast.makeText(context, "回帖删除成功", Toast.LENGTH_SHORT).show();
                    // The adapter keeps the list passed to the constructor or setList, not a copy.
                    // This removal therefore also changes the caller's list. The comment is found
                    // by its id, since an earlier delete or a new list may have moved it from
                    // position.
                    for (int i = 0; i < list.size(); i++) {
                        if (commentId.equals(list.get(i).getId())) {
                            list.remove(i);
                            break;
                        }
                    }
                    // This runs even when no row had the id, in which case the list is unchanged
                    // but the rows are still redrawn and the listener still fires.
                    notifyDataSetChanged();
                    // The listener is optional, so the count update is only reported when someone
                    // has set one.
                    if (null != listener) {
                        listener.deleteCommentNum();
                    }
                } else {
                    Toast.makeText(context, object.message, Toast.LENGTH_SHORT).show();
                }


            }
        };
        // The request goes to the "delete_reply" endpoint, and the result arrives later in
        // handleMessage above, not on return from this call.
        NetWorkUtils.getInstance().PostRequest("delete_reply", postMap, handlerEvent, Object.class);

    }


    /**
     * Opens the image viewer on the given URLs, starting at position, which must be an index into
     * urls.
     */
    protected void imageBrower(Context context, int position,
                               ArrayList<String> urls) {
        Intent intent = new Intent(context, GridImageActivity.class);

        // The ArrayList goes in through the Serializable overload of putExtra, since Intent has no
        // overload taking an ArrayList directly.
        intent.putExtra("image_urls", urls);

        intent.putExtra("image_index", position);

        context.startActivity(intent);

    }

    /**
     * Implemented by the owner of the list to react after a comment was removed; it is called only
     * on a successful delete.
     */
    public interface deleteItemListener {
        public void deleteCommentNum();
    }

    /**
     * Implemented by the owner of the list to act on a comment's text, which arrives as it was
     * stored in the bean, before any emotion conversion.
     */
    public interface textOperListener {
        public void callTextOper(String replyString);
    }
}
