/* Stands in for Android-BLE (cn.com.heaton.blelibrary): the scan callback, members this app overrides. */
package cn.com.heaton.blelibrary.ble.callback;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public abstract class BleScanCallback<T extends BleDevice> {

    /** One advertisement of a device in range: the device, its signal strength and the raw scan record. */
    public abstract void onLeScan(T device, int rssi, byte[] scanRecord);

    /** The scan could not start (Bluetooth off, ...). */
    public void onScanFailed(int errorCode) {
    }

    /** The scan period ran out. */
    public void onStop() {
    }
}
