/*
 * Receives activity transition results sent through the PendingIntent that
 * DefaultGeofenceTransitionEventDataService registers and converts them with
 * GoogleUtils.toActivityTransitionEventDataArray. It rebroadcasts each converted array locally,
 * where InternalGeofenceTransitionEventReceiver passes it to the service.
 */
package com.draradex.locationengine.apklib.geofence.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityTransitionResult;
import com.draradex.locationengine.apklib.util.GoogleUtils;
import com.draradex.locationengine.lib.model.ModelActivityTransitionEventDataArray;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

public class LocationEngineGeofenceTransitionEventReceiver extends BroadcastReceiver {

	static final String TAG = "LocationEngineGeofenceTransitionEventReceiver";

	@Override
	public void onReceive (Context context, Intent intent) {
		LogUtils.log (TAG, ConfigurableLevel.FINE, "onReceive");
		// A null intent gives a null result, which is still handed to the converter; only a
		// non-null array is broadcast.
		ActivityTransitionResult result = (null != intent) ? ActivityTransitionResult.extractResult (intent) : null;
		ModelActivityTransitionEventDataArray geofenceTransitionEventDataArray = GoogleUtils.toActivityTransitionEventDataArray (result);
		if (null != geofenceTransitionEventDataArray) {
			LogUtils.log (TAG, ConfigurableLevel.FINE, "broadcasting geofenceTransitionEventDataArray=" + geofenceTransitionEventDataArray);
			// The action and the extra key below must equal the filter registered in onStart and
			// the key read by InternalGeofenceTransitionEventReceiver.
			Intent geofenceTransitionEventIntent = new Intent ("geofenceTransitionEvent07302003");
			geofenceTransitionEventIntent.putExtra ("geofenceTransitionEventDataArray", geofenceTransitionEventDataArray);
			LocalBroadcastManager.getInstance (context).sendBroadcast (geofenceTransitionEventIntent);
		}
	}

}
