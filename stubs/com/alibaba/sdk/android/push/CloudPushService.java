// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push): the push channel. There is no push
// server here: register hands out a device id (kept in the app's preferences) and aliases are kept in memory,
// so the app's own logic around push (device id header, alias per logged-in member, the jump of an opened
// notification) runs.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Map;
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

    /**
     * The user opens a notification whose action opens this activity of the app: the notification's
     * extra parameters come as the intent's extras (stand-in only: no push server sends any here).
     */
    public void openNotification(Context context, Class<?> activity, Map<String, String> extras) {
        Intent intent = new Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Map.Entry<String, String> e : extras.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        context.startActivity(intent);
    }

    /** Aliases currently bound to this device (stand-in only, for tests). */
    public Set<String> aliases() {
        return aliases;
    }
}
