/*
 * Sets up the BLE library once, with the service and characteristic UUIDs and a factory that makes
 * BleRssiDevice objects. It also tracks, per address, whether a disconnect is expected. For the
 * framed protocol, getSessionId pulls the two session bytes out of a received hex frame, and
 * getAckFrame builds the seven-byte acknowledgement that echoes them.
 */
package com.ixrivo.community.ble;

import com.ixrivo.baselib.util.HLog;
import com.ixrivo.community.app.CommunityApp;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.BleFactory;
import cn.com.heaton.blelibrary.ble.utils.ByteUtils;

/**
 * 蓝牙工具：初始化蓝牙库，记录哪些断开是用户主动发起的，解析设备帧里的会话号并生成应答帧
 * 设备帧：0xAA, 总长度, 命令, 会话号(2字节), 数据..., 校验(命令到数据之和), 0x88
 */
public class BleUtil {

    public static final UUID UUID_SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    /**
     * Read and notify use the same characteristic.
     */
    public static final UUID UUID_READ_NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    private static final int CMD_ACK = 0x7F;
    private static boolean inited = false;
    /** 地址 -> true: 保持连接(断开即异常)；false: 用户主动断开 */
    private static final Map<String, Boolean> disconnectMap = new ConcurrentHashMap<>();

    /**
     * 初始化蓝牙库（同意隐私政策后由 SdkUtil 调用），只初始化一次
     */
    public static synchronized void initBle() {
        HLog.d("BleUtil", "initBle");
        // The synchronized check makes repeated or concurrent calls create the library only once;
        // every call still logs.
        if (inited) {
            return;
        }
        Ble.options()
                .setUuidService(UUID_SERVICE)
                .setUuidWriteCha(UUID_WRITE)
                .setUuidReadCha(UUID_READ_NOTIFY)
                .setUuidNotifyCha(UUID_READ_NOTIFY)
                .setFactory(new BleFactory<BleRssiDevice>() {
                    @Override
                    public BleRssiDevice create(String address, String name) {
                        return new BleRssiDevice(address, name);
                    }
                })
                .create(CommunityApp.getApp());
        inited = true;
    }

    public static void disConnectMapPut(String address, boolean keepConnected) {
        if (address != null) {
            disconnectMap.put(address, keepConnected);
        }
    }

    /**
     * 该地址的断开是否为用户主动断开
     */
    public static boolean isUserDisconnect(String address) {
        // An address that was never put, or was put with true, is not a user disconnect; only an
        // explicit false counts.
        return address != null && Boolean.FALSE.equals(disconnectMap.get(address));
    }

    /**
     * 全部断开前调用：之后的断开都算用户主动断开
     */
    public static void markAllUserDisconnect() {
        // Only addresses already in the map are switched. ConcurrentHashMap allows these puts
        // while its key set is being iterated.
        for (String address : disconnectMap.keySet()) {
            disconnectMap.put(address, false);
        }
    }

    /**
     * 设备帧(十六进制)里的会话号，没有会话号(0000)或是应答帧时返回""
     */
    public static String getSessionId(String value) {
        byte[] frame = ByteUtils.hexStr2Bytes(value);
        if (frame.length < 7 || (frame[0] & 0xFF) != 0xAA || (frame[2] & 0xFF) == CMD_ACK) {
            return "";
        }
        if (frame[3] == 0 && frame[4] == 0) {
            return "";
        }
        // Example: the frame AA 07 01 12 34 47 88 (command 01, checksum 01+12+34=47) yields the
        // hex text of the bytes 12 34.
        return ByteUtils.toHexString(new byte[]{frame[3], frame[4]});
    }

    /**
     * 会话号对应的应答帧
     */
    public static byte[] getAckFrame(String sessionId) {
        byte[] id = ByteUtils.hexStr2Bytes(sessionId);
        byte[] frame = new byte[7];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) frame.length;
        frame[2] = (byte) CMD_ACK;
        // The last two bytes of the decoded id are used. A one-byte id becomes 00 followed by that
        // byte, and an empty id gives 00 00.
        frame[3] = id.length > 1 ? id[id.length - 2] : 0;
        frame[4] = id.length > 0 ? id[id.length - 1] : 0;
        // The checksum is the low byte of the command plus the session bytes. For id 1234 it is
        // 7F+12+34 = C5, which gives AA 07 7F 12 34 C5 88.
        frame[5] = (byte) ((frame[2] & 0xFF) + (frame[3] & 0xFF) + (frame[4] & 0xFF));
        frame[6] = (byte) 0x88;
        return frame;
    }
}
