/*
 * Holds one warning record as plain fields: a value and its unit, an alarm flag, an image key,
 * name and value, and start and resume times. WarnMessageAdapter reads the alarm flag to pick the
 * row styling and the time to show. It builds the row texts from the name, value and unit.
 */
package com.ixrivo.community.module.message.bean;

public class WarnBean {

    public String getUnite() {
        return unite;
    }

    public void setUnite(String unite) {
        this.unite = unite;
    }

    /**
     * alarmValue is kept as a string and joined straight after the name in the adapter's value
     * text, followed by the unit.
     */
    private String alarmValue;

    private String unite;

    /**
     * When alarm is false, which is its default, the adapter uses the gray styles and shows
     * resumeTime instead of startTime.
     */
    private boolean alarm;
    private String imgKey;
    private String startTime;
    private String resumeTime;
    private String imgName;
    private String imgValue;

    public String getAlarmValue() {
        return alarmValue;
    }

    public void setAlarmValue(String alarmValue) {
        this.alarmValue = alarmValue;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public String getImgKey() {
        return imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getResumeTime() {
        return resumeTime;
    }

    public void setResumeTime(String resumeTime) {
        this.resumeTime = resumeTime;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getImgValue() {
        return imgValue;
    }

    public void setImgValue(String imgValue) {
        this.imgValue = imgValue;
    }
}
