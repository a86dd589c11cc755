/*
 * Holds one object_id string, given at construction and replaceable through its setter.
 */
package com.ixrivo.community.module.message.bean;

public class GardenParaBean {
    private String object_id;

    public GardenParaBean(String object_id) {
        this.object_id = object_id;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }
}
