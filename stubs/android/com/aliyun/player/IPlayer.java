// Stand-in for the Aliyun player SDK's IPlayer: the listener types and scale modes a player view offers
// (AliyunVodPlayerView raises them). Not the real SDK.
package com.aliyun.player;

import com.aliyun.player.bean.InfoBean;

public interface IPlayer {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    enum ScaleMode {
        /** The whole picture shows, black bars fill the rest. */
        SCALE_ASPECT_FIT
    }
}
