// Stand-in for the LeCloud CP SDK's CPVideo entity: the VOD play-info reply of the backend stand-in, read by
// Gson. Shape: {"code":0,"message":"","timestamp":1700000000,"data":{"videoInfo":{"vid":"..","medialist":
// [{"vtype":"..","urllist":[{"url":".."}]}]},"userInfo":{"userId":".."}}}; code 0 is success. Not the real SDK.
package com.lecloud.cp.sdk.api.md.entity.vod.cp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.lecloud.sdk.api.md.entity.vod.saas.Medialist;

import java.util.List;

public class CPVideo implements Parcelable {

    private int code;
    private String message;
    private long timestamp;
    private Data data;
    private String uu;
    private String vu;

    public static class Data {
        private VideoInfo videoInfo;
        private UserInfo userInfo;

        public VideoInfo getVideoInfo() {
            return videoInfo;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    public static class VideoInfo {
        private String vid;
        private List<Medialist> medialist;

        public String getVid() {
            return vid;
        }

        public List<Medialist> getMedialist() {
            return medialist;
        }
    }

    public static class UserInfo {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }

    public int getCode() {
        return code;
    }

    public boolean isError() {
        return code != 0;
    }

    public String getMessage() {
        return message;
    }

    /** The server's time in seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public Data getData() {
        return data;
    }

    public void setUu(String uu) {
        this.uu = uu;
    }

    public void setVu(String vu) {
        this.vu = vu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
