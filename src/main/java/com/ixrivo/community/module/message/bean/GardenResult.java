/*
 * Data holder for one garden entry, with counts, ids, owner, times, image and position values
 * behind plain getters and setters. It implements MultiItemEntity, so a multi-type adapter asks
 * getItemType for the view type of each row. The ifOpen flag alone decides between the two view
 * type constants. MessageAdapter registers a layout for each constant, so calling setOpen changes
 * the layout the entry is bound with the next time it is drawn.
 */
package com.ixrivo.community.module.message.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GardenResult implements MultiItemEntity {

    /**
     * count is the number MessageAdapter writes into the alert text of open rows.
     */
    private int count;
    private int objectType;
    private String object_id;
    private int status;
    private String create_time;
    /**
     * run_time is shown only on open rows, and closed rows do not display it.
     */
    private String run_time;
    private int owner;
    private int owner_type;
    /**
     * view_img goes to the circular image loader for both open and closed rows.
     */
    private String view_img;
    private int parametersCount;
    private int warnPendingCount;
    private int controlCount;
    private String object_name;
    /**
     * ifOpen defaults to false, so an instance whose flag is never set reports TYPE_CLOSE. Its
     * accessors are named getOpen and setOpen rather than after the field.
     */
    private boolean ifOpen;
    private String gisPosition;
    private String mapPosition;
    private String garden_type;
    private String down_time;
    private String remark;
    private String parent;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getRun_time() {
        return run_time;
    }

    public void setRun_time(String run_time) {
        this.run_time = run_time;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getOwner_type() {
        return owner_type;
    }

    public void setOwner_type(int owner_type) {
        this.owner_type = owner_type;
    }

    public String getView_img() {
        return view_img;
    }

    public void setView_img(String view_img) {
        this.view_img = view_img;
    }

    public int getParametersCount() {
        return parametersCount;
    }

    public void setParametersCount(int parametersCount) {
        this.parametersCount = parametersCount;
    }

    public int getWarnPendingCount() {
        return warnPendingCount;
    }

    public void setWarnPendingCount(int warnPendingCount) {
        this.warnPendingCount = warnPendingCount;
    }

    public int getControlCount() {
        return controlCount;
    }

    public void setControlCount(int controlCount) {
        this.controlCount = controlCount;
    }

    public boolean getOpen() {
        return ifOpen;
    }

    public void setOpen(boolean ifOpen) {
        this.ifOpen = ifOpen;
    }


    public String getGisPosition() {
        return gisPosition;
    }

    public void setGisPosition(String gisPosition) {
        this.gisPosition = gisPosition;
    }

    public String getMapPosition() {
        return mapPosition;
    }

    public void setMapPosition(String mapPosition) {
        this.mapPosition = mapPosition;
    }

    public String getObject_name() {
        return object_name;
    }

    public void setObject_name(String object_name) {
        this.object_name = object_name;
    }

    public String getGarden_type() {
        return garden_type;
    }

    public void setGarden_type(String garden_type) {
        this.garden_type = garden_type;
    }

    public String getDown_time() {
        return down_time;
    }

    public void setDown_time(String down_time) {
        this.down_time = down_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    /**
     * The two values differ so the adapter can map each one to its own layout. Any new type also
     * needs a matching addItemType registration in MessageAdapter.
     */
    public static final int TYPE_OPEN = 1;
    public static final int TYPE_CLOSE = 2;

    @Override
    public int getItemType() {
        // An entry with ifOpen true returns 1 and binds with item_message. With ifOpen false it
        // returns 2 and binds with item_message_close.
        return ifOpen ? TYPE_OPEN : TYPE_CLOSE;
    }
}
