/*
 * Requests activity-transition updates from the Play services activity recognition client and
 * passes the resulting data to the base service's update broadcast. onStart registers
 * InternalGeofenceTransitionEventReceiver on the local broadcast manager and asks the client to
 * deliver transitions to a broadcast PendingIntent aimed at
 * LocationEngineGeofenceTransitionEventReceiver. That receiver converts each result and
 * rebroadcasts it locally, where the internal receiver hands it to
 * broadcastGeofenceTransitionEventDataUpdate. onStop undoes both registrations, and after
 * onDestroyGeofenceTransitionEventDataService clears mContext, onStart and onStop do nothing.
 */
package com.draradex.locationengine.apklib.geofence.data;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.draradex.locationengine.apklib.util.GoogleUtils;
import com.draradex.locationengine.lib.geofence.data.GeofenceTransitionEventDataService;
import com.draradex.locationengine.lib.model.ModelActivityTransitionEventDataArray;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultGeofenceTransitionEventDataService extends GeofenceTransitionEventDataService {

	static final String TAG = "DefaultGeofenceTransitionEventDataService";

	Context mContext;
	InternalGeofenceTransitionEventReceiver mGeofenceTransitionEventReceiver;
	ActivityRecognitionClient mActivityRecognitionClient;

	public DefaultGeofenceTransitionEventDataService (Context context) {
		super ();
		mContext = context;
		mGeofenceTransitionEventReceiver = new InternalGeofenceTransitionEventReceiver (this);
	}

	/**
	 * Creates the client on first use and caches it in mActivityRecognitionClient; returns null
	 * once the context has been cleared by destroy.
	 */
	ActivityRecognitionClient getActivityRecognitionClient () {
		Context context = mContext;
		if (context == null)
			return null;
		ActivityRecognitionClient activityRecognitionClient = mActivityRecognitionClient;
		if (activityRecognitionClient == null) {
			activityRecognitionClient = ActivityRecognition.getClient (context);
			mActivityRecognitionClient = activityRecognitionClient;
		}
		return activityRecognitionClient;
	}

	/**
	 * The request code and explicit target component are the same on every call, so onStop gets a
	 * PendingIntent matching the one onStart registered, which removeActivityTransitionUpdates
	 * needs to find the request.
	 */
	PendingIntent getGeofenceTransitionEventPendingIntent () {
		Context context = mContext;
		if (null != context) {
			return PendingIntent.getBroadcast (context, 1934339, new Intent (context,
					LocationEngineGeofenceTransitionEventReceiver.class), GoogleUtils.appendMutability (PendingIntent.FLAG_UPDATE_CURRENT));
		}
		return null;
	}

	/**
	 * Unregisters the local receiver and clears its back-reference, so a broadcast that still
	 * reaches it is dropped by the null check in onReceive; mContext is cleared last because the
	 * unregister call needs it.
	 */
	@Override
	protected void onDestroyGeofenceTransitionEventDataService () {
		mActivityRecognitionClient = null;
		InternalGeofenceTransitionEventReceiver geofenceTransitionEventReceiver = mGeofenceTransitionEventReceiver;
		if (null != geofenceTransitionEventReceiver) {
			Context context = mContext;
			if (null != context)
				LocalBroadcastManager.getInstance (context).unregisterReceiver (geofenceTransitionEventReceiver);
			geofenceTransitionEventReceiver.mService = null;
			mGeofenceTransitionEventReceiver = null;
		}
		mContext = null;
	}

	@Override
	protected void onStart (Map<String,Object> results) {
		Context context = mContext;
		InternalGeofenceTransitionEventReceiver geofenceTransitionEventReceiver = mGeofenceTransitionEventReceiver;
		PendingIntent pendingIntent = getGeofenceTransitionEventPendingIntent ();
		if (null != context && null != geofenceTransitionEventReceiver && null != pendingIntent) {
			ActivityRecognitionClient activityRecognitionClient = getActivityRecognitionClient ();
			if (null != activityRecognitionClient) {
				LogUtils.log (TAG, ConfigurableLevel.FINE, "device supports ActivityRecognitionClient");
				// Without this permission, neither the local receiver nor the update request is
				// registered and only a log line is written.
				if (PackageManager.PERMISSION_GRANTED == context.checkPermission ("com.google.android.gms.permission.ACTIVITY_RECOGNITION", Process.myPid (), Process.myUid ())) {
					// The action string must equal the one
					// LocationEngineGeofenceTransitionEventReceiver sends, or converted
					// transitions never reach this service.
					LocalBroadcastManager.getInstance (context).registerReceiver (geofenceTransitionEventReceiver, new IntentFilter("geofenceTransitionEvent07302003"));
					// Six transitions are requested: entering and exiting each of STILL,
					// IN_VEHICLE and WALKING.
					List<ActivityTransition> activityTransitions = new ArrayList<ActivityTransition> ();
					activityTransitions.add (new ActivityTransition.Builder ().setActivityType (DetectedActivity.STILL).setActivityTransition (ActivityTransition.ACTIVITY_TRANSITION_ENTER).build ());
					activityTransitions.add (new ActivityTransition.Builder ().setActivityType (DetectedActivity.STILL).setActivityTransition (ActivityTransition.ACTIVITY_TRANSITION_EXIT).build ());
					activityTransitions.add (new ActivityTransition.Builder ().setActivityType (DetectedActivity.IN_VEHICLE).setActivityTransition (ActivityTransition.ACTIVITY_TRANSITION_ENTER).build ());
					activityTransitions.add (new ActivityTransition.Builder ().setActivityType (DetectedActivity.IN_VEHICLE).setActivityTransition (ActivityTransition.ACTIVITY_TRANSITION_EXIT).build ());
					activityTransitions.add (new ActivityTransition.Builder ().setActivityType (DetectedActivity.WALKING).setActivityTransition (ActivityTransition.ACTIVITY_TRANSITION_ENTER).build ());
					activityTransitions.add (new ActivityTransition.Builder ().setActivityType (DetectedActivity.WALKING).setActivityTransition (ActivityTransition.ACTIVITY_TRANSITION_EXIT).build ());
					// The request completes asynchronously; success and failure are only logged,
					// results is never filled, and onStart returns before the outcome is known.
					activityRecognitionClient.requestActivityTransitionUpdates (new ActivityTransitionRequest (activityTransitions), pendingIntent).addOnSuccessListener (
							new OnSuccessListener<Void> () {
								@Override
								public void onSuccess (Void result) {
									LogUtils.log (TAG, ConfigurableLevel.FINE, "activity transitions added successfully");
								}
							}).addOnFailureListener (
							new OnFailureListener () {
								@Override
								public void onFailure (@NonNull Exception e) {
									LogUtils.log (TAG, ConfigurableLevel.FINE, "could not add activity transitions:" + e.getMessage ());
								}
							});
				} else {
					LogUtils.log (TAG, ConfigurableLevel.FINE, "Permission not granted: com.google.android.gms.permission.ACTIVITY_RECOGNITION");
				}
			} else {
				LogUtils.log (TAG, ConfigurableLevel.FINE, "device does not support required ActivityRecognitionClient");
			}
		}
	}

	/**
	 * Needs the context, receiver, client and PendingIntent all present; the local receiver is
	 * unregistered first, then the Play services request is removed only if the permission is
	 * still granted.
	 */
	@Override
	protected void onStop (Map<String,Object> results) {
		Context context = mContext;
		InternalGeofenceTransitionEventReceiver geofenceTransitionEventReceiver = mGeofenceTransitionEventReceiver;
		ActivityRecognitionClient activityRecognitionClient = getActivityRecognitionClient ();
		PendingIntent pendingIntent = getGeofenceTransitionEventPendingIntent ();
		if (null != context && null != geofenceTransitionEventReceiver && null != activityRecognitionClient && null != pendingIntent) {
			LocalBroadcastManager.getInstance (context).unregisterReceiver (geofenceTransitionEventReceiver);
			if (PackageManager.PERMISSION_GRANTED == context.checkPermission ("com.google.android.gms.permission.ACTIVITY_RECOGNITION", Process.myPid (), Process.myUid ())) {
				activityRecognitionClient.removeActivityTransitionUpdates (pendingIntent).addOnSuccessListener (
						new OnSuccessListener<Void>() {
							@Override
							public void onSuccess (Void result) {
								LogUtils.log (TAG, ConfigurableLevel.FINE, "activity transitions removed successfully");
							}
						}).addOnFailureListener (
						new OnFailureListener() {
							@Override
							public void onFailure (@NonNull Exception e) {
								LogUtils.log (TAG, ConfigurableLevel.FINE, "could not remove activity transitions:" + e.getMessage());
							}
						});
			}
		}
	}

	/**
	 * Holds a back-reference to the service, cleared on destroy, so it can forward data without
	 * the service being a receiver itself.
	 */
	static class InternalGeofenceTransitionEventReceiver extends BroadcastReceiver {
		InternalGeofenceTransitionEventReceiver (DefaultGeofenceTransitionEventDataService service) {
			super ();
			mService = service;
		}
		DefaultGeofenceTransitionEventDataService mService;
		@Override
		public void onReceive (Context context, Intent intent) {
			GeofenceTransitionEventDataService service = mService;
			if (null != service) {
				// The extra key must match the one LocationEngineGeofenceTransitionEventReceiver
				// puts; an intent without it is ignored.
				ModelActivityTransitionEventDataArray geofenceTransitionEventDataArray = (ModelActivityTransitionEventDataArray) intent.getSerializableExtra ("geofenceTransitionEventDataArray");
				if (null != geofenceTransitionEventDataArray) {
					service.broadcastGeofenceTransitionEventDataUpdate (geofenceTransitionEventDataArray);
				}
			}
		}
	}

}
