/*
 * Stands in for Realtek's BT-config library (com.rtk.libbtconfigutil.BTConfigUtil, a JNI library): the
 * command builders and reply parsers this app calls, in Java, with a framing of its own that the
 * repeater stand-in (com.ixrivo.standin.RepeaterStandIn) speaks:
 *
 *   frame   = 0x55, opcode, seq, total, len, payload[len], checksum (sum of the bytes before it)
 *   opcodes = 0x20 wlan band, 0x25 2.4G site survey, 0x2A 5G site survey, 0x40 AP profile,
 *             0x45 repeater status; a reply carries opcode | 0x80
 *   band reply      payload: 2.4G supported (0/1), 5G supported (0/1), product type
 *   survey reply    seq 0: number of APs; seq 1..total-1: AP records of 40 bytes
 *                   (SSID 32, BSSID 6, signal 0..100, encryption 0 none / 1 PSK / 2 WEP)
 *   profile ACK     payload: 1 accepted / 0 refused
 *   status reply    payload: count, then records of 42 bytes (an AP record, connect status,
 *                   configure status)
 *
 * Like the native library, parse results are kept once per process, whichever instance parsed them.
 */
package com.rtk.libbtconfigutil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BTConfigUtil {

    private static final int MAGIC = 0x55;
    private static final int OP_WLAN_BAND = 0x20;
    private static final int OP_SITE_SURVEY_2G = 0x25;
    private static final int OP_SITE_SURVEY_5G = 0x2A;
    private static final int OP_AP_PROFILE = 0x40;
    private static final int OP_REPEATER_STATUS = 0x45;
    private static final int REPLY = 0x80;
    private static final int HEADER = 5;
    private static final int AP_RECORD = 40;
    private static final int STATUS_RECORD = 42;

    /** One AP of a site survey, or the repeater's extended AP in a status reply. */
    public static class APClass {
        public String ssid = "";
        public String mac = "00:00:00:00:00:00";
        /** Signal quality, 0..100. */
        public int rssi;
        public byte encryptType;
        public byte connectStatus;
        public byte configureStatus;
    }

    private static int band2G;
    private static int band5G;
    private static int productType;
    private static final List<APClass> surveying = new ArrayList<>();
    private static APClass[] scan2G = new APClass[0];
    private static APClass[] repeaterStatus = {new APClass()};

    // ---- commands ----

    public byte[] construct_get_wlan_band_cmd() {
        return frame(OP_WLAN_BAND, new byte[0]);
    }

    public byte[] construct_site_survery_2G_cmd() {
        return frame(OP_SITE_SURVEY_2G, new byte[0]);
    }

    public byte[] construct_site_survery_5G_cmd() {
        return frame(OP_SITE_SURVEY_5G, new byte[0]);
    }

    public byte[] construct_AP_profile_cmd(byte[] profile, int length) {
        return frame(OP_AP_PROFILE, Arrays.copyOf(profile, length));
    }

    public byte[] construct_check_repeater_status_cmd() {
        return frame(OP_REPEATER_STATUS, new byte[0]);
    }

    private static byte[] frame(int opcode, byte[] payload) {
        byte[] f = new byte[HEADER + payload.length + 1];
        f[0] = (byte) MAGIC;
        f[1] = (byte) opcode;
        f[2] = 0;
        f[3] = 1;
        f[4] = (byte) payload.length;
        System.arraycopy(payload, 0, f, HEADER, payload.length);
        f[f.length - 1] = checksum(f, f.length - 1);
        return f;
    }

    private static byte checksum(byte[] data, int end) {
        int sum = 0;
        for (int i = 0; i < end; i++) {
            sum += data[i] & 0xFF;
        }
        return (byte) sum;
    }

    /** The payload of a well-formed reply with the given opcode, or null. */
    private static byte[] payload(byte[] data, int length, int opcode) {
        if (data == null || length < HEADER + 1 || length > data.length) {
            return null;
        }
        int len = data[4] & 0xFF;
        if ((data[0] & 0xFF) != MAGIC || (data[1] & 0xFF) != (opcode | REPLY) || length != HEADER + len + 1
                || data[length - 1] != checksum(data, length - 1)) {
            return null;
        }
        return Arrays.copyOfRange(data, HEADER, HEADER + len);
    }

    // ---- replies ----

    /** 1 when the band reply was read (results in get_band_support_*), -1 otherwise. */
    public int parse_wlan_band_reply(byte[] data, int length) {
        byte[] p = payload(data, length, OP_WLAN_BAND);
        if (p == null || p.length < 3) {
            return -1;
        }
        band2G = p[0];
        band5G = p[1];
        productType = p[2] & 0xFF;
        return 1;
    }

    /**
     * One reply of the 2.4G site survey. 0: more replies follow; 1: the list is complete
     * (get_AP_scan_2G_results); 2, 3, 4: with checkHomeAP 1, the AP with homeBssid was found, with
     * encryption 0, 1, 2; -1: not a survey reply.
     */
    public int parse_AP_results_2G_reply_GATT(int checkHomeAP, byte[] homeBssid, byte[] data, int length) {
        byte[] p = payload(data, length, OP_SITE_SURVEY_2G);
        if (p == null) {
            return -1;
        }
        int seq = data[2] & 0xFF;
        int total = data[3] & 0xFF;
        if (seq == 0) {
            surveying.clear();
        }
        for (int off = seq == 0 ? p.length : 0; off + AP_RECORD <= p.length; off += AP_RECORD) {
            APClass ap = apRecord(p, off);
            surveying.add(ap);
            if (checkHomeAP == 1 && homeBssid != null && ap.mac.equals(mac(homeBssid, 0))) {
                return 2 + ap.encryptType;
            }
        }
        if (seq + 1 < total) {
            return 0;
        }
        scan2G = surveying.toArray(new APClass[0]);
        return 1;
    }

    /** 1 when the repeater accepted the AP profile, 0 when it refused it, -1 for no ACK. */
    public int parse_AP_profile_ACK_reply(byte[] data, int length) {
        byte[] p = payload(data, length, OP_AP_PROFILE);
        if (p == null || p.length < 1) {
            return -1;
        }
        return p[0] == 1 ? 1 : 0;
    }

    /** 1 when the status reply was read (get_repeater_status_results), -1 otherwise. */
    public int parse_repeater_status_reply(byte[] data, int length) {
        byte[] p = payload(data, length, OP_REPEATER_STATUS);
        if (p == null || p.length < 1 || p.length < 1 + (p[0] & 0xFF) * STATUS_RECORD) {
            return -1;
        }
        APClass[] status = new APClass[p[0] & 0xFF];
        for (int i = 0; i < status.length; i++) {
            int off = 1 + i * STATUS_RECORD;
            status[i] = apRecord(p, off);
            status[i].connectStatus = p[off + AP_RECORD];
            status[i].configureStatus = p[off + AP_RECORD + 1];
        }
        repeaterStatus = status;
        return 1;
    }

    private static APClass apRecord(byte[] p, int off) {
        APClass ap = new APClass();
        int end = off;
        while (end < off + 32 && p[end] != 0) {
            end++;
        }
        ap.ssid = new String(p, off, end - off, StandardCharsets.UTF_8);
        ap.mac = mac(p, off + 32);
        ap.rssi = p[off + 38] & 0xFF;
        ap.encryptType = p[off + 39];
        return ap;
    }

    private static String mac(byte[] b, int off) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", b[off + i] & 0xFF));
        }
        return sb.toString();
    }

    // ---- results ----

    public int get_band_support_2G_result() {
        return band2G;
    }

    public int get_band_support_5G_result() {
        return band5G;
    }

    public int get_product_type() {
        return productType;
    }

    public APClass[] get_AP_scan_2G_results() {
        return scan2G.clone();
    }

    public APClass[] get_repeater_status_results() {
        return repeaterStatus.clone();
    }
}
