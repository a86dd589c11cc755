package com.ixrivo.community.common.bean;

/**
 * Immutable holder of a contact's name and phone number; the class declares no getters.
 */
public class WebContactBean {

    private  String name;
    private String tel;

    public WebContactBean(String name, String tel) {
        this.name = name;
        this.tel = tel;
    }
}
