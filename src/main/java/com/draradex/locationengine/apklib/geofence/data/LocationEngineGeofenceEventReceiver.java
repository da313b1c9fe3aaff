/*
 * Receives Play services geofencing events, converts each with GoogleUtils.toGeofencingEventData
 * and rebroadcasts the result inside the app through LocalBroadcastManager. The broadcast uses
 * action "geofenceEvent03022017" with the data under extra "geofencingEventData", so listeners
 * must use that same action and key.
 */
package com.draradex.locationengine.apklib.geofence.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.GeofencingEvent;
import com.draradex.locationengine.apklib.geofence.model.ModelGeofencingEventData;
import com.draradex.locationengine.apklib.util.GoogleUtils;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

public class LocationEngineGeofenceEventReceiver extends BroadcastReceiver {

	static final String TAG = "LocationEngineGeofenceEventReceiver";

	@Override
	public void onReceive (Context context, Intent intent) {
		LogUtils.log (TAG, ConfigurableLevel.FINE, "onReceive");
		// A null intent gives a null event and the broadcast is skipped.
		GeofencingEvent geofencingEvent = (null != intent) ? GeofencingEvent.fromIntent (intent) : null;
		if (null != geofencingEvent) {
			// An event carrying an error is only logged with its code, never forwarded.
			if (geofencingEvent.hasError ()) {
				LogUtils.log (TAG, ConfigurableLevel.FINE, "geofencing error=" + geofencingEvent.getErrorCode ());
			} else {
				ModelGeofencingEventData geofencingEventData = GoogleUtils.toGeofencingEventData (TAG, geofencingEvent);
				// When conversion yields null, nothing is broadcast.
				if (null != geofencingEventData) {
					LogUtils.log (TAG, ConfigurableLevel.FINE, "broadcasting geofencingEventData=" + geofencingEventData);
					Intent geofenceEventIntent = new Intent ("geofenceEvent03022017");
					geofenceEventIntent.putExtra ("geofencingEventData", geofencingEventData);
					LocalBroadcastManager.getInstance (context).sendBroadcast (geofenceEventIntent);
				}
			}
		}
	}

}
