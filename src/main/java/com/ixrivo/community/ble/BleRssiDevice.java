/*
 * Extends the BLE library device with signal strength, a scan record and extra text and status
 * fields. The non-transient extras travel through Parcel after the parent's fields.
 */
package com.ixrivo.community.ble;

import android.os.Parcel;

import cn.com.heaton.blelibrary.ble.model.BleDevice;
import cn.com.heaton.blelibrary.ble.model.ScanRecord;

/**
 * 扫描到的蓝牙设备：信号强度、广播数据，以及网页侧要用的 WIFI MAC、断开原因和待写入的十六进制数据
 */
public class BleRssiDevice extends BleDevice {

    /**
     * Transient and never written to the parcel, so a device rebuilt by CREATOR has a null scan
     * record.
     */
    private transient ScanRecord scanRecord;
    private int rssi;
    private String wifiAddress;
    private int errorCode;
    private String writeMsg;

    public BleRssiDevice(String address, String name) {
        super(address, name);
    }

    protected BleRssiDevice(Parcel in) {
        // Reads must follow writeToParcel exactly: first the parent fields, then rssi,
        // wifiAddress, errorCode and writeMsg; a change to either order corrupts the values read
        // back.
        super(in);
        rssi = in.readInt();
        wifiAddress = in.readString();
        errorCode = in.readInt();
        writeMsg = in.readString();
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(ScanRecord scanRecord) {
        this.scanRecord = scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setWifiAddress(String wifiAddress) {
        this.wifiAddress = wifiAddress;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getWriteMsg() {
        return writeMsg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(rssi);
        dest.writeString(wifiAddress);
        dest.writeInt(errorCode);
        dest.writeString(writeMsg);
    }

    /**
     * Parcelable lookup uses this CREATOR for BleRssiDevice, so unparceling goes through the
     * protected Parcel constructor and restores the extra fields.
     */
    public static final Creator<BleRssiDevice> CREATOR = new Creator<BleRssiDevice>() {
        @Override
        public BleRssiDevice createFromParcel(Parcel in) {
            return new BleRssiDevice(in);
        }

        @Override
        public BleRssiDevice[] newArray(int size) {
            return new BleRssiDevice[size];
        }
    };
}
