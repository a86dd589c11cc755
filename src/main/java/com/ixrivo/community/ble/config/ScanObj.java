/*
 * Describes one Wi-Fi network seen during a scan, with its SSID, MAC, RSSI, encryption type, band,
 * status bytes and a countdown TTL. The static CompareFlag decides its identity: equals and
 * hashCode both use the MAC, or both use the SSID. Collections of these objects therefore
 * deduplicate by whichever key is active when they are added.
 */
package com.ixrivo.community.ble.config;

import java.io.Serializable;

/**
 * Wlan需要的结构体
 */
public class ScanObj implements Serializable{
    /**
     * Every instance shares this flag. Flipping it while objects sit in a HashSet or HashMap
     * changes their hash codes, so lookups for those entries can miss.
     */
    public static boolean CompareFlag = true;

    private String mSsid;
    private String mMac;
    private int mRssi;
    private byte mEncrpytType;
    private byte mConnectStatus;
    private byte mConfigureStatus;

    private byte mBand;
    private int mTTL;
    private String pwd;

    public String getPwd() {
        return pwd;
    }

    /**
     * Fields that a constructor does not take keep their defaults: zero for the byte fields and
     * TTL, and null for pwd.
     */
    public ScanObj(String ssid, String mac, int rssi) {
        this.mSsid = ssid;
        this.mMac = mac;
        this.mRssi = rssi;

    }
    public ScanObj(String ssid, String mac, int rssi,byte encryotType,int TTL,byte band)
    {
        this.mSsid = ssid;
        this.mMac = mac;
        this.mRssi = rssi;
        this.mEncrpytType = encryotType;
        this.mTTL = TTL;
        this.mBand = band;
    }

    public ScanObj(String ssid, String mac, int rssi, byte encrpytType,byte connectStatus,byte configureStatus)
    {
        this.mSsid = ssid;
        this.mMac = mac;
        this.mRssi = rssi;
        this.mEncrpytType = encrpytType;
        this.mConnectStatus = connectStatus;
        this.mConfigureStatus = configureStatus;
    }

    @Override
    public String toString() {
        return "mSsid:" + mSsid + "--mMac:"+mMac + "--mRssi"+mRssi;
    }

    public String getSSID() {
        return mSsid;
    }

    public String getMac() {
        return mMac;
    }

    public void setMac(String mac) {this.mMac = mac;}

    public int getRssi() {
        return mRssi;
    }

    public void setRssi(int mRssi) {
        this.mRssi = mRssi;
    }


    public byte getEncrpytType() {
        return mEncrpytType;
    }

    public byte getConnectStatus() {
        return mConnectStatus;
    }

    public byte getConfigureStatus() {
        return mConfigureStatus;
    }

    public byte getBand() {
        return mBand;
    }
    public void setBand(byte mBand)
    {
        this.mBand = mBand;
    }



    public int getTTL() {
        return mTTL;
    }
    /**
     * Each call lowers TTL by one. resetTTL sets it to any given value, and nothing here stops it
     * from going below zero.
     */
    public void decreaseTTL() {
        mTTL = mTTL - 1;
    }

    public void resetTTL(int mTTL) {
        this.mTTL = mTTL;
    }

    /**
     * 把两个结构体进行比较判断是否是同一个
     * CompareFlag为true时比较mac，否则比较ssid
     * @param o 比较的元素
     */
    @Override
    public boolean equals(Object o) {
        // The compared field must be non-null on this object, because its equals is called
        // directly. A null argument or an object that is not a ScanObj gives false.
        if(CompareFlag)
        {
            if(o != null && o instanceof ScanObj) {
                return mMac.equals(((ScanObj)o).mMac);
            } else {
                return false;
            }
        }
        else
        {
            if(o != null && o instanceof ScanObj) {
                return mSsid.equals(((ScanObj)o).mSsid);
            } else {
                return false;
            }

        }

    }

    /**
     * 与equals保持一致：CompareFlag为true时取mac的hashCode，否则取ssid的hashCode
     */
    @Override
    public int hashCode() {
        if(CompareFlag)
        {
            return mMac.hashCode();
        }
        else
        {
            return mSsid.hashCode();
        }

    }

}
