/* Stands in for Android-BLE (cn.com.heaton.blelibrary): makes the app's own device objects for scan results. */
package cn.com.heaton.blelibrary.ble;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public abstract class BleFactory<T extends BleDevice> {

    public abstract T create(String address, String name);
}
