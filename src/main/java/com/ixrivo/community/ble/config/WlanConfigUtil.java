/*
 * Serializes a Wi-Fi access point's settings into a fixed byte layout, through a single shared
 * instance.
 */
package com.ixrivo.community.ble.config;

public class WlanConfigUtil {

    public static WlanConfigUtil get() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * The enum constant is built once, when the enum class is first initialized, so the JVM makes
     * creating the instance thread-safe.
     */
    private enum Singleton {
        INSTANCE;
        private WlanConfigUtil instance;

        Singleton() {
            instance = new WlanConfigUtil();
        }

        public WlanConfigUtil getInstance() {
            return instance;
        }
    }

    private WlanConfigUtil() {

    }

    /**
     * Builds a 104-byte profile: [0] interval, [1] auth, ssid from offset 2,
     * MAC from offset 34, password (only when auth != 0) from offset 40.
     */
    public byte[] constructAPProfile(byte interval, byte auth, String ssid, String serverMac, String password) {
        // Unused bytes stay zero. The SSID must be at most 32 bytes so that it ends before the MAC
        // at offset 34, and the password may use up to 64 bytes, at offsets 40 to 103.
        byte[] profileBytes = new byte[104];
        byte[] ssidBytes = ssid.getBytes();
        byte[] serverMacBytes = MacToByteArray(serverMac);

        profileBytes[0] = interval;
        profileBytes[1] = auth;
        System.arraycopy(ssidBytes, 0, profileBytes, 2, ssidBytes.length);
        System.arraycopy(serverMacBytes, 0, profileBytes, 34, serverMacBytes.length);

        if (auth != 0) {
            byte[] pwdBytes = password.getBytes();
            System.arraycopy(pwdBytes, 0, profileBytes, 40, pwdBytes.length);
        }

        return profileBytes;
    }

    /**
     * Parse a colon-separated hexadecimal MAC address into a byte array.
     */
    private byte[] MacToByteArray(String str) {
        String[] parts;
        parts = str.split(":");
        byte[] ret = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Each part is parsed as hex: for AA:BB:CC:DD:EE:FF, AA parses to 170 and is stored as
            // byte -86, giving six bytes.
            ret[i] = (byte) Integer.parseInt(parts[i].substring(0), 16);
        }
        return ret;
    }
}
