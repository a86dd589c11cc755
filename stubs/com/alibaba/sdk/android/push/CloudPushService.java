// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push): the push channel. There is no push
// server here: register hands out a device id (kept in the app's preferences) and aliases are kept in memory,
// so the app's own logic around push (device id header, alias per logged-in member) runs.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    private String deviceId;
    private final Set<String> aliases = new LinkedHashSet<>();

    public void register(Context context, CommonCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("standin_push", Context.MODE_PRIVATE);
        deviceId = sp.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", deviceId).apply();
        }
        if (callback != null) {
            callback.onSuccess(deviceId);
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void addAlias(String alias, CommonCallback callback) {
        if (deviceId == null) {
            if (callback != null) callback.onFailed("-1", "push not registered");
            return;
        }
        aliases.add(alias);
        if (callback != null) callback.onSuccess(alias);
    }

    public void removeAlias(String alias, CommonCallback callback) {
        if (alias == null) {
            aliases.clear();
        } else {
            aliases.remove(alias);
        }
        if (callback != null) callback.onSuccess(alias);
    }

    /** Aliases currently bound to this device (stand-in only, for tests). */
    public Set<String> aliases() {
        return aliases;
    }
}
