/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.android.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

/**
 * Receives the engine's geofence broadcasts (a Location under "location" whose extras hold "context" and the
 * breach records g_0..g_(numGeofences-1), each ["id"|"latitude"|"longitude"|"radius"|"event"|...]) and hands
 * each breach to onGeofenceEvent.
 */
public abstract class DraradexGeofenceEventReceiver extends BroadcastReceiver {

    protected abstract void onGeofenceEvent(Context context, DraradexGeofenceEvent event);

    @Override
    public void onReceive(Context context, Intent intent) {
        Location location = intent.getParcelableExtra("location");
        Bundle extras = location != null ? location.getExtras() : null;
        if (extras == null) {
            return;
        }
        boolean ingress = "ingress".equals(extras.getString("context"));
        int numGeofences = Integer.parseInt(extras.getString("numGeofences", "0"));
        for (int i = 0; i < numGeofences; i++) {
            String record = extras.getString("g_" + i);
            if (record != null) {
                onGeofenceEvent(context, parse(record, ingress));
            }
        }
    }

    static DraradexGeofenceEvent parse(String record, boolean ingress) {
        String[] fields = record.substring(1, record.length() - 1).split("\\|");
        for (int i = 0; i < fields.length; i++) {
            fields[i] = fields[i].substring(1, fields[i].length() - 1);
        }
        return new DraradexGeofenceEvent(fields[0].replace("%7C", "|"), Double.parseDouble(fields[1]),
                Double.parseDouble(fields[2]), Integer.parseInt(fields[3]), ingress);
    }
}
