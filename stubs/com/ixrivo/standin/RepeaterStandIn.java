/*
 * Stand-in for the Realtek "Ameba" Wi-Fi repeater inside the garden device, as it is seen over
 * Bluetooth LE (through BleAir). It answers the BT-config commands (framing described in
 * com.rtk.libbtconfigutil.BTConfigUtil) with a reply that the phone reads: its Wi-Fi bands, the
 * networks it hears on 2.4G and 5G, the AP profile it is given (it joins the network when SSID and
 * password are right, and reports a wrong password otherwise) and its status (no extended AP until it
 * is given a profile). It also speaks the device's framed messages over notifications:
 *
 *   0xAA, total length, command, session id (2 bytes), data..., sum of command..data, 0x88
 *
 * Command 0x01 asks for the device state; the answer (command 0x81, data: connect status, configure
 * status) carries a new session id that the phone acknowledges with command 0x7F and the same id.
 * Unknown commands are answered with command | 0x80 and data 0xEE.
 */
package com.ixrivo.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class RepeaterStandIn implements BleAir.Peripheral {

    public static final String ADDRESS = "00:E0:4C:87:00:01";
    public static final String NAME = "Ameba_870001";
    /** Its Wi-Fi MAC, advertised as manufacturer data. */
    public static final String WIFI_MAC = "00:E0:4C:87:00:02";

    public static final byte CONNECTED = 0x04;
    public static final byte WRONG_PASSWORD = 0x0f;
    public static final byte NO_SUCH_AP = 0x02;

    private static final int BT_MAGIC = 0x55;
    private static final int FRAME_START = 0xAA;
    private static final int FRAME_END = 0x88;
    public static final int CMD_STATE = 0x01;
    public static final int CMD_ACK = 0x7F;
    private static final int AP_PER_REPLY = 4;
    private static final int NOTIFY_CHUNK = 20;

    /** A network the repeater hears. */
    public static final class Ap {
        final String ssid;
        final String bssid;
        final int quality;
        final int encrypt;
        final String password;

        public Ap(String ssid, String bssid, int quality, int encrypt, String password) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.quality = quality;
            this.encrypt = encrypt;
            this.password = password;
        }
    }

    private final List<Ap> aps2G = new ArrayList<>();
    private final List<Ap> aps5G = new ArrayList<>();
    private final Deque<byte[]> replies = new ArrayDeque<>();
    private final Set<Integer> awaitingAck = new LinkedHashSet<>();
    private final Set<Integer> acked = new LinkedHashSet<>();
    private BleAir.Link link;
    private int nextSession = 1;

    private boolean configured;
    private String joinedSsid = "";
    private String joinedMac = "00:00:00:00:00:00";
    private int joinedQuality;
    private int joinedEncrypt;
    private byte connectStatus;

    public RepeaterStandIn() {
        aps2G.add(new Ap("acme", "02:00:00:00:00:01", 78, 1, "PASSWORD_PLACEHOLDER"));
        aps2G.add(new Ap("garden-home", "02:00:00:00:00:02", 60, 1, "greenleaf88"));
        aps2G.add(new Ap("garden-home", "02:00:00:00:00:03", 41, 1, "greenleaf88"));
        aps2G.add(new Ap("", "02:00:00:00:00:05", 52, 1, "hidden-net"));
        aps2G.add(new Ap("cafe-open", "02:00:00:00:00:04", 35, 0, ""));
        aps5G.add(new Ap("acme-5G", "02:00:00:00:00:11", 70, 1, "PASSWORD_PLACEHOLDER"));
    }

    @Override
    public String address() {
        return ADDRESS;
    }

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public int rssi() {
        return -52;
    }

    @Override
    public byte[] advertisement() {
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        byte[] mac = mac(WIFI_MAC);
        byte[] adv = new byte[3 + 2 + name.length + 4 + mac.length];
        int i = 0;
        adv[i++] = 2;
        adv[i++] = 0x01;
        adv[i++] = 0x06;
        adv[i++] = (byte) (name.length + 1);
        adv[i++] = 0x09;
        System.arraycopy(name, 0, adv, i, name.length);
        i += name.length;
        adv[i++] = (byte) (mac.length + 3);
        adv[i++] = (byte) 0xFF;
        adv[i++] = (byte) 0xFF;
        adv[i++] = (byte) 0xFF;
        System.arraycopy(mac, 0, adv, i, mac.length);
        return adv;
    }

    @Override
    public synchronized void onConnect(BleAir.Link link) {
        this.link = link;
        replies.clear();
    }

    @Override
    public synchronized void onDisconnect() {
        link = null;
        replies.clear();
    }

    @Override
    public synchronized boolean onWrite(byte[] value) {
        if (value.length > 0 && (value[0] & 0xFF) == BT_MAGIC) {
            return btConfig(value);
        }
        if (value.length > 0 && (value[0] & 0xFF) == FRAME_START) {
            message(value);
            return true;
        }
        return false;
    }

    @Override
    public synchronized byte[] onRead() {
        byte[] reply = replies.poll();
        return reply != null ? reply : new byte[0];
    }

    // ---- what a test or run may look at ----

    public synchronized String joinedSsid() {
        return joinedSsid;
    }

    /** The networks it hears on 2.4G; a test may change them. */
    public synchronized List<Ap> aps2G() {
        return aps2G;
    }

    public synchronized byte connectStatus() {
        return connectStatus;
    }

    /** Session ids the phone has acknowledged. */
    public synchronized Set<Integer> acknowledged() {
        return new LinkedHashSet<>(acked);
    }

    // ---- BT-config commands ----

    private boolean btConfig(byte[] f) {
        if (f.length < 6 || f.length != 6 + (f[4] & 0xFF) || f[f.length - 1] != sum(f, 0, f.length - 1)) {
            return false;
        }
        int op = f[1] & 0xFF;
        byte[] payload = Arrays.copyOfRange(f, 5, f.length - 1);
        replies.clear();
        switch (op) {
            case 0x20:
                replies.add(btFrame(op, 0, 1, new byte[]{1, 1, 2}));
                break;
            case 0x25:
                survey(op, aps2G);
                break;
            case 0x2A:
                survey(op, aps5G);
                break;
            case 0x40:
                boolean accepted = profile(payload);
                replies.add(btFrame(op, 0, 1, new byte[]{(byte) (accepted ? 1 : 0)}));
                break;
            case 0x45:
                byte[] status = new byte[43];
                status[0] = (byte) (configured ? 1 : 0);
                apRecord(status, 1, joinedSsid, joinedMac, joinedQuality, joinedEncrypt);
                status[41] = connectStatus;
                status[42] = (byte) (configured ? 1 : 0);
                replies.add(btFrame(op, 0, 1, status));
                break;
            default:
                return false;
        }
        return true;
    }

    /** A header reply with the count, then the APs four to a reply, the last one padded with empty slots. */
    private void survey(int op, List<Ap> aps) {
        int parts = (aps.size() + AP_PER_REPLY - 1) / AP_PER_REPLY;
        int total = 1 + parts;
        replies.add(btFrame(op, 0, total, new byte[]{(byte) aps.size()}));
        for (int part = 0; part < parts; part++) {
            byte[] payload = new byte[AP_PER_REPLY * 40];
            for (int slot = 0; slot < AP_PER_REPLY; slot++) {
                int index = part * AP_PER_REPLY + slot;
                if (index < aps.size()) {
                    Ap ap = aps.get(index);
                    apRecord(payload, slot * 40, ap.ssid, ap.bssid, ap.quality, ap.encrypt);
                }
            }
            replies.add(btFrame(op, part + 1, total, payload));
        }
    }

    /** Takes a 104-byte AP profile and tries to join that network; false refuses the profile. */
    private boolean profile(byte[] p) {
        if (p.length != 104) {
            return false;
        }
        int encrypt = p[1];
        String ssid = cString(p, 2, 32);
        String bssid = macString(p, 34);
        String password = cString(p, 40, 64);
        if (ssid.isEmpty()) {
            return false;
        }
        Ap target = null;
        List<Ap> all = new ArrayList<>(aps2G);
        all.addAll(aps5G);
        for (Ap ap : all) {
            if (ap.ssid.equals(ssid) && (target == null || ap.bssid.equalsIgnoreCase(bssid))) {
                target = ap;
            }
        }
        configured = true;
        joinedSsid = ssid;
        joinedEncrypt = encrypt;
        if (target == null) {
            connectStatus = NO_SUCH_AP;
            joinedMac = bssid;
            joinedQuality = 0;
        } else {
            joinedMac = target.bssid;
            joinedQuality = target.quality;
            boolean ok = target.encrypt == 0 || (encrypt != 0 && target.password.equals(password));
            connectStatus = ok ? CONNECTED : WRONG_PASSWORD;
        }
        return true;
    }

    private static byte[] btFrame(int op, int seq, int total, byte[] payload) {
        byte[] f = new byte[6 + payload.length];
        f[0] = (byte) BT_MAGIC;
        f[1] = (byte) (op | 0x80);
        f[2] = (byte) seq;
        f[3] = (byte) total;
        f[4] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 5, payload.length);
        f[f.length - 1] = sum(f, 0, f.length - 1);
        return f;
    }

    private static void apRecord(byte[] out, int off, String ssid, String bssid, int quality, int encrypt) {
        byte[] s = ssid.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(s, 0, out, off, Math.min(32, s.length));
        System.arraycopy(mac(bssid), 0, out, off + 32, 6);
        out[off + 38] = (byte) quality;
        out[off + 39] = (byte) encrypt;
    }

    // ---- framed device messages ----

    private void message(byte[] f) {
        if (f.length < 7 || (f[1] & 0xFF) != f.length || (f[f.length - 1] & 0xFF) != FRAME_END
                || f[f.length - 2] != sum(f, 2, f.length - 2)) {
            return;
        }
        int cmd = f[2] & 0xFF;
        int session = ((f[3] & 0xFF) << 8) | (f[4] & 0xFF);
        if (cmd == CMD_ACK) {
            if (awaitingAck.remove(session)) {
                acked.add(session);
            }
            return;
        }
        byte[] data = cmd == CMD_STATE ? new byte[]{connectStatus, (byte) (configured ? 1 : 0)} : new byte[]{(byte) 0xEE};
        int id = nextSession++;
        awaitingAck.add(id);
        send(messageFrame(cmd | 0x80, id, data));
    }

    public static byte[] messageFrame(int cmd, int session, byte[] data) {
        byte[] f = new byte[7 + data.length];
        f[0] = (byte) FRAME_START;
        f[1] = (byte) f.length;
        f[2] = (byte) cmd;
        f[3] = (byte) (session >> 8);
        f[4] = (byte) session;
        System.arraycopy(data, 0, f, 5, data.length);
        f[f.length - 2] = sum(f, 2, f.length - 2);
        f[f.length - 1] = (byte) FRAME_END;
        return f;
    }

    /** Notifies in pieces of at most 20 bytes, as with the default MTU. */
    private void send(byte[] frame) {
        if (link == null) {
            return;
        }
        for (int off = 0; off < frame.length; off += NOTIFY_CHUNK) {
            link.notify(Arrays.copyOfRange(frame, off, Math.min(frame.length, off + NOTIFY_CHUNK)));
        }
    }

    // ---- bytes ----

    private static byte sum(byte[] b, int from, int to) {
        int s = 0;
        for (int i = from; i < to; i++) {
            s += b[i] & 0xFF;
        }
        return (byte) s;
    }

    private static byte[] mac(String mac) {
        String[] parts = mac.split(":");
        byte[] out = new byte[6];
        for (int i = 0; i < 6; i++) {
            out[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return out;
    }

    private static String macString(byte[] b, int off) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(i > 0 ? ":" : "").append(String.format("%02x", b[off + i] & 0xFF));
        }
        return sb.toString();
    }

    private static String cString(byte[] b, int off, int max) {
        int end = off;
        while (end < off + max && end < b.length && b[end] != 0) {
            end++;
        }
        return new String(b, off, end - off, StandardCharsets.UTF_8);
    }
}
