/*
 * Stands in for Android-BLE (cn.com.heaton.blelibrary): the advertisement parser. parseFromBytes walks
 * the advertising data structures (length, type, data); the app reads the manufacturer-specific data
 * (type 0xFF: a 16-bit little-endian company id, then the maker's bytes).
 */
package cn.com.heaton.blelibrary.ble.model;

import android.util.SparseArray;

import java.util.Arrays;

public final class ScanRecord {

    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    private final SparseArray<byte[]> manufacturerSpecificData;
    private ScanRecord(SparseArray<byte[]> manufacturerSpecificData) {
        this.manufacturerSpecificData = manufacturerSpecificData;
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        if (scanRecord == null) {
            return new ScanRecord(manufacturerData);
        }
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos++] & 0xFF;
            if (length == 0 || pos + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[pos] & 0xFF;
            if (type == DATA_TYPE_MANUFACTURER_SPECIFIC_DATA && length >= 3) {
                int companyId = ((scanRecord[pos + 2] & 0xFF) << 8) | (scanRecord[pos + 1] & 0xFF);
                manufacturerData.put(companyId, Arrays.copyOfRange(scanRecord, pos + 3, pos + length));
            }
            pos += length;
        }
        return new ScanRecord(manufacturerData);
    }
}
