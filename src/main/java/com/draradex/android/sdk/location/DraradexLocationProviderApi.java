/*
 * Checks geofence requests and packs each into a Client, with the parameters stored as string
 * tags. It then hands the Client to the inherited submit, which either dispatches it at once or
 * queues it until the engine service binds. Dispatch calls invoke, which routes each request to
 * the geofence controller by its request type. Monitoring callbacks wait in a concurrent map keyed
 * by geofence id, and each registration fires at most once. One shared instance is used until
 * destroy shuts the service down; after that, getInstance builds a fresh instance, and calls on
 * the old one return silently or fail as destroyed.
 */
package com.draradex.android.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.draradex.android.sdk.DraradexSdkRuntimeException;
import com.draradex.android.sdk.authapk.AlwaysAuthenticatedAppAuthenticator;
import com.draradex.locationengine.apklib.LocationEngineService;
import com.draradex.locationengine.apklib.geofence.LocationEngineGeofenceServiceController;
import com.draradex.locationengine.apklib.model.Client;
import com.draradex.locationengine.apklib.model.Status;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Adds, removes and monitors geofences through the Draradex location engine service.
 *
 * Requests made before the service is bound are queued and dispatched once it is connected.
 */
public final class DraradexLocationProviderApi extends DraradexLocationProviderApiSupport {
	/**
	 * Request codes passed through submit and matched in invoke; the base class shutdown code is
	 * kept distinct from these.
	 */
	static final int API_TYPE_ADD_GEOFENCE = 0;
	static final int API_TYPE_REMOVE_GEOFENCE = 1;
	static final int API_TYPE_REMOVE_GEOFENCES = 2;
	static final int API_TYPE_MONITORING_GEOFENCE = 3;

	/**
	 * Replaced by getInstance once the shared instance reports itself destroyed.
	 */
	static DraradexLocationProviderApi sInstance = null;

	/**
	 * Pending monitoring callbacks by geofence id; each is removed when its request is dispatched,
	 * and the map becomes null at shutdown, after which monitoringGeofence returns without doing
	 * anything.
	 */
	Map<String, DraradexMonitoringGeofenceCallback> mCallbacks = new ConcurrentHashMap<String, DraradexMonitoringGeofenceCallback>();

	//Calling constructor because app is always authenticated.
	private DraradexLocationProviderApi(Context context) {
		super(context, new AlwaysAuthenticatedAppAuthenticator(), null);
	}

	/**
	 * Get the singleton instance of this class.
	 *
	 * After {@link #destroy()} has taken effect, this method creates a new instance.
	 *
	 * @param context cannot be null
	 * @return the shared instance
	 */
	public synchronized static DraradexLocationProviderApi getInstance(Context context) {
		// mDestroyed is set only at the end of the shutdown, so a call made while shutdown is
		// still running returns the old instance.
		if (sInstance == null || sInstance.mDestroyed.get() == 1) {
			sInstance = new DraradexLocationProviderApi(context);
		}
		return sInstance;
	}

	public void addGeofence(String id, double latitude, double longitude, int radius, DraradexGeofenceEventEnum event, Class<? extends BroadcastReceiver> receiverClass){
		Context context = mContext;
		// A null context means the service was shut down; the request is then dropped without an
		// error.
		if(context == null){
			return;
		}

		if (id == null || id.trim().length() == 0) {
			throw new DraradexSdkRuntimeException(500, "Missing parameter: id");
		}

		if (latitude < -90 || latitude > 90) {
			throw new DraradexSdkRuntimeException(500, "Invalid parameter: latitude");
		}

		if (longitude < -180 || longitude > 180) {
			throw new DraradexSdkRuntimeException(500, "Invalid parameter: longitude");
		}

		// Per the message the radius is in meters, so 49 is rejected and 50 is accepted.
		if (radius < 50) {
			throw new DraradexSdkRuntimeException(500, "radius cannot be less than 50m");
		}

		if (event == null) {
			throw new DraradexSdkRuntimeException(500, "Missing parameter: event");
		}

		if (receiverClass == null) {
			throw new DraradexSdkRuntimeException(500, "Missing parameter: receiverClass");
		}

		if (!BroadcastReceiver.class.isAssignableFrom(receiverClass)) {
			throw new DraradexSdkRuntimeException(500, "receiverClass must be a broadcast receiver");
		}

		// Every value becomes a string tag, so a latitude of 52.5 is stored as "52.5" and INGRESS
		// is stored as "1".
		Client data = new Client();
		data.setPackageName(context.getPackageName());
		data.setReceiverClass(receiverClass.getName());
		data.putTag("geofenceId", id);
		data.putTag("geofenceLatitude", String.valueOf(latitude));
		data.putTag("geofenceLongitude", String.valueOf(longitude));
		data.putTag("geofenceRadius", String.valueOf(radius));
		data.putTag("geofenceEvent", String.valueOf(event.getEvent()));

		// Only adds are authenticated; if authentication fails, submit drops the request silently.
		submit(data, API_TYPE_ADD_GEOFENCE, true);
	}

	public void addGeofence(String id, double latitude, double longitude, int radius, Class<? extends BroadcastReceiver> receiverClass) {
		// Defaults to reporting both entering and leaving.
		addGeofence(id, latitude, longitude, radius, DraradexGeofenceEventEnum.INGRESS_EGRESS, receiverClass);
	}

	public void destroy() {
		// Shutdown skips authentication; if the service is not yet bound, the request is queued
		// and runs once the service connects.
		submit(API_TYPE_SHUTDOWN_LOCATION_ENGINE_SERVICE, false);
	}

	@Override
	Status invoke(LocationEngineService service, Client data, int apiType) {
		// Stays null, so dispatch raises nothing, when the service has no geofence controller,
		// when the callback map has been cleared, or when a monitoring request has no registered
		// callback.
		Status status = null;

		LocationEngineGeofenceServiceController geofenceServiceController = service.getLocationEngineServiceController(LocationEngineGeofenceServiceController.class);
		Map<String, DraradexMonitoringGeofenceCallback> callbacks = mCallbacks;
		if (geofenceServiceController != null && callbacks != null) {
			if (apiType == API_TYPE_ADD_GEOFENCE) {
				status = geofenceServiceController.addGeofence(data);
			} else if (apiType == API_TYPE_REMOVE_GEOFENCE) {
				status = geofenceServiceController.removeGeofence(data);
			} else if (apiType == API_TYPE_REMOVE_GEOFENCES) {
				status = geofenceServiceController.removeGeofences(data);
			} else if (apiType == API_TYPE_MONITORING_GEOFENCE) {
				// The callback is taken out of the map before the engine is asked, so each
				// registration answers at most one query; map keys are unique, so at most one
				// entry can match.
				String id = data.getTag("geofenceId");

				Set<String> ids = callbacks.keySet();
				DraradexMonitoringGeofenceCallback callback = null;
				synchronized(callbacks) {
					Iterator<String> it = ids.iterator();

					String currentId = null;
					while (it.hasNext()) {
						currentId = it.next();

						if (id.equals(currentId)) {
							callback = callbacks.get(currentId);
							it.remove();
						}
					}
				}

				if (callback != null) {
					// A missing status counts as code 0; only code 200 reaches the callback, with
					// the result cast to Boolean, while a 500 status still goes back to dispatch,
					// which throws.
					status = geofenceServiceController.monitoringGeofence(data);
					int statusCode = 0;
					if(status != null){
						statusCode = status.getCode();
					}
					if(statusCode == 200) {
						callback.onMonitoringGeofenceCallback(id, (Boolean) status.getResult());
					}
				}
			}
		}

		return status;
	}

	public void monitoringGeofence(String id, final DraradexMonitoringGeofenceCallback callback) {
		Context context = mContext;
		Map<String, DraradexMonitoringGeofenceCallback> callbacks = mCallbacks;
		if (context == null || callbacks == null) {
			return;
		}

		if (id == null || id.trim().length() == 0) {
			throw new DraradexSdkRuntimeException(500, "Missing parameter: id");
		}

		if (callback == null) {
			throw new DraradexSdkRuntimeException(500, "Missing parameter: callback");
		}

		// Registering before submit lets invoke find the callback even when the request is
		// dispatched immediately; a second registration for the same id replaces the first.
		callbacks.put(id, callback);

		Client data = new Client();
		data.setPackageName(context.getPackageName());
		data.putTag("geofenceId", id);

		submit(data, API_TYPE_MONITORING_GEOFENCE, false);
	}

	/**
	 * Runs at the end of the base class shutdown; clearing the map and setting it to null makes
	 * later invoke and monitoringGeofence calls skip their callback work.
	 */
	@Override
	protected void onDestroy() {
		if (mCallbacks != null) {
			Collection<DraradexMonitoringGeofenceCallback> collection = mCallbacks.values();
			synchronized(mCallbacks) {
				Iterator<DraradexMonitoringGeofenceCallback> it = collection.iterator();

				while (it.hasNext()) {
					it.next();
					it.remove();
				}
			}
			mCallbacks = null;
		}
	}

	public void removeGeofence(String id) {
		Context context = mContext;
		if (context == null) {
			return;
		}

		if (id == null || id.trim().length() == 0) {
			throw new DraradexSdkRuntimeException(500, "Missing parameter: id");
		}

		Client data = new Client();
		data.setPackageName(context.getPackageName());
		data.putTag("geofenceId", id);

		submit(data, API_TYPE_REMOVE_GEOFENCE, false);
	}

	public void removeGeofences() {
		Context context = mContext;
		if (context == null) {
			return;
		}

		Client data = new Client();
		data.setPackageName(context.getPackageName());

		// The Client carries only the package name, with no geofence id.
		submit(data, API_TYPE_REMOVE_GEOFENCES, false);
	}
}
