// Stand-in for the Aliyun player-expand module's AliyunShowMoreValue: the values the "more" panel opens with.
// Not the real SDK.
package com.aliyun.player.alivcplayerexpand.view.more;

public class AliyunShowMoreValue {

    private SpeedValue speed;
    private int volume;

    public SpeedValue getSpeed() {
        return speed;
    }

    public void setSpeed(SpeedValue speed) {
        this.speed = speed;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
