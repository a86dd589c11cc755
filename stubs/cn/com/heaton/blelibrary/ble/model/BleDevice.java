/*
 * Stands in for Android-BLE (cn.com.heaton.blelibrary): the library's device model, with the members
 * this app calls. It is Parcelable (passed in intents) and plain enough for Gson (sent to the web page
 * and read back from it); put() holds extra properties that go along with it to the page.
 */
package cn.com.heaton.blelibrary.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class BleDevice implements Parcelable {

    public static final int DISCONNECT = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
    /** connect() was asked for a device that already has a connection. */
    public static final int ALREADY_CONNECTED = 3;

    private String bleAddress;
    private String bleName;
    private int connectionState = DISCONNECT;
    private Map<String, Object> propertyMap;

    protected BleDevice(String address, String name) {
        this.bleAddress = address;
        this.bleName = name;
    }

    protected BleDevice(Parcel in) {
        bleAddress = in.readString();
        bleName = in.readString();
        connectionState = in.readInt();
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public String getBleName() {
        return bleName;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public boolean isConnected() {
        return connectionState == CONNECTED;
    }

    public boolean isConnecting() {
        return connectionState == CONNECTING;
    }

    public boolean isDisconnected() {
        return connectionState == DISCONNECT;
    }

    public boolean allREADYCONNECT() {
        return connectionState == ALREADY_CONNECTED;
    }

    public void put(String key, Object value) {
        if (propertyMap == null) {
            propertyMap = new HashMap<>();
        }
        propertyMap.put(key, value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bleAddress);
        dest.writeString(bleName);
        dest.writeInt(connectionState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    @Override
    public String toString() {
        return "BleDevice{" + bleName + " " + bleAddress + " state=" + connectionState + "}";
    }
}
