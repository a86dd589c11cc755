/* Stands in for Android-BLE (cn.com.heaton.blelibrary): the notification callback, members this app overrides. */
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public abstract class BleNotifyCallback<T extends BleDevice> {

    /** A notification arrived; the characteristic holds its value. */
    public abstract void onChanged(T device, BluetoothGattCharacteristic characteristic);

    public void onNotifySuccess(T device) {
    }

    public void onNotifyFailed(T device, int failedCode) {
    }

    public void onNotifyCanceled(T device) {
    }
}
