/*
 * Static wrapper over the default EventBus instance.
 */
package com.ixrivo.baselib.util;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 封装
 */
public class EventManager {

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so repeat calls are skipped here.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Sticky events are kept, so subscribers that register later still get the latest one of each
     * type.
     */
    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
