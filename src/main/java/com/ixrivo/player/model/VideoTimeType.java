/*
 * Output time is capture time divided by the speed: with SPEED_P2, 6 seconds of capture give 3
 * seconds.
 */
package com.ixrivo.player.model;

/**
 * 拍摄速度：成片以 speed 倍速播放，所以 1 秒的拍摄在"极慢"下成片 3 秒、在"极快"下成片 1/3 秒。
 */
public enum VideoTimeType {
    SPEED_M4(1f / 3),
    SPEED_M2(1f / 2),
    SPEED_N1(1f),
    SPEED_P2(2f),
    SPEED_P4(3f);

    private final float speed;

    VideoTimeType(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
