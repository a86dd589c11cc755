package com.ixrivo.community.module.message.bean;

/**
 * One alert of a garden as the alert list answers it (element of GardenAlarmResult.data); no
 * field of it is read in the app.
 */
public class GardenAlarmBean {
}
