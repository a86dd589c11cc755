/*
 * Stands in for Android-BLE (cn.com.heaton.blelibrary): the request engine behind Ble. It keeps one
 * connection per device address and does scans, connects, reads, writes and notifications against the
 * devices in range of the stand-in air (com.ixrivo.standin.BleAir), since no radio can be had here.
 * Every result is delivered on the main thread, after the call that asked for it returns.
 */
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanCallback;
import android.os.Handler;
import android.os.Looper;

import com.ixrivo.standin.BleAir;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleMtuCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

public final class BleRequestImpl<T extends BleDevice> {

    /** Bluetooth is off. */
    public static final int ERROR_BLE_OFF = 2000;
    /** No device with that address answered. */
    public static final int ERROR_NOT_FOUND = 2001;
    /** The device has no open connection. */
    public static final int ERROR_NOT_CONNECTED = 2002;

    private static final BleRequestImpl<BleDevice> INSTANCE = new BleRequestImpl<>();
    private static final int MAX_MTU = 517;

    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    /** The connect callback per address (a list of at most one): a new connect replaces it, cancelCallback clears it. */
    private final Map<String, List<BleConnectCallback<T>>> connectCallbacks = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile BleScanCallback<T> scanCallback;
    private Runnable scanStop;

    private BleRequestImpl() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends BleDevice> BleRequestImpl<T> getBleRequest() {
        return (BleRequestImpl<T>) INSTANCE;
    }

    /** Releases the request queue: a running scan ends without a callback. Connections stay open. */
    public void close() {
        stopScanQuietly();
    }

    private void post(Runnable r) {
        main.post(r);
    }

    // ---- scan ----

    void startScan(final BleScanCallback<T> callback) {
        if (!Ble.getInstance().isBleEnable()) {
            post(() -> callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR));
            return;
        }
        stopScanQuietly();
        scanCallback = callback;
        for (BleAir.Peripheral p : BleAir.inRange()) {
            final T device = newDevice(p.address(), p.name());
            final int rssi = p.rssi();
            final byte[] record = p.advertisement();
            post(() -> {
                if (scanCallback == callback) {
                    callback.onLeScan(device, rssi, record);
                }
            });
        }
        scanStop = () -> {
            if (scanCallback == callback) {
                scanCallback = null;
                callback.onStop();
            }
        };
        main.postDelayed(scanStop, Ble.options().scanPeriod);
    }

    private void stopScanQuietly() {
        scanCallback = null;
        if (scanStop != null) {
            main.removeCallbacks(scanStop);
            scanStop = null;
        }
    }

    @SuppressWarnings("unchecked")
    private T newDevice(String address, String name) {
        BleFactory<?> factory = Ble.options().factory;
        return factory != null ? (T) factory.create(address, name) : (T) new BleDevice(address, name) {
        };
    }

    // ---- connection ----

    void connect(final T device, final BleConnectCallback<T> callback) {
        final String address = device.getBleAddress();
        List<BleConnectCallback<T>> callbacks = connectCallbacks.computeIfAbsent(address, a -> new CopyOnWriteArrayList<>());
        callbacks.clear();
        callbacks.add(callback);
        Connection existing = connections.get(address);
        if (existing != null) {
            if (existing.state == BleDevice.CONNECTED) {
                device.setConnectionState(BleDevice.ALREADY_CONNECTED);
                post(() -> callback.onConnectionChanged(device));
            }
            return;
        }
        if (!Ble.getInstance().isBleEnable()) {
            device.setConnectionState(BleDevice.DISCONNECT);
            post(() -> callback.onConnectFailed(device, ERROR_BLE_OFF));
            return;
        }
        final Connection c = new Connection(address, BleAir.find(address), device, callbacks);
        connections.put(address, c);
        c.state = BleDevice.CONNECTING;
        device.setConnectionState(BleDevice.CONNECTING);
        post(() -> {
            for (BleConnectCallback<T> cb : c.callbacks) {
                cb.onConnectionChanged(device);
            }
        });
        post(() -> {
            if (connections.get(address) != c || c.state != BleDevice.CONNECTING) {
                return;
            }
            if (c.peripheral == null) {
                connections.remove(address);
                c.state = BleDevice.DISCONNECT;
                device.setConnectionState(BleDevice.DISCONNECT);
                for (BleConnectCallback<T> cb : c.callbacks) {
                    cb.onConnectFailed(device, ERROR_NOT_FOUND);
                }
                return;
            }
            c.state = BleDevice.CONNECTED;
            device.setConnectionState(BleDevice.CONNECTED);
            BleAir.linked(c);
            c.peripheral.onConnect(c);
            // The GATT object handed to onServicesDiscovered is a fresh connectGatt call that
            // plays no part in the exchange with the peripheral, and it is null when that call
            // throws. In the library it is the BluetoothGatt whose service discovery has just
            // finished.
            BluetoothGatt gatt = gatt(address);
            for (BleConnectCallback<T> cb : c.callbacks) {
                cb.onConnectionChanged(device);
            }
            for (BleConnectCallback<T> cb : c.callbacks) {
                cb.onServicesDiscovered(device, gatt);
            }
            for (BleConnectCallback<T> cb : c.callbacks) {
                cb.onReady(device);
            }
        });
    }

    /** The platform's GATT client object for the address (the app only looks at its services). */
    private BluetoothGatt gatt(String address) {
        try {
            return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                    .connectGatt(Ble.options().context, false, new BluetoothGattCallback() {
                    });
        } catch (RuntimeException e) {
            return null;
        }
    }

    void cancelConnecting(T device) {
        if (device == null) {
            return;
        }
        final Connection c = connections.get(device.getBleAddress());
        if (c == null || c.state != BleDevice.CONNECTING) {
            return;
        }
        connections.remove(c.address);
        c.state = BleDevice.DISCONNECT;
        c.device.setConnectionState(BleDevice.DISCONNECT);
        device.setConnectionState(BleDevice.DISCONNECT);
        post(() -> {
            for (BleConnectCallback<T> cb : c.callbacks) {
                cb.onConnectCancel(c.device);
            }
        });
    }

    void disconnect(T device) {
        if (device == null) {
            return;
        }
        Connection c = connections.get(device.getBleAddress());
        if (c == null) {
            return;
        }
        if (c.state == BleDevice.CONNECTING) {
            cancelConnecting(device);
            return;
        }
        device.setConnectionState(BleDevice.DISCONNECT);
        close(c);
    }

    void disconnectAll() {
        for (Connection c : connections.values()) {
            if (c.state == BleDevice.CONNECTING) {
                cancelConnecting(c.device);
            } else {
                close(c);
            }
        }
    }

    private void close(final Connection c) {
        if (!connections.remove(c.address, c)) {
            return;
        }
        c.state = BleDevice.DISCONNECT;
        c.device.setConnectionState(BleDevice.DISCONNECT);
        c.notifyCallback = null;
        BleAir.unlinked(c);
        c.peripheral.onDisconnect();
        post(() -> {
            for (BleConnectCallback<T> cb : c.callbacks) {
                cb.onConnectionChanged(c.device);
            }
        });
    }

    void cancelCallback(Object callback) {
        for (List<BleConnectCallback<T>> callbacks : connectCallbacks.values()) {
            callbacks.remove(callback);
        }
        for (Connection c : connections.values()) {
            if (c.notifyCallback == callback) {
                c.notifyCallback = null;
            }
        }
        if (scanCallback == callback) {
            stopScanQuietly();
        }
    }

    private Connection connected(String address) {
        Connection c = address == null ? null : connections.get(address);
        return c != null && c.state == BleDevice.CONNECTED ? c : null;
    }

    // ---- GATT operations ----

    void enableNotify(final T device, final boolean enable, final BleNotifyCallback<T> callback) {
        post(() -> {
            Connection c = connected(device.getBleAddress());
            if (c == null) {
                callback.onNotifyFailed(device, ERROR_NOT_CONNECTED);
            } else if (enable) {
                c.notifyCallback = callback;
                c.notifyDevice = device;
                callback.onNotifySuccess(device);
            } else {
                c.notifyCallback = null;
                callback.onNotifyCanceled(device);
            }
        });
    }

    void setMtu(final String address, final int mtu, final BleMtuCallback<T> callback) {
        post(() -> {
            Connection c = connected(address);
            if (c != null) {
                // This stub grants the requested MTU, capped at 517, without asking the
                // peripheral, and always reports GATT_SUCCESS. The library instead asks Android
                // through BluetoothGatt.requestMtu and reports the value Android returns.
                c.mtu = Math.min(mtu, MAX_MTU);
                callback.onMtuChanged(c.device, c.mtu, BluetoothGatt.GATT_SUCCESS);
            }
        });
    }

    <D extends BleDevice> void read(final D device, final BleReadCallback<? super D> callback) {
        post(() -> {
            Connection c = connected(device.getBleAddress());
            if (c == null) {
                callback.onReadFailed(device, ERROR_NOT_CONNECTED);
                return;
            }
            byte[] value = c.peripheral.onRead();
            if (value == null) {
                callback.onReadFailed(device, BluetoothGatt.GATT_READ_NOT_PERMITTED);
            } else {
                // The characteristic passed here is built new, with the configured UUID and fixed
                // properties. The library passes the characteristic that Android returned from the
                // device read.
                callback.onReadSuccess(device, characteristic(Ble.options().uuidReadCha, value));
            }
        });
    }

    void write(final T device, final byte[] data, final BleWriteCallback<T> callback) {
        final byte[] value = data.clone();
        post(() -> {
            Connection c = connected(device.getBleAddress());
            if (c == null) {
                callback.onWriteFailed(device, ERROR_NOT_CONNECTED);
            } else if (c.peripheral.onWrite(value)) {
                callback.onWriteSuccess(device, characteristic(Ble.options().uuidWriteCha, value));
            } else {
                callback.onWriteFailed(device, BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
            }
        });
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(
                uuid != null ? uuid : new UUID(0, 0),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        ch.setValue(value);
        return ch;
    }

    /** One open (or opening) connection; the device's side of it is the Link. */
    private final class Connection implements BleAir.Link {
        final String address;
        final BleAir.Peripheral peripheral;
        final T device;
        final List<BleConnectCallback<T>> callbacks;
        volatile int state;
        volatile BleNotifyCallback<T> notifyCallback;
        volatile T notifyDevice;
        int mtu = 23;

        Connection(String address, BleAir.Peripheral peripheral, T device, List<BleConnectCallback<T>> callbacks) {
            this.address = address;
            this.peripheral = peripheral;
            this.device = device;
            this.callbacks = callbacks;
        }

        @Override
        public void notify(byte[] value) {
            final byte[] copy = value.clone();
            post(() -> {
                BleNotifyCallback<T> cb = notifyCallback;
                if (cb != null && connections.get(address) == this) {
                    cb.onChanged(notifyDevice, characteristic(Ble.options().uuidNotifyCha, copy));
                }
            });
        }

        @Override
        public void drop() {
            close(this);
        }
    }
}
