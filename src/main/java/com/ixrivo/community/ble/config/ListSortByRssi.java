/*
 * Orders ScanObj results by RSSI, strongest first.
 */
package com.ixrivo.community.ble.config;

import java.util.Comparator;

/**
 * 按信号强度(rssi)从强到弱排序
 */
public class ListSortByRssi implements Comparator<ScanObj> {


    @Override
    public int compare(ScanObj o1, ScanObj o2) {
        int a = o1.getRssi();//获取第一个元素的整型值
        int b = o2.getRssi();//获取第二个元素的整型值
        // A higher RSSI sorts earlier: for -40 and -70, compare returns -1, so -40 comes first.
        if (a > b)
        {
            return -1;//如果a大于b返回-1，如果小于则返回1，如果相等返回0
        }else if (a == b){
            return 0;
        }else {
            return 1;
        }
    }
}
