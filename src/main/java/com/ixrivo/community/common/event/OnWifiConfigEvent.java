/*
 * No-field event class; posting it alone carries the signal.
 */
package com.ixrivo.community.common.event;

public class OnWifiConfigEvent {
}
