/*
 * Marker event with no fields; the type alone is the signal.
 */
package com.ixrivo.community.ble.event;

public class OnStartScanWlanEvent {
}
