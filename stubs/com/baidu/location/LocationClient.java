/*
 * Stand-in for Baidu location's LocationClient: locates once per start() through Android's
 * LocationManager (a fresh-enough last fix, else one update from the GPS or network provider) and
 * hands the BDLocation to the registered listeners on the main thread. Nothing is located until
 * setAgreePrivacy(true) has been called.
 */
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

    private static final long MAX_FIX_AGE_MS = 2 * 60 * 1000;
    private static boolean agreePrivacy;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationManager manager;
    private LocationListener pending;

    /**
     * This constructor declares no exception, while the Baidu SDK's LocationClient constructor can
     * throw when privacy consent has not been given; here the missing consent only shows up later,
     * as a TypeCriteriaException result from start().
     */
    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @SuppressLint("MissingPermission")
    public void start() {
        if (!agreePrivacy) {
            deliver(null);
            return;
        }
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location best = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best != null && System.currentTimeMillis() - best.getTime() <= MAX_FIX_AGE_MS) {
                deliver(best);
                return;
            }
            String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                    : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
            if (provider == null) {
                deliver(best);
                return;
            }
            pending = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    manager.removeUpdates(this);
                    pending = null;
                    deliver(location);
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            };
            manager.requestLocationUpdates(provider, 0L, 0f, pending, Looper.getMainLooper());
        } catch (SecurityException e) {
            deliver(null);
        }
    }

    public void stop() {
        if (manager != null && pending != null) {
            manager.removeUpdates(pending);
            pending = null;
        }
    }

    private void deliver(Location location) {
        // Latitude and longitude are passed on just as Android reports them, with no conversion.
        // The Baidu SDK reports GCJ-02 coordinates unless another coordinate type is set in its
        // options.
        final BDLocation result = location == null
                ? new BDLocation(BDLocation.TypeCriteriaException, 0, 0)
                : new BDLocation(LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
                location.getLatitude(), location.getLongitude());
        main.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(result);
                }
            }
        });
    }
}
