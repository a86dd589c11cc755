/* Stands in for Android-BLE (cn.com.heaton.blelibrary): the MTU callback, members this app overrides. */
package cn.com.heaton.blelibrary.ble.callback;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public abstract class BleMtuCallback<T extends BleDevice> {

    public void onMtuChanged(BleDevice device, int mtu, int status) {
    }
}
