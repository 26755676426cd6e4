/*
 * Renders each reply to a comment as one styled line "name: text  time  " in a touch-aware
 * TextView. A delete icon is appended when the reply belongs to the signed-in user. Spans carry
 * the behaviour: tapping the name hands the replier's id and nickname to a ToReplyListener set by
 * the host, and tapping the icon posts a "delete_reply" request. On a success code of 0 the
 * matching reply is dropped from the backing list by id and the list redraws. Otherwise the
 * server's message is shown in a toast.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.CommentReplyBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.views.EmotionBoard.StringUtils;
import com.braratro.yunyacommunity.views.TextViewFixTouchConsume;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentReplyAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor's list; setList swaps it again and triggers a redraw.
	 */
	private List<CommentReplyBean> list = new ArrayList<>();
	Context context;
	/**
	 * Optional; while it is null, taps on a name do nothing.
	 */
	private ToReplyListener mToReplyListener;

	public CommentReplyAdapter(Context context, List<CommentReplyBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<CommentReplyBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}


	public ToReplyListener getToReplyListener() {
		return mToReplyListener;
	}

	public void setToReplyListener(ToReplyListener mToReplyListener) {
		this.mToReplyListener = mToReplyListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The first inflate caches the row's TextView in a holder on the view's tag, and recycled
		// rows read it back.
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_comment_reply_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 清空数据
		if (holder.tv_comment_reply.getText() != null
				|| holder.tv_comment_reply.getText().length() != 0) {
			// The row is built by appending spans, so a recycled row must start empty or the
			// previous reply's text would stay in front.
			holder.tv_comment_reply.setText("");
		}
		/**
		 * 所有TextView回复设定：评论人：内容	评论时间
		 */

		String userName = list.get(position).getReplynickname() + ": ";
		// Example: nickname "Ann" and replytext "hi" give "回复 Ann: hi  ". With no nickname, the
		// reply text is used alone without trailing spaces.
		String comment;
		if (TextUtils.isEmpty(list.get(position).getNickname())) {
			comment = list.get(position).getReplytext();
		} else {
			comment = "回复 "
					+ list.get(position).getNickname() + ": "
					+ list.get(position).getReplytext() + "  ";
		}
		String timeText = CommonUtil.howLongAgo(list.get(position).getAddtime()) + "  ";
		SpannableString userNameString = new SpannableString(userName);

		SpannableString commetString = StringUtils.getEmotionContent(context, holder.tv_comment_reply, comment);

		SpannableString timeString = new SpannableString(timeText);

		// The delete icon is the four placeholder characters "icon", drawn as the icon_delete
		// bitmap by an ImageSpan; the bitmap is decoded again on every bind.
		Bitmap deleteIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_delete);
		ImageSpan deleteIconSpan = new ImageSpan(context, deleteIconBitmap);
		SpannableString deleteIconString = new SpannableString("icon");
		deleteIconString.setSpan(deleteIconSpan, 0, "icon".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 回复设置clickablespan
		ClickableSpan replySpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (mToReplyListener != null) {
					mToReplyListener.getReplyState(list.get(position).getReplyregid(), list.get(position).getReplynickname());
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};

		userNameString.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_user_name), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The click range stops one short of userName's end. For "Tom: " (5 chars) only "Tom:" is
		// clickable and the trailing space is not.
		userNameString.setSpan(replySpan, 0, userName.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The style range ends at the raw comment string's length.
		commetString.setSpan(new TextAppearanceSpan(context,R.style.comment_reply_content),0, comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		timeString.setSpan(new TextAppearanceSpan(context, R.style.comment_reply_post_time), 0, timeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Covers the same four characters as the ImageSpan, so tapping the drawn icon starts the
		// delete.
		deleteIconString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Passes the topic id, the parent reply id from getReplyID and this reply's own
				// id, by which the reply is removed on success, plus its position.
				deleteMyReply(list.get(position).getTopicid(),list.get(position).getReplyID(),list.get(position).getId(),position);
			}
		}, 0, "icon".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



		// Appending order fixes the layout: name, reply text, time, then the optional icon. The
		// link movement method set below is what lets the ClickableSpans receive taps.
		holder.tv_comment_reply.append(userNameString);
		holder.tv_comment_reply.append(commetString);
		holder.tv_comment_reply.append(timeString);
		// 如果是自己的评论,回复后面添加删除按钮
		if (list.get(position).getReplyregid().equals(SPUtils.getId())) {
			holder.tv_comment_reply.append(deleteIconString);
		}
		// 让整个链接能被点击
		holder.tv_comment_reply.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
		return convertView;
	}
	// 删除自己回复
	public void deleteMyReply(String topicId,String topicreplyid,final String replyreplyid,final int position){
		// The three ids go into the request map, which HashMapUtil.getPostMap then wraps with the
		// context and the flag 1.
		HashMap<String,Object> map = new HashMap<>();
		map.put("topicid",topicId);
		map.put("topicreplyid",topicreplyid);
		map.put("replyreplyid",replyreplyid);
		HashMap<String,Object> sendData = HashMapUtil.getPostMap(map,context,1);
		HandlerEvent mHandler = new HandlerEvent() {
			@Override
			public void handleMessage(HttpResult msg) {
				super.handleMessage(msg);
				// A success value of 0 marks the delete as done; any other value shows
				// msg.message.
				if (msg.success == 0) {
					Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
					// Found by its id, since an earlier delete or a new list may have moved it
					// from position.
					for (int i = 0; i < list.size(); i++) {
						if (replyreplyid.equals(list.get(i).getId())) {
							list.remove(i);
							// Stops at the first match, so a single entry is removed even if ids
							// repeat.
							break;
						}
					}
					notifyDataSetChanged();
				}else{
					Toast.makeText(context,msg.message,Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Sent through the NetWorkUtils singleton with Object.class as result type; here only
		// success and message of the HttpResult are read.
		NetWorkUtils.getInstance().PostRequest("delete_reply", sendData, mHandler, Object.class);
	}



	/**
	 * Holds the row's single TextViewFixTouchConsume.
	 */
	class ViewHolder {
		public TextViewFixTouchConsume tv_comment_reply;

		public ViewHolder(View convertView) {
			tv_comment_reply = convertView.findViewById(R.id.tv_comment_reply);
		}
	}

		/**
		 * Receives the replier's regid and nickname when their name is tapped.
		 */
		public interface ToReplyListener {
			void getReplyState(String replyregid, String nickname);
		}


}
