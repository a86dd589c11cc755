/*
 * Stand-in for the radio neighbourhood of the phone: the Bluetooth LE devices in range. The BLE library
 * stand-in (cn.com.heaton.blelibrary) scans, connects, reads, writes and receives notifications through
 * it. Each device is a Peripheral (e.g. RepeaterStandIn); a connection gives it a Link to notify over.
 * One Realtek repeater is in range from the start.
 */
package com.ixrivo.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BleAir {

    /** A device that advertises and serves one write, one read and one notify characteristic. */
    public interface Peripheral {
        String address();

        String name();

        /** Signal strength at the phone, dBm. */
        int rssi();

        /** Raw advertising data (length, type, data structures). */
        byte[] advertisement();

        void onConnect(Link link);

        void onDisconnect();

        /** A write from the phone; false refuses it. */
        boolean onWrite(byte[] value);

        /** A read from the phone: the characteristic's value, or null when reading is refused. */
        byte[] onRead();
    }

    /** The device's side of a connection. */
    public interface Link {
        /** Sends a notification (dropped unless the phone enabled notifications). */
        void notify(byte[] value);

        /** The device ends the connection (reset, out of range). */
        void drop();
    }

    private static final List<Peripheral> IN_RANGE = new CopyOnWriteArrayList<>();
    private static final List<Link> LINKS = new CopyOnWriteArrayList<>();

    static {
        IN_RANGE.add(new RepeaterStandIn());
    }

    private BleAir() {
    }

    public static List<Peripheral> inRange() {
        return new ArrayList<>(IN_RANGE);
    }

    public static Peripheral find(String address) {
        for (Peripheral p : IN_RANGE) {
            if (p.address().equalsIgnoreCase(address)) {
                return p;
            }
        }
        return null;
    }

    /** Called by the BLE stand-in when a connection opens / closes. */
    public static void linked(Link link) {
        LINKS.add(link);
    }

    public static void unlinked(Link link) {
        LINKS.remove(link);
    }

    /** Back to the start: every connection dropped, one fresh repeater in range. */
    public static void reset() {
        for (Link link : LINKS) {
            link.drop();
        }
        LINKS.clear();
        IN_RANGE.clear();
        IN_RANGE.add(new RepeaterStandIn());
    }

    /** The repeater in range, if any. */
    public static RepeaterStandIn repeater() {
        for (Peripheral p : IN_RANGE) {
            if (p instanceof RepeaterStandIn) {
                return (RepeaterStandIn) p;
            }
        }
        return null;
    }
}
