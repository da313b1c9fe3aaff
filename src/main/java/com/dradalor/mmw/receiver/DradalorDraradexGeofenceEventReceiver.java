/*
 * Handles Draradex SDK geofence callbacks after making sure logging is initialized. It drops an
 * event when it is null or when there is no default system. Otherwise it converts the event into a
 * GeofenceEvent and applies a one-time suppression stored on the LutGeofence record. Events that
 * pass may show a feedback notification when the variant allows it. They are then sent, and the
 * geofence provider toggle task is executed if one exists.
 */
package com.dradalor.mmw.receiver;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.business.manager.featuremanager.VariantEngine;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.generated.LutGeofence;
import com.dradalor.mmw.geofencing.GeofenceEvent;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.helper.GeofenceHelper;
import com.dradalor.mmw.notification.AppNotificationManager;
import com.dradalor.taskframework.TaskComposer;
import com.draradex.android.sdk.location.DraradexGeofenceEvent;
import com.draradex.android.sdk.location.DraradexGeofenceEventReceiver;

/**
 * Broadcast receiver that handles DraradexGeofence events.
 */
public class DradalorDraradexGeofenceEventReceiver extends DraradexGeofenceEventReceiver
{
	public static final String TAG = DradalorDraradexGeofenceEventReceiver.class.getSimpleName();

	/**
	 * Suppresses while the stored flag is set or uptime since boot is below the stored start time;
	 * a start time of 0 never suppresses on its own.
	 */
	@VisibleForTesting
	boolean checkIgnoreFlags(LutGeofence geofence)
	{		
		return geofence.getShouldIgnoreFirstEvent() || (SystemClock.elapsedRealtime() < geofence.getTimeToStartHandlingEvents());
	}

	@NonNull
	@VisibleForTesting
	GeofenceEvent getGeofenceEvent(@NonNull DraradexGeofenceEvent event)
	{
		// transition: 0 = enter, 1 = exit
		return new GeofenceEvent(
				event.isIngress() ? 0 : 1,
				event.getLatitude(),
				event.getLongitude(),
				event.getGeofenceId());
	}

	@Override
	protected void onGeofenceEvent(Context context, DraradexGeofenceEvent event) 
	{
        if (!LoggingManager.isInitialized())
        {
            LoggingManager.init(context);
        }

		// only send GeofenceEvent if a system previously exists
		if (event == null || AppHelper.getDefaultSystem() == null)
		{
			return;
		}

		GeofenceEvent lutEvent = getGeofenceEvent(event);

		// load() takes no id, so the stored record is used regardless of the event's geofence id.
		LutGeofence geofence = LutGeofence.load();

		if (checkIgnoreFlags(geofence))
		{
			geofence.setShouldIgnoreFirstEvent(false);
			geofence.setTimeToStartHandlingEvents(0L);
			// Both values are cleared and written back before the ingress check, so whichever
			// event arrives first uses up the suppression.
			geofence.insert();
			
			// Ignore if it's ingress; process if it's egress
			if (event.isIngress())
			{
				LoggingManager.d(TAG, "Ignoring first event");
				return;
			}
		}

        LoggingManager.i(TAG, "sending geofence event");

		if (VariantEngine.INSTANCE.nonCustomerSupportInfo())
		{
			AppNotificationManager.showGeofenceFeedbackNotification(context, lutEvent, event.getRadius());
		}

		lutEvent.send(context);

        if(context != null)
		{
			TaskComposer taskComposer = GeofenceHelper.getTaskComposerForGeofenceProviderToggle(context);
			if(taskComposer != null)
			{
				taskComposer.execute();
			}
		}
	}	
}
