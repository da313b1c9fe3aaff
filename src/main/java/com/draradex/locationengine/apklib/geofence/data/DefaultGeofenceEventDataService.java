/*
 * Connects the module's geofence list to the Google Play services geofencing API and feeds the
 * resulting transition events back. Additions, updates and removals become requests on a
 * GeofencingClient that is created on first use, and every add is bound to one broadcast
 * PendingIntent aimed at LocationEngineGeofenceEventReceiver. The success or failure of each Task
 * is only logged. Events return as local broadcasts, which the nested receiver (registered in
 * onStart, unregistered in onStop or on destroy) maps to stored geofences and re-broadcasts
 * through broadcastGeofenceEvent. Once onDestroyGeofenceEventDataService has cleared the context,
 * every later call does nothing.
 */
package com.draradex.locationengine.apklib.geofence.data;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.draradex.locationengine.apklib.geofence.model.ModelGeofencingEventData;
import com.draradex.locationengine.apklib.geofence.util.GeofenceUtils;
import com.draradex.locationengine.apklib.util.GoogleUtils;
import com.draradex.locationengine.lib.geofence.data.GeofenceEventDataService;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceEventData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceKey;
import com.draradex.logging.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.draradex.logging.ConfigurableLevel.FINE;

public class DefaultGeofenceEventDataService extends GeofenceEventDataService {

    /**
     * Log tag for every message here, including those from the nested receiver.
     */
    static final String TAG = "DefaultGeofenceEventDataService";

    /**
     * Created in the constructor and reused across start and stop cycles. It is set to null on
     * destroy after its back-reference has been cleared.
     */
    InternalGeofenceEventReceiver mGeofenceEventReceiver;

    /**
     * Filled by getGeofencingClient on first use and reset to null on destroy.
     */
    GeofencingClient mGeofencingClient;

    /**
     * Null after destroy. Each method checks it first and does nothing when it is null.
     */
    Context mContext;

    public DefaultGeofenceEventDataService(Context aCtx) {
        mContext = aCtx;

        mGeofenceEventReceiver = new InternalGeofenceEventReceiver(this);
    }

    /**
     * Turns each model into one Play services Geofence and submits them all in a single request.
     * It returns null instead of a Task when the context or PendingIntent is missing, so callers
     * must null-check. Each request id comes from GeofenceUtils.getDraradexGeofenceId, the same id
     * the removal methods pass to the client.
     */
    Task<Void> addGeofences(ModelGeofenceData... aGeofences) {

        GeofencingClient client = getGeofencingClient();
        PendingIntent pi = getGeofenceEventPendingIntent();

        Task<Void> task = null;

        if (client != null && pi != null) {

            ArrayList<Geofence> geofences = new ArrayList<>();

            for (ModelGeofenceData geo : aGeofences) {
                // The radius is raised to at least 100 metres, so 40 becomes 100 while 250 stays
                // 250. An expiration of -1 (Geofence.NEVER_EXPIRE) keeps the fence until it is
                // removed, and both entry and exit are reported.
                Geofence g = new Geofence.Builder()
                        .setRequestId(GeofenceUtils.getDraradexGeofenceId(geo.getId()))
                        .setCircularRegion(geo.getLatitude(), geo.getLongitude(), Math.max(geo.getRadius(), 100))
                        .setExpirationDuration(-1)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                                Geofence.GEOFENCE_TRANSITION_EXIT)
                        .build();
                geofences.add(g);
            }

            // INITIAL_TRIGGER_ENTER makes the API report an entry at once for any fence the device
            // is already inside when it is added. Registering through the shared PendingIntent is
            // what lets removeGeofences() clear them all later.
            task = client.addGeofences
                    (
                            new GeofencingRequest
                                    .Builder()
                                    .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                                    .addGeofences(geofences)
                                    .build(),
                            pi
                    );

        }

        return task;
    }


    /**
     * add ModelGeofenceData(s) to an existing DraraDex geofence list maintained on an on-device geofence "engine".
     *
     * @param aGeofences - the ModelGeofenceData instances to be added to an on-device maintained geofence list.
     */
    @Override
    protected void addGeofences(final List<ModelGeofenceData> aGeofences) {

        // Bulk form: it converts the list to an array for the varargs helper. The outcome is only
        // logged, with the request ids joined by commas, e.g. "a,b". If the service is destroyed
        // the task is null and nothing is logged.
        Task<Void> task = addGeofences(aGeofences.toArray(new ModelGeofenceData[aGeofences.size()]));

        if (task != null) {
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                    StringBuilder sb = new StringBuilder();
                    for (ModelGeofenceData geo : aGeofences) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(GeofenceUtils.getDraradexGeofenceId(geo.getId()));
                    }

                    LogUtils.log(TAG, FINE, "geofence(s) added successfully:" + sb);

                }
            }).addOnFailureListener(new OnFailureListener() {

                @Override
                public void onFailure(@NonNull Exception e) {

                    StringBuilder sb = new StringBuilder();
                    for (ModelGeofenceData geo : aGeofences) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(GeofenceUtils.getDraradexGeofenceId(geo.getId()));
                    }

                    LogUtils.log(TAG, FINE, "could not add geofence(s):[" + sb + "]," + e.getMessage());
                }
            });
        }

    }


    /**
     * Builds the broadcast PendingIntent that geofence transitions are delivered to. The target
     * class and request code are fixed, so each call returns a PendingIntent equal to the one used
     * when adding, which is what removal by PendingIntent relies on. FLAG_UPDATE_CURRENT reuses an
     * existing token, and GoogleUtils.appendMutability adds the mutability flag. Returns null
     * after destroy.
     */
    PendingIntent getGeofenceEventPendingIntent() {

        PendingIntent pendingIntent = null;

        Context ctx = mContext;
        if (ctx != null) {

            Intent intent = new Intent(ctx, LocationEngineGeofenceEventReceiver.class);
            pendingIntent = PendingIntent.getBroadcast
                    (
                            ctx,
                            795663,
                            intent,
                            GoogleUtils.appendMutability(PendingIntent.FLAG_UPDATE_CURRENT)
                    );
        }
        return pendingIntent;
    }


    /**
     * Creates the client on first use and caches it. Once the context is cleared it returns null
     * and does not create a new one.
     */
    GeofencingClient getGeofencingClient() {

        GeofencingClient client = null;

        Context ctx = mContext;
        if (ctx != null) {
            client = mGeofencingClient;
            if (client == null) {
                client = mGeofencingClient = LocationServices.getGeofencingClient(ctx);
            }
        }
        return client;
    }

    /**
     * Tears down in an order that leaves nothing usable. It drops the cached client and
     * unregisters the receiver. It then clears the receiver's back-reference so a broadcast still
     * in flight is ignored, and finally clears the context.
     */
    @Override
    protected void onDestroyGeofenceEventDataService() {

        mGeofencingClient = null;

        InternalGeofenceEventReceiver internalGeofenceEventReceiver = mGeofenceEventReceiver;
        if (internalGeofenceEventReceiver != null) {
            Context ctx = mContext;
            if (ctx != null) {
                LocalBroadcastManager.getInstance(ctx).unregisterReceiver(mGeofenceEventReceiver);
            }

            internalGeofenceEventReceiver.mService = null;

            mGeofenceEventReceiver = null;
        }

        mContext = null;

    }

    /**
     * add a ModelGeofenceData to an existing DraraDex geofence list.
     *
     * @param aGeofence - the new geofence for which one wants to track and receive entry / exit event notifications.
     */
    @Override
    public void onGeofenceAdded(final ModelGeofenceData aGeofence) {

        // Adds a single fence through the varargs helper and only logs the result.
        Task<Void> task = addGeofences(aGeofence);

        if (task != null) {
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    LogUtils.log(TAG, FINE, "geofence added successfully:" + GeofenceUtils.getDraradexGeofenceId(aGeofence.getId()));
                }
            }).addOnFailureListener(new OnFailureListener() {

                @Override
                public void onFailure(@NonNull Exception e) {
                    LogUtils.log(TAG, FINE, "could not add geofence:[" + GeofenceUtils.getDraradexGeofenceId(aGeofence.getId()) + "]," + e.getMessage());
                }
            });
        }

    }

    /**
     * Remove a ModelGeofenceData from an existing DraraDex geofence list.
     *
     * @param aGeofence - the geofence and associated location intelligence to be removed.
     */
    @Override
    public void onGeofenceRemoved(final ModelGeofenceData aGeofence) {

        // Removes by request id alone, so the id must be built the same way as when the fence was
        // added. No PendingIntent is needed here.
        GeofencingClient client = getGeofencingClient();
        if (client != null) {
            client.removeGeofences(Arrays.asList(new String[]{GeofenceUtils.getDraradexGeofenceId(aGeofence.getId())}))
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            LogUtils.log(TAG, FINE, "geofence removed successfully:" + GeofenceUtils.getDraradexGeofenceId(aGeofence.getId()));
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            LogUtils.log(TAG, FINE, "could not remove geofence:[" + GeofenceUtils.getDraradexGeofenceId(aGeofence.getId()) + "]," + e.getMessage());
                        }
                    });
        }

    }

    /**
     * update an existing ModelGeofenceData.
     *
     * @param aGeofence - the geofence and associated location intelligence to be updated.
     */
    @Override
    public void onGeofenceUpdated(final ModelGeofenceData aGeofence) {

        // Updating reuses the add path. The geofencing API replaces a fence with the same request
        // id, so a new centre or radius takes effect without removing the fence first.
        Task<Void> task = addGeofences(aGeofence);

        if (task != null) {
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    LogUtils.log(TAG, FINE, "geofence updated successfully:" + GeofenceUtils.getDraradexGeofenceId(aGeofence.getId()));
                }
            }).addOnFailureListener(new OnFailureListener() {

                @Override
                public void onFailure(@NonNull Exception e) {
                    LogUtils.log(TAG, FINE, "could not update geofence:[" + GeofenceUtils.getDraradexGeofenceId(aGeofence.getId()) + "]," + e.getMessage());
                }
            });
        }

    }

    /**
     * Turns local geofence broadcasts into module geofence events. It is a static nested class
     * holding the service in a field, so destroy can null that link and cut the receiver off from
     * the service.
     */
    static class InternalGeofenceEventReceiver extends BroadcastReceiver {

        DefaultGeofenceEventDataService mService;

        InternalGeofenceEventReceiver(DefaultGeofenceEventDataService aService) {
            mService = aService;
        }

        @Override
        public void onReceive(Context aCtx, Intent aIntent) {

            DefaultGeofenceEventDataService service = mService;
            if (service != null) {

                // Without this extra the broadcast is ignored.
                ModelGeofencingEventData data = (ModelGeofencingEventData) aIntent.getSerializableExtra("geofencingEventData");

                if (data != null) {

                    List<String> geoIds = data.getTriggeringGeofenceIds();

                    ArrayList<ModelGeofenceData> geos = new ArrayList<>();

                    // Each triggering id is looked up together with this app's package name. Ids
                    // with no stored geofence are logged and skipped. For example, 3 ids with 2
                    // known log "2 of 3" and produce an event holding 2 geofences.
                    for (String geoId : geoIds) {
                        ModelGeofenceData geo = service.getGeofence(new ModelGeofenceKey(geoId, aCtx.getPackageName()));

                        if (geo != null) {
                            geos.add(geo);
                        }
                        else {
                            LogUtils.log(TAG, FINE, "geofence not found:" + geoId + ";likely orphaned");
                        }
                    }

                    int numGeosFound = geos.size();
                    int numGeosToFind = geoIds.size();
                    LogUtils.log(TAG, FINE, numGeosFound + " of " + numGeosToFind + " geofence(s) found");

                    // No event is sent when no ids resolve, so listeners never see an empty
                    // geofence list. Location and entry/exit flags are copied unchanged from the
                    // incoming data.
                    if (numGeosFound > 0) {
                        ModelGeofenceEventData geoEvent = new ModelGeofenceEventData();

                        geoEvent.setGeofences(geos);
                        geoEvent.setLocation(data.getTriggeringLocation());
                        geoEvent.setIngress(data.isIngress());
                        geoEvent.setEgress(data.isEgress());

                        service.broadcastGeofenceEvent(geoEvent);
                    }
                }
            }
        }
    }

    /**
     * Registers the receiver for the local broadcast action only when a GeofencingClient can be
     * obtained; otherwise it just logs. After destroy it does nothing, because the context and
     * receiver are null.
     */
    @Override
    protected void onStart(Map<String, Object> aParams) {

        Context ctx = mContext;
        InternalGeofenceEventReceiver geofenceEventReceiver = mGeofenceEventReceiver;

        if (ctx != null && geofenceEventReceiver != null) {
            GeofencingClient client = getGeofencingClient();

            if (client == null) {
                LogUtils.log(TAG, FINE, "device does not support required GeofencingClient");
            } else {
                LogUtils.log(TAG, FINE, "device supports GeofencingClient");
                LocalBroadcastManager.getInstance(ctx).registerReceiver(geofenceEventReceiver, new IntentFilter("geofenceEvent03022017"));

            }
        }
    }

    /**
     * Only stops listening for local broadcasts. Fences already registered with the geofencing API
     * stay in place.
     */
    @Override
    protected void onStop(Map<String, Object> aParams) {
        Context ctx = mContext;
        InternalGeofenceEventReceiver geofenceEventReceiver = mGeofenceEventReceiver;

        if (ctx != null && geofenceEventReceiver != null) {
            LocalBroadcastManager.getInstance(ctx).unregisterReceiver(geofenceEventReceiver);
        }
    }

    /**
     * Remove all ModelGeofenceData from an existing DraraDex geofence list.
     */
    @Override
    protected void removeGeofences() {

        // Removes, in one call, every fence registered with this service's PendingIntent, without
        // needing their ids. The PendingIntent here is equal to the one used when adding.
        GeofencingClient geofencingClient = getGeofencingClient();
        PendingIntent pi = getGeofenceEventPendingIntent();

        if (geofencingClient != null && pi != null) {
            geofencingClient.removeGeofences(pi)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            LogUtils.log(TAG, FINE, "all geofence(s) removed successfully");
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            LogUtils.log(TAG, FINE, "could not remove all geofence(s):" + e.getMessage());
                        }
                    });
        }

    }

    /**
     * Remove ModelGeofenceData(s) from an existing DraraDex geofence list.
     *
     * @param aGeofences - the geofences and associated location intelligence to be removed.
     */
    @Override
    protected void removeGeofences(final List<ModelGeofenceData> aGeofences) {
        // Builds request ids the same way addGeofences does and removes them in one call. The id
        // list is final so both callbacks can log it as a comma-joined string.
        GeofencingClient client = getGeofencingClient();

        if (client != null) {

            final ArrayList<String> geofenceIds = new ArrayList<>(aGeofences.size());

            for (ModelGeofenceData geo : aGeofences) {
                geofenceIds.add(GeofenceUtils.getDraradexGeofenceId(geo.getId()));
            }

            client.removeGeofences(geofenceIds)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            StringBuilder sb = new StringBuilder();
                            for (String id : geofenceIds) {
                                if (sb.length() > 0) {
                                    sb.append(",");
                                }
                                sb.append(id);
                            }

                            LogUtils.log(TAG, FINE, "geofence(s) removed successfully:" + sb);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                            StringBuilder sb = new StringBuilder();
                            for (String id : geofenceIds) {
                                if (sb.length() > 0) {
                                    sb.append(",");
                                }
                                sb.append(id);
                            }

                            LogUtils.log(TAG, FINE, "could not remove geofence(s):[" + sb + "]," + e.getMessage());
                        }
                    });

        }

    }


}
