/*
 * Binds a sectioned video list in which header rows show a category name and item rows show one
 * video's title, duration and cover image. The Base adapter calls convertHead for header entries
 * and convert for item entries. A registered OnMoreClickListener receives the category id and name
 * when a header's more link is tapped.
 */
package com.braratro.yycommunity.yyvideo.adapter;

import android.view.View;
import android.widget.TextView;

import com.aliyun.player.alivcplayerexpand.util.TimeFormater;
import com.aliyun.svideo.common.baseAdapter.BaseSectionQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.braratro.yycommunity.common.commonutils.ImageUtils;
import com.braratro.yycommunity.yyvideo.R;
import com.braratro.yycommunity.yyvideo.bean.LongVideoBean;
import com.braratro.yycommunity.yyvideo.bean.VideoSectionBean;
import com.braratro.yycommunity.yyvideo.utils.VideoBeanConvertUtil;

import java.util.List;

public class VideoHomeAdapter extends BaseSectionQuickAdapter<VideoSectionBean, BaseViewHolder> {

    /**
     * May stay null, in which case taps on the more link do nothing.
     */
    private OnMoreClickListener onMoreClickListener;//查看全部监听

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    public VideoHomeAdapter(int layoutResId, int sectionHeadResId, List<VideoSectionBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, final VideoSectionBean item) {
        helper.setText(R.id.tv_rv_header_cate, item.header);

        //查看更多
        TextView tvMore = helper.getView(R.id.tv_rv_header_more);
        int totalCount = item.getTotalCount();
        // The link only shows when the category holds more videos than the series limit, so a
        // count equal to the limit hides it.
        if (totalCount > VideoBeanConvertUtil.SERIES_SHOWN) {
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so a recycled header view calls back with the
        // item it is now showing.
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreClickListener != null) {
                    onMoreClickListener.openVideoSeries(item.getCateId(), item.header);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoSectionBean item) {
        LongVideoBean videoBean = item.t;
        // Entries with no wrapped video are not bound.
        if (videoBean == null) return;
        // The duration is treated as seconds and multiplied by 1000 for formatMs, with the cast
        // truncating any fraction; for example, 12.5 becomes 12500 ms.
        helper.setText(R.id.tv_rv_content_title, VideoBeanConvertUtil.dropTitleSuffix(videoBean.getTitle()))
                .setText(R.id.tv_rv_content_duration, TimeFormater.formatMs((long) (Double.valueOf(videoBean.getDuration()) * 1000)));

        ImageUtils.loadImg(helper.getView(R.id.iv_rv_content_preview),
                videoBean.getCoverUrl(), R.drawable.icon_img_place_holder);
    }

    public interface OnMoreClickListener {
        void openVideoSeries(String cateId, String cateName);
    }
}
