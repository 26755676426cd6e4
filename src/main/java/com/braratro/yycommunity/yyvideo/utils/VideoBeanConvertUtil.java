package com.braratro.yycommunity.yyvideo.utils;

import com.braratro.yycommunity.yyvideo.bean.LongVideoBean;
import com.braratro.yycommunity.yyvideo.bean.VideoListItem;
import com.braratro.yycommunity.yyvideo.bean.VideoSeriesBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the video API's list items into the beans the video screens show.
 */
public class VideoBeanConvertUtil {

    /**
     * How many videos of a category the home screen shows; the rest are behind "more".
     */
    public static final int SERIES_SHOWN = 4;

    public static LongVideoBean commonToLongVideoBean(VideoListItem item) {
        LongVideoBean bean = new LongVideoBean();
        bean.setVideoId(item.getVideoId());
        bean.setTitle(item.getTitle());
        bean.setCoverUrl(item.getCoverURL());
        bean.setDuration(item.getDuration());
        bean.setCateId(item.getCateId());
        bean.setCateName(item.getCateName());
        bean.setIsVip("false");
        return bean;
    }

    /**
     * Groups videos by category, in the order each category first appears. total counts all of
     * a category's videos, videoList keeps the first four.
     */
    public static List<VideoSeriesBean> commonVideoListToSeries(List<LongVideoBean> videos) {
        Map<String, VideoSeriesBean> seriesById = new LinkedHashMap<>();
        for (LongVideoBean video : videos) {
            VideoSeriesBean series = seriesById.get(video.getCateId());
            if (series == null) {
                series = new VideoSeriesBean();
                series.setTag(video.getCateName());
                series.setTagId(video.getCateId());
                series.setVideoList(new ArrayList<LongVideoBean>());
                seriesById.put(video.getCateId(), series);
            }
            series.setTotal(series.getTotal() + 1);
            if (series.getVideoList().size() < SERIES_SHOWN) {
                series.getVideoList().add(video);
            }
        }
        return new ArrayList<>(seriesById.values());
    }

    /**
     * The title without a trailing file extension (a dot and 2-4 letters or digits): "lesson1.mp4"
     * gives "lesson1".
     */
    public static String dropTitleSuffix(String title) {
        if (title == null) {
            return "";
        }
        return title.replaceFirst("\\.[A-Za-z0-9]{2,4}$", "");
    }

    /**
     * A length in seconds as whole minutes, rounded up: "125.4" gives "3分钟".
     */
    public static String durationToMinutes(String duration) {
        if (duration == null || duration.isEmpty()) {
            return "0分钟";
        }
        return (int) Math.ceil(Double.parseDouble(duration) / 60) + "分钟";
    }
}
