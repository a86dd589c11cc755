/* Stands in for Android-BLE (cn.com.heaton.blelibrary): the connection callback, members this app overrides. */
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGatt;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public abstract class BleConnectCallback<T extends BleDevice> {

    /** The device's connection state changed (see BleDevice.isConnected/isConnecting/isDisconnected). */
    public abstract void onConnectionChanged(T device);

    public void onConnectFailed(T device, int errorCode) {
    }

    public void onConnectCancel(T device) {
    }

    public void onServicesDiscovered(T device, BluetoothGatt gatt) {
    }

    /** Connected and its services are known: reads, writes and notifications may start. */
    public void onReady(T device) {
    }
}
