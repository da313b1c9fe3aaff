/*
 * When location providers change, location is on and the default system supports remote pairing,
 * registers the stored geofence if it is configured but not yet registered, by running a
 * GeofenceSaveCallable through a TaskComposer.
 */
package com.dradalor.mmw.receiver;

import android.content.Context;
import android.content.Intent;

import com.dradalor.mmw.business.callables.GeofenceSaveCallable;
import com.dradalor.mmw.datastore.dao.generated.LutGeofence;
import com.dradalor.mmw.geofencing.GeofencingUtils;
import com.dradalor.mmw.geofencing.GoogleGeofencingProvider;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.taskframework.TaskComposer;

/**
 * A {@link BaseReceiver} that handles location services state changes.
 */
public class LocationServicesChangedReceiver extends BaseReceiver {

    /**
     * Compared with the constant on the left, so an intent with a null action simply fails the
     * check.
     */
    public static final String PROVIDERS_CHANGED = "android.location.PROVIDERS_CHANGED";

    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        IConnectable system = AppHelper.getDefaultSystem();

        if (intent != null
                && PROVIDERS_CHANGED.equals(intent.getAction())
                && GeofencingUtils.isLocationEnabled(context)
                && system != null
                && system.hasRemotePairing()) {

            LutGeofence lutGeofence = LutGeofence.load();

            // Skips geofences that are already registered, so a provider change does not save them
            // again.
            if (!lutGeofence.getIsRegistered() && GeofencingUtils.isGeofenceConfigured(lutGeofence)) {
                TaskComposer taskComposer = new TaskComposer(new GeofenceSaveCallable(context,
                        lutGeofence,
                        new GoogleGeofencingProvider(context)));

                taskComposer.execute();
            }
        }
    }

}
