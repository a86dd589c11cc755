/*
 * Stands in for Android-BLE (cn.com.heaton.blelibrary, aicareles 3.x): the library's entry point, with the
 * members this app calls. Whether the phone has Bluetooth LE and whether it is on come from Android
 * (PackageManager, BluetoothAdapter); scans, connections, reads, writes and notifications are done by
 * BleRequestImpl. Callbacks arrive on the main thread, as the library delivers them.
 */
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleMtuCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

public final class Ble<T extends BleDevice> {

    private static final Ble<BleDevice> INSTANCE = new Ble<>();
    private static final Options OPTIONS = new Options();

    private final Object locker = new Object();

    private Ble() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends BleDevice> Ble<T> getInstance() {
        return (Ble<T>) INSTANCE;
    }

    public static Options options() {
        return OPTIONS;
    }

    /** The lock held while scan results update device objects. */
    public Object getLocker() {
        return locker;
    }

    public boolean isSupportBle(Context context) {
        return BluetoothAdapter.getDefaultAdapter() != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBleEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void startScan(BleScanCallback<T> callback) {
        request().startScan(callback);
    }

    public void connect(T device, BleConnectCallback<T> callback) {
        request().connect(device, callback);
    }

    public void cancelConnecting(T device) {
        request().cancelConnecting(device);
    }

    public void disconnect(T device) {
        request().disconnect(device);
    }

    public void disconnectAll() {
        request().disconnectAll();
    }

    /** Stops calling the given callback object. */
    public void cancelCallback(Object callback) {
        request().cancelCallback(callback);
    }

    public void enableNotify(T device, boolean enable, BleNotifyCallback<T> callback) {
        request().enableNotify(device, enable, callback);
    }

    public void setMTU(String address, int mtu, BleMtuCallback<T> callback) {
        request().setMtu(address, mtu, callback);
    }

    /** Reads the read characteristic; the callback may be written for any supertype of the device. */
    public <D extends BleDevice> void read(D device, BleReadCallback<? super D> callback) {
        request().read(device, callback);
    }

    public void write(T device, byte[] data, BleWriteCallback<T> callback) {
        request().write(device, data, callback);
    }

    private BleRequestImpl<T> request() {
        return BleRequestImpl.getBleRequest();
    }

    /** Library settings: the GATT characteristics used, the device factory, the scan period. */
    public static final class Options {
        UUID uuidWriteCha;
        UUID uuidReadCha;
        UUID uuidNotifyCha;
        BleFactory<?> factory;
        long scanPeriod = 10_000;
        Context context;

        /** One service holds the characteristics used, so only they are kept. */
        public Options setUuidService(UUID uuid) {
            return this;
        }

        public Options setUuidWriteCha(UUID uuid) {
            uuidWriteCha = uuid;
            return this;
        }

        public Options setUuidReadCha(UUID uuid) {
            uuidReadCha = uuid;
            return this;
        }

        public Options setUuidNotifyCha(UUID uuid) {
            uuidNotifyCha = uuid;
            return this;
        }

        public Options setFactory(BleFactory<?> factory) {
            this.factory = factory;
            return this;
        }

        public <T extends BleDevice> Ble<T> create(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return getInstance();
        }
    }
}
