/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.apklib.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.data.BatteryDataService;

import java.util.Map;

/**
 * Power connection and battery readings from Android's BatteryManager.
 */
public class DefaultBatteryDataService extends BatteryDataService<LocationEngineContext> {
    final Context mContext;
    final BatteryManager mBatteryManager;
    final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcastPowerConnected(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()));
        }
    };

    public DefaultBatteryDataService(Context context) {
        mContext = context;
        mBatteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
    }

    @Override
    protected boolean checkInitialPowerConnectedState() {
        Intent status = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return status != null && status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    @Override
    public long getBatteryChargeCounter() {
        return mBatteryManager != null ? mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) : 0L;
    }

    @Override
    public int getBatteryCurrentAverage() {
        return mBatteryManager != null ? mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE) : 0;
    }

    @Override
    public int getBatteryVoltage() {
        Intent status = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return status != null ? status.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) : 0;
    }

    @Override
    protected void onStart(Map<String, Object> params) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onStop(Map<String, Object> params) {
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
