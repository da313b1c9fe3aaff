/*
 * Runs a repeating check that ends once the device is inside a geofence, within about a mile of
 * one, or has stayed in place too long, and then reports which of these happened to the actor that
 * started it. A start message takes a wake lock and asks the geofence monitor for proximity. The
 * reply goes to detectGeofenceProximity, which either posts an end message or schedules the
 * runnable after a delay worked out from the nearest egress distance. When the runnable fires it
 * asks for a network or coarse fix, and detectMovement merges that fix and sends it back to the
 * geofence monitor, which closes the loop. While a check is waiting, passive fixes, transition
 * events and wifi-scan wakeups can bring it forward, and the wake lock is released until the next
 * active step.
 */
package com.draradex.locationengine.lib.geofence.statemachine.termination;

import com.draradex.locationengine.lib.LocationEngineProperties;
import com.draradex.locationengine.lib.concurrent.DurableThreadPool;
import com.draradex.locationengine.lib.concurrent.NetworkLocationDurableThreadPool;
import com.draradex.locationengine.lib.concurrent.NetworkLocationRunnable;
import com.draradex.locationengine.lib.concurrent.ScheduledDurableThreadPool;
import com.draradex.locationengine.lib.data.LocationDataService;
import com.draradex.locationengine.lib.data.NetworkLocationDataService;
import com.draradex.locationengine.lib.data.WakeLockDataService;
import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceContext;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceBreachData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceEventData;
import com.draradex.locationengine.lib.geofence.statemachine.feature.GeofenceEventMonitor;
import com.draradex.locationengine.lib.geofence.statemachine.feature.GeofenceMonitor;
import com.draradex.locationengine.lib.geofence.statemachine.feature.GeofenceTransitionEventMonitor;
import com.draradex.locationengine.lib.model.ModelActivityTransitionEventDataArray;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.locationengine.lib.statemachine.StateMachineActor;
import com.draradex.locationengine.lib.statemachine.feature.LocationDetection;
import com.draradex.locationengine.lib.statemachine.feature.NetworkLocationDetection;
import com.draradex.locationengine.lib.statemachine.feature.PassiveLocationDetection;
import com.draradex.locationengine.lib.statemachine.feature.WifiScanMonitor;
import com.draradex.locationengine.lib.util.AndroidUtils;
import com.draradex.locationengine.lib.util.LocationFilter;
import com.draradex.locationengine.lib.util.TimeUtils;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;
import com.draradex.maputils.MapUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every incoming message is matched against string constants by reference, so senders must use
 * these same constants or literals, which Java interns.
 */
public class DetectTerminationGeofenceOrbit
extends StateMachineActor<LocationEngineGeofenceContext>
{
	/**
	 * Creates the pool and runnable that perform the scheduled check, a set of helper actors that
	 * all share this context, and cached references to the context's services; every later method
	 * guards against these being null, so after onDestroy those methods do nothing.
	 */
	public DetectTerminationGeofenceOrbit(LocationEngineGeofenceContext context)
	{
		super(context);

		mGeofenceOrbitEndDetectThreadPool = context.getThreadPoolFactory().createNetworkLocationDurableThreadPool("geofenceOrbitEndDetectThreadPool");
		// The runnable has two entry points: run() starts a new location request, and
		// runOnNetworkLocationData() receives the fix that the network-location pool delivers.
		mGeofenceOrbitEndDetectRunnable = new NetworkLocationRunnable()
		{
			@Override
			public void run()
			{
				LogUtils.log(TAG, ConfigurableLevel.FINE, "run");

				// Reads the field into a local once, so a concurrent onDestroy that clears the
				// field cannot make it null between the check and the use.
				WakeLockDataService wakeLockDataService = mWakeLockDataService;

				if (wakeLockDataService != null)
				{
					// Holds the wake lock for the active location request;
					// scheduleNextOrbitEndCheck or the end handler releases it later.
					wakeLockDataService.requestWakeLock(TAG);

					startLocationDataUpdates();
				}
			}

			@Override
			public void runOnNetworkLocationData(ModelLocationData networkLocationData)
			{
				LogUtils.log(TAG, ConfigurableLevel.FINE, "runOnNetworkLocationData");

				WakeLockDataService wakeLockDataService = mWakeLockDataService;

				if (wakeLockDataService != null)
				{
					wakeLockDataService.requestWakeLock(TAG);

					if (networkLocationData != null)
					{
						ModelLocationData currentLocation = mCurrentLocation;
						long timestamp = networkLocationData.getTimestamp();
						// With no current location the baseline is 0, so elapsedTime equals the
						// fix's own timestamp and any fix with a positive timestamp passes;
						// otherwise the fix must be strictly newer than the last accepted one.
						long elapsedTime = timestamp - (currentLocation != null ? currentLocation.getTimestamp() : 0);
						double accuracy = networkLocationData.getAccuracy();
						long age = networkLocationData.getAge();

						// A fix is accepted only if it is newer, has an accuracy of at most 1350
						// and an age of at most 20000; a fix that fails is dropped and a fresh
						// request is started, so the loop keeps trying.
						if ((elapsedTime > 0) && (accuracy <= 1350) && (age <= 20000))
						{
							// Background wakeup sources are switched off before the fix is
							// processed, so they cannot start a second check while this one is
							// still running.
							stopBackgroundWakeup();

							LogUtils.log(TAG, ConfigurableLevel.FINE, "networkLocationData=" + networkLocationData.getTimestamp() + ", " + networkLocationData.getProviderString() + ", " + networkLocationData.getLatitude() + ", " + networkLocationData.getLongitude() + ", " + networkLocationData.getAltitude() + ", " + networkLocationData.getSpeed() + ", " + networkLocationData.getBearing() + ", " + networkLocationData.getAccuracy() + ", " + networkLocationData.getAge());

							detectMovement(networkLocationData);
						}
						else
						{
							LogUtils.log(TAG, ConfigurableLevel.FINE, "filtered orbit check location:elapsedTime=" + elapsedTime + ",accuracy=" + accuracy + ",age=" + age);
							startLocationDataUpdates();
						}
					}
					else
					{
						LogUtils.log(TAG, ConfigurableLevel.FINE, "null orbit check location");
						startLocationDataUpdates();
					}
				}
			}
		};
		mLocationEngineProperties = context.getLocationEngineProperties();
		mGeofenceEventMonitor = new GeofenceEventMonitor(context);
		mGeofenceMonitor = new GeofenceMonitor(context);
		mGeofenceTransitionEventMonitor = new GeofenceTransitionEventMonitor(context);
		mCoarseLocationDetection = new LocationDetection(context);
		mNetworkLocationDetection = new NetworkLocationDetection(context);
		mPassiveLocationDetection = new PassiveLocationDetection(context);
		mWifiScanMonitor = new WifiScanMonitor(context);
		mLocationDataService = context.getLocationDataService();
		mNetworkLocationDataService = context.getNetworkLocationDataService();
		mWakeLockDataService = context.getWakeLockDataService();
	}

	/**
	 * Picks the next action from the geofence monitor's breach list. Any non-egress breach, or any
	 * egress breach within 1609.34, posts MESSAGES_GEOFENCE_ORBIT_END and returns at once.
	 * Otherwise the nearest egress distance sets the delay. Example: a nearest distance of 5000
	 * gives (5000 - 1609.34) / 34.7215968, about 97.65, which becomes a delay of 97652 ms. A null
	 * or empty list keeps the one-hour default.
	 */
	void detectGeofenceProximity(List<ModelGeofenceBreachData> geofenceProximityBreachList)
	{
		LogUtils.log(TAG, ConfigurableLevel.FINE, "detectGeofenceProximity");

		// One hour in milliseconds; this is both the upper limit on the delay and the delay used
		// when no breaches are reported.
		long delayTime = 60 * 60 * 1000;

		int numGeofenceProximityBreachList = geofenceProximityBreachList != null ? geofenceProximityBreachList.size() : 0;

		LogUtils.log(TAG, ConfigurableLevel.FINE, "numGeofenceProximityBreachList=" + numGeofenceProximityBreachList);

		if (numGeofenceProximityBreachList > 0)
		{
			double minEgressDistance = Double.MAX_VALUE;

			for (int index = 0; index < numGeofenceProximityBreachList; index++)
			{
				ModelGeofenceBreachData geofenceBreachData = geofenceProximityBreachList.get(index);
				boolean isEgress = geofenceBreachData.isEgress();

				if (isEgress)
				{
					double distance = geofenceBreachData.getDistance();

					//orbit distance of about one mile
					if (distance <= 1609.34)
					{
						LogUtils.log(TAG, ConfigurableLevel.FINE, "ending orbit check: within geofence orbit " + distance);
						postMessage(this, MESSAGES_GEOFENCE_ORBIT_END);

						//escape right away if any within orbit distance
						return;
					}
					else if (distance < minEgressDistance)
					{
						minEgressDistance = distance;
					}
				}
				else
				{
					//within bounding geofence
					LogUtils.log(TAG, ConfigurableLevel.FINE, "ending orbit check: within geofence radius");
					postMessage(this, MESSAGES_GEOFENCE_ORBIT_END);

					//escape right away if any non-egress breach
					return;
				}
			}

			// Treats sFastSpeed as metres per second, so this gives the seconds needed to cover
			// the gap to the orbit radius; the value is multiplied by 1000 and truncated to
			// milliseconds.
			double egressTime = (minEgressDistance - 1609.34) / sFastSpeed;
			delayTime = Math.min(Double.valueOf(egressTime * 1000).longValue(), delayTime);
		}

		// Sets a floor under the delay. Example: a nearest distance of 2000 gives about 11251 ms,
		// which is raised to 15000.
		if (delayTime < sThrottleTime)
		{
			LogUtils.log(TAG, ConfigurableLevel.FINE, "adjusting delayTime:" + delayTime);
			delayTime = sThrottleTime;
		}

		LogUtils.log(TAG, ConfigurableLevel.FINE, "scheduling next orbit end check:" + delayTime);
		scheduleNextOrbitEndCheck(delayTime);
	}

	/**
	 * Builds the fused position from successive fixes. A fix at least two combined standard
	 * deviations away from the fused point replaces it, for example a distance of 100 with
	 * accuracies 30 and 40 gives n = 100 / 50 = 2. A closer fix is merged in. If the device has
	 * stayed within that bound for sTimeoutDelayTime it posts
	 * MESSAGES_GEOFENCE_ORBIT_END_STATIONARY. In all other cases the fix is forwarded to the
	 * geofence monitor, whose reply drives the next proximity check.
	 */
	void detectMovement(ModelLocationData locationData)
	{
		LogUtils.log(TAG, ConfigurableLevel.FINE, "detectMovement");

		//need to obtain accurate location before checking for geofence breach

		StateMachineActor geofenceMonitor = mGeofenceMonitor;

		if (geofenceMonitor != null)
		{
			ModelLocationData fusedPosition = mFusedPosition;

			if (fusedPosition == null)
			{
				// The first fix after a start becomes the anchor as it is; this object is later
				// changed in place when fixes are merged.
				mFusedPosition = locationData;
			}
			else
			{
				double latitude = fusedPosition.getLatitude();
				double longitude = fusedPosition.getLongitude();
				double accuracy = fusedPosition.getAccuracy();
				double latitude2 = locationData.getLatitude();
				double longitude2 = locationData.getLongitude();
				double accuracy2 = locationData.getAccuracy();
				double distance = MapUtils.greatCircleDistanceInMetersUsingWGS84(latitude, longitude, latitude2, longitude2);
				// Measures the distance in units of the two accuracies combined as
				// root-sum-square, so the same 100 metres counts as a move for precise fixes but
				// not for imprecise ones.
				double n = distance / Math.sqrt((accuracy * accuracy) + (accuracy2 * accuracy2));

				LogUtils.log(TAG, ConfigurableLevel.FINE, "n=" + n);

				if (n >= 2)
				{
					mFusedPosition = locationData;
				}
				else
				{
					long timestamp = locationData.getTimestamp();
					long timestamp2 = fusedPosition.getTimestamp();

					// The merge changes only latitude, longitude and accuracy, so the fused
					// position keeps the timestamp of the fix that started it; this measures how
					// long the device has stayed near that anchor.
					if ((timestamp - timestamp2) >= sTimeoutDelayTime)
					{
						postMessage(this, MESSAGES_GEOFENCE_ORBIT_END_STATIONARY);
						// Returns before mCurrentLocation is updated and before the geofence
						// monitor is contacted, so no further proximity check is started.
						return;
					}

					// This is an inverse-variance merge. Example: accuracies 30 and 40 give
					// accuracy3 = 1200 / 50 = 24, r3 = 1600 / 2500 = 0.64 and r4 = 0.36. The weights
					// always sum to 1.
					double sumVariance = (accuracy * accuracy) + (accuracy2 * accuracy2);
					double accuracy3 = (sumVariance > 0) ? Math.sqrt(((accuracy * accuracy) * ((accuracy2 * accuracy2))) / sumVariance) : 0;
					// When both accuracies are zero the weights fall back to an even split and the
					// fused accuracy becomes 0.
					double r3 = (sumVariance > 0) ? ((accuracy2 * accuracy2) / sumVariance) : 0.5;
					double r4 = 1 - r3;
					double latitude3 = (r3 * latitude) + (r4 * latitude2);
					double longitude3 = (r3 * longitude) + (r4 * longitude2);

					fusedPosition.setLatitude(latitude3);
					fusedPosition.setLongitude(longitude3);
					fusedPosition.setAccuracy(accuracy3);

					LogUtils.log(TAG, ConfigurableLevel.FINE, "fusedPosition=" + fusedPosition);
				}
			}

			// Any accepted fix resets mNumTimeouts, so the timeout back-off restarts from zero.
			mCurrentLocation = locationData;
			mNumTimeouts = 0;
			geofenceMonitor.postMessage(this, "GEOFENCE_PROXIMITY", locationData);
		}
	}

	long getTimeoutDelayTime()
	{
		// The 10-minute base delay is reduced by a value that TimeUtils.getDecayTime computes from
		// the timeout count and the 0.015 factor.
		long timeoutDelayTime = sTimeoutDelayTime - TimeUtils.getDecayTime(sTimeoutDelayTime, 0.015, mNumTimeouts);

		LogUtils.log(TAG, ConfigurableLevel.FINE, "timeoutDelayTime=" + timeoutDelayTime + ",numTimeouts=" + mNumTimeouts);

		return timeoutDelayTime;
	}

	@Override
	final protected void onDestroy()
	{
		// Clearing the flag first makes every handler that reads it skip background wakeup events
		// while the rest is torn down.
		mBackgroundWakeupFlag = null;

		if (mGeofenceEventMonitor != null)
		{
			mGeofenceEventMonitor.destroy();
			mGeofenceEventMonitor = null;
		}

		if (mGeofenceMonitor != null)
		{
			mGeofenceMonitor.destroy();
			mGeofenceMonitor = null;
		}

		if (mGeofenceTransitionEventMonitor != null)
		{
			mGeofenceTransitionEventMonitor.destroy();
			mGeofenceTransitionEventMonitor = null;
		}

		mLocationDataService = null;
		mLocationEngineProperties = null;

		if (mCoarseLocationDetection != null)
		{
			mCoarseLocationDetection.destroy();
			mCoarseLocationDetection = null;
		}

		mCurrentLocation = null;
		mFusedPosition = null;
		mNetworkLocationDataService = null;

		if (mNetworkLocationDetection != null)
		{
			mNetworkLocationDetection.destroy();
			mNetworkLocationDetection = null;
		}

		if (mGeofenceOrbitEndDetectThreadPool != null)
		{
			mGeofenceOrbitEndDetectThreadPool.destroy();
			mGeofenceOrbitEndDetectThreadPool = null;
		}

		mGeofenceOrbitEndDetectRunnable = null;

		if (mPassiveLocationDetection != null)
		{
			mPassiveLocationDetection.destroy();
			mPassiveLocationDetection = null;
		}

		if (mWakeLockDataService != null)
		{
			// Releases any wake lock still held under this actor's tag, for example if destroy
			// happens during an active check.
			mWakeLockDataService.removeWakeLock(TAG);
			mWakeLockDataService = null;
		}

		if (mWifiScanMonitor != null)
		{
			mWifiScanMonitor.destroy();
			mWifiScanMonitor = null;
		}
	}

	@Override
	protected void onMessage(StateMachineActor replyTo, String message, Object data)
	{
		// Only the start message is handled here; replies, and the end messages this actor posts
		// to itself, arrive in onReplyToMessage.
		if (message == MESSAGES_GEOFENCE_ORBIT_START)
		{
			WakeLockDataService wakeLockDataService = mWakeLockDataService;
			DurableThreadPool geofenceOrbitEndDetectThreadPool = mGeofenceOrbitEndDetectThreadPool;
			LocationEngineProperties locationEngineProperties = mLocationEngineProperties;
			StateMachineActor geofenceEventMonitor = mGeofenceEventMonitor;
			StateMachineActor geofenceMonitor = mGeofenceMonitor;

			if ((wakeLockDataService != null)
			 && (geofenceOrbitEndDetectThreadPool != null)
			 && (locationEngineProperties != null)
			 && (geofenceEventMonitor != null)
			 && (geofenceMonitor != null))
			{
				// Clears counters and location state from any earlier run, so the new run starts
				// with no anchor fix and no timeout back-off.
				mNumTimeouts = 0;
				mNumNetworkTimeouts = 0;
				mCurrentLocation = null;
				mFusedPosition = null;

				wakeLockDataService.requestWakeLock(TAG);
				// Stores the starter and the start message so the end handler can report back to
				// it.
				setReplyTo(replyTo, message);

				geofenceOrbitEndDetectThreadPool.resume();

				if (AndroidUtils.isOreoOrAbove(locationEngineProperties))
				{
					// From Oreo onward, geofence events are also requested; such an event ends the
					// check through the GEOFENCE_EVENT_UPDATE reply.
					geofenceEventMonitor.postMessage(this, "GEOFENCE_EVENT_UPDATE", true);
				}

				// Asks for proximity without a location; the reply is handled as
				// GEOFENCE_PROXIMITY and starts the first delay calculation.
				geofenceMonitor.postMessage(this, "GEOFENCE_PROXIMITY");
			}
		}
	}

	@Override
	protected void onReplyToMessage(StateMachineActor replyTo, StateMachineActor replyFrom, String message, Object data)
	{
		if (message == "GEOFENCE_EVENT_UPDATE")
		{
			DurableThreadPool geofenceOrbitEndDetectThreadPool = mGeofenceOrbitEndDetectThreadPool;

			if (geofenceOrbitEndDetectThreadPool != null)
			{
				ModelGeofenceEventData geofenceEventData = (ModelGeofenceEventData)data;

				// A geofence event ends the check directly: the active request and any scheduled
				// run are cancelled before the end is posted.
				stopLocationDataUpdates();

				geofenceOrbitEndDetectThreadPool.cancel();
				LogUtils.log(TAG, ConfigurableLevel.FINE, "ending orbit check: geofence event triggered");
				postMessage(this, MESSAGES_GEOFENCE_ORBIT_END_GEOFENCE_EVENT, geofenceEventData);
			}
		}
		else if (message == "GEOFENCE_PROXIMITY")
		{
			List<ModelGeofenceBreachData> geofenceProximityUpdate = (List<ModelGeofenceBreachData>)data;

			detectGeofenceProximity(geofenceProximityUpdate);
		}
		else if (message == "PASSIVE_LOCATION_DETECTION")
		{
			AtomicInteger backgroundWakeupFlag = mBackgroundWakeupFlag;
			DurableThreadPool geofenceOrbitEndDetectThreadPool = mGeofenceOrbitEndDetectThreadPool;

			if ((backgroundWakeupFlag != null) && (geofenceOrbitEndDetectThreadPool != null))
			{
				// A value of 1 means background wakeup is armed; once a check has started, late
				// passive fixes are ignored.
				if (backgroundWakeupFlag.get() == 1)
				{
					ModelLocationData passiveLocationData = (ModelLocationData)data;

					boolean filtered = false;
					ModelLocationData currentLocation = mCurrentLocation;

					// Only GPS fixes count, and while a current location exists
					// LocationFilter.throttle must also accept the fix, using the 15-second
					// throttle time.
					if (passiveLocationData.isGps()
					 && ((currentLocation == null) || LocationFilter.throttle(currentLocation, passiveLocationData, sThrottleTime, 1.0)))
					{
						long timestamp = passiveLocationData.getTimestamp();
						long elapsedTime = timestamp - (currentLocation != null ? currentLocation.getTimestamp() : 0);
						double accuracy = passiveLocationData.getAccuracy();
						long age = passiveLocationData.getAge();

						if ((elapsedTime > 0) && (accuracy <= 1350) && (age <= 20000))
						{
							// Cancels the scheduled run because this passive fix stands in for the
							// check that run would have performed.
							geofenceOrbitEndDetectThreadPool.cancel();
							stopBackgroundWakeup();
							LogUtils.log(TAG, ConfigurableLevel.FINE, "passiveLocationData=" + passiveLocationData.getTimestamp() + ", " + passiveLocationData.getProviderString() + ", " + passiveLocationData.getLatitude() + ", " + passiveLocationData.getLongitude() + ", " + passiveLocationData.getAltitude() + ", " + passiveLocationData.getSpeed() + ", " + passiveLocationData.getBearing() + ", " + passiveLocationData.getAccuracy() + ", " + passiveLocationData.getAge());

							detectMovement(passiveLocationData);
						}
						else
						{
							LogUtils.log(TAG, ConfigurableLevel.FINE, "filtered passive location:elapsedTime=" + elapsedTime + ",accuracy=" + accuracy + ",age=" + age);
							filtered = true;
						}
					}
					else
					{
						LogUtils.log(TAG, ConfigurableLevel.FINE, "passive location filtered:provider=" + passiveLocationData.getProviderString());
						filtered = true;
					}

					if (filtered)
					{
						// A rejected passive fix still serves as a wakeup: if the scheduled time
						// has already passed, the check runs now.
						runOverdueOrbitEndCheck();
					}
				}
				else
				{
					LogUtils.log(TAG, ConfigurableLevel.FINE, "background wakeup stopped; omitting passive location update");
				}
			}
		}
		else if (message == "GEOFENCE_TRANSITION_EVENT_UPDATE")
		{
			AtomicInteger backgroundWakeupFlag = mBackgroundWakeupFlag;

			if (backgroundWakeupFlag != null)
			{
				if (backgroundWakeupFlag.get() == 1)
				{
					ModelActivityTransitionEventDataArray activityTransitionEventDataArrayUpdate = (ModelActivityTransitionEventDataArray)data;
					LogUtils.log(TAG, ConfigurableLevel.FINE, "geofence transition event update=" + activityTransitionEventDataArrayUpdate);

					// A transition event runs the check at once, without the overdue test used for
					// passive fixes and wifi wakeups.
					runOrbitEndCheckNow();
				}
				else
				{
					LogUtils.log(TAG, ConfigurableLevel.FINE, "background wakeup stopped; omitting geofence transition event");
				}
			}
		}
		else if (message == "WIFI_SCAN_WAKEUP")
		{
			AtomicInteger backgroundWakeupFlag = mBackgroundWakeupFlag;

			if (backgroundWakeupFlag != null)
			{
				if (backgroundWakeupFlag.get() == 1)
				{
					LogUtils.log(TAG, ConfigurableLevel.FINE, "wifi scan wakeup; check if overdue");

					runOverdueOrbitEndCheck();
				}
				else
				{
					LogUtils.log(TAG, ConfigurableLevel.FINE, "background wakeup stopped; omitting wifi scan wakeup");
				}
			}
		}
		else if ((message == "NETWORK_LOCATION_DETECTION") || (message == "COARSE_LOCATION_DETECTION"))
		{
			ModelLocationData locationData = (ModelLocationData)data;

			if (message == "NETWORK_LOCATION_DETECTION")
			{
				// Only a network success resets the network timeout count; a coarse success leaves
				// it unchanged.
				mNumNetworkTimeouts = 0;
			}

			LogUtils.log(TAG, ConfigurableLevel.FINE, "locationData=" + locationData.getTimestamp() + ", " + locationData.getProviderString() + ", " + locationData.getLatitude() + ", " + locationData.getLongitude() + ", " + locationData.getAltitude() + ", " + locationData.getSpeed() + ", " + locationData.getBearing() + ", " + locationData.getAccuracy() + ", " + locationData.getAge());

			detectMovement(locationData);
		}
		else if (message == "NETWORK_LOCATION_DETECTION_TIMEOUT")
		{
			LocationDataService locationDataService = mLocationDataService;
			StateMachineActor coarseLocationDetection = mCoarseLocationDetection;

			if ((locationDataService != null) && (coarseLocationDetection != null))
			{
				++mNumTimeouts;
				++mNumNetworkTimeouts;

				//perform recovery location detection on every other consecutive network location timeout
				if (locationDataService.isLocationEnabled() && ((mNumNetworkTimeouts % 2) == 1))
				{
					coarseLocationDetection.postMessage(this, "COARSE_LOCATION_DETECTION", mCurrentLocation);
				}
				else
				{
					scheduleNextOrbitEndCheck(getTimeoutDelayTime());
				}
			}
		}
		else if (message == "LOCATION_DETECTION_TIMEOUT")
		{
			//allow retry indefinitely
			++mNumTimeouts;

			scheduleNextOrbitEndCheck(getTimeoutDelayTime());
		}
		else if ((message == MESSAGES_GEOFENCE_ORBIT_END) || (message == MESSAGES_GEOFENCE_ORBIT_END_GEOFENCE_EVENT) || (message == MESSAGES_GEOFENCE_ORBIT_END_STATIONARY))
		{
			LocationEngineProperties locationEngineProperties = mLocationEngineProperties;
			StateMachineActor geofenceEventMonitor = mGeofenceEventMonitor;
			DurableThreadPool geofenceOrbitEndDetectThreadPool = mGeofenceOrbitEndDetectThreadPool;
			WakeLockDataService wakeLockDataService = mWakeLockDataService;

			if ((locationEngineProperties != null)
			 && (geofenceEventMonitor != null)
			 && (geofenceOrbitEndDetectThreadPool != null)
			 && (wakeLockDataService != null))
			{
				stopBackgroundWakeup();

				stopLocationDataUpdates();

				if (AndroidUtils.isOreoOrAbove(locationEngineProperties))
				{
					geofenceEventMonitor.postMessage(this, "GEOFENCE_EVENT_UPDATE", false);
				}

				geofenceOrbitEndDetectThreadPool.suspend();
				// The stored reply target is cleared before forwarding, and the wake lock is
				// released last, after the starter has been notified.
				setReplyTo(null, null);
				replyTo.postMessage(replyTo, message, data);
				wakeLockDataService.removeWakeLock(TAG);
			}
		}
	}

	/**
	 * Cancels any pending scheduled run so the check cannot also fire later from the pool, then
	 * runs it right away on the caller's thread.
	 */
	void runOrbitEndCheckNow()
	{
		DurableThreadPool geofenceOrbitEndDetectThreadPool = mGeofenceOrbitEndDetectThreadPool;
		Runnable geofenceOrbitEndDetectRunnable = mGeofenceOrbitEndDetectRunnable;

		if ((geofenceOrbitEndDetectThreadPool != null) && (geofenceOrbitEndDetectRunnable != null))
		{
			geofenceOrbitEndDetectThreadPool.cancel();
			geofenceOrbitEndDetectRunnable.run();
		}
	}

	/**
	 * mNextOrbitEndCheckTimestamp is 0 until the first schedule, so a call made before then counts
	 * as overdue.
	 */
	void runOverdueOrbitEndCheck()
	{
		//run orbit end detection immediately if scheduled orbit end timestamp overdue

		long now = System.currentTimeMillis();
		long nextOrbitEndCheckTimestamp = mNextOrbitEndCheckTimestamp;
		long timestampDiff = nextOrbitEndCheckTimestamp - now;

		if (timestampDiff <= 0)
		{
			LogUtils.log(TAG, ConfigurableLevel.FINE, "orbit end check overdue:" + Math.abs(timestampDiff));

			runOrbitEndCheckNow();
		}
	}

	/**
	 * Records when the next check is due, which runOverdueOrbitEndCheck reads, and schedules the
	 * runnable. It then arms the background wakeup sources so an event can pull the check forward.
	 * The wake lock is released last because nothing needs to run until then.
	 */
	void scheduleNextOrbitEndCheck(long delayTime)
	{
		ScheduledDurableThreadPool geofenceOrbitEndDetectThreadPool = mGeofenceOrbitEndDetectThreadPool;
		NetworkLocationRunnable geofenceOrbitEndDetectRunnable = mGeofenceOrbitEndDetectRunnable;
		WakeLockDataService wakeLockDataService = mWakeLockDataService;

		if ((geofenceOrbitEndDetectThreadPool != null) && (geofenceOrbitEndDetectRunnable != null) && (wakeLockDataService != null))
		{
			long now = System.currentTimeMillis();

			mNextOrbitEndCheckTimestamp = now + delayTime;

			LogUtils.log(TAG, ConfigurableLevel.FINE, "next orbit end check:" + mNextOrbitEndCheckTimestamp + ",delayTime=" + delayTime);

			geofenceOrbitEndDetectThreadPool.schedule(geofenceOrbitEndDetectRunnable, delayTime);

			startBackgroundWakeup();

			wakeLockDataService.removeWakeLock(TAG);
		}
	}

	/**
	 * Sets the flag to 1 before the wakeup sources are enabled, so an event that arrives right
	 * away is not dropped by the handlers.
	 */
	void startBackgroundWakeup()
	{
		AtomicInteger backgroundWakeupFlag = mBackgroundWakeupFlag;
		StateMachineActor passiveLocationDetection= mPassiveLocationDetection;
		LocationEngineProperties locationEngineProperties = mLocationEngineProperties;
		StateMachineActor geofenceTransitionEventMonitor = mGeofenceTransitionEventMonitor;
		StateMachineActor wifiScanMonitor = mWifiScanMonitor;

		if ((backgroundWakeupFlag != null)
		 && (passiveLocationDetection != null)
		 && (locationEngineProperties != null)
		 && (geofenceTransitionEventMonitor != null)
		 && (wifiScanMonitor != null))
		{
			backgroundWakeupFlag.set(1);

			passiveLocationDetection.postMessage(this, "PASSIVE_LOCATION_DETECTION", true);

			if (AndroidUtils.isOreoOrAbove(locationEngineProperties))
			{
				geofenceTransitionEventMonitor.postMessage(this, "GEOFENCE_TRANSITION_EVENT_UPDATE", true);
			}

			wifiScanMonitor.postMessage(this, "WIFI_SCAN_WAKEUP", true);
		}
	}

	/**
	 * Prefers network location and falls back to coarse detection only when network location is
	 * off. Background wakeups stop first so they do not overlap the active request. When both
	 * location settings are off, this counts as a timeout and a retry is scheduled.
	 */
	void startLocationDataUpdates()
	{
		NetworkLocationDataService networkLocationDataService = mNetworkLocationDataService;
		LocationDataService locationDataService = mLocationDataService;
		StateMachineActor networkLocationDetection = mNetworkLocationDetection;
		StateMachineActor coarseLocationDetection = mCoarseLocationDetection;

		if ((networkLocationDataService != null)
		 && (locationDataService != null)
		 && (networkLocationDetection != null)
		 && (coarseLocationDetection != null))
		{
			boolean networkLocationEnabled = networkLocationDataService.isNetworkLocationEnabled();
			boolean hiAccLocationEnabled = locationDataService.isLocationEnabled();

			if (networkLocationEnabled || hiAccLocationEnabled)
			{
				stopBackgroundWakeup();

				//check first for network location success
				if (networkLocationEnabled)
				{
					networkLocationDetection.postMessage(this, "NETWORK_LOCATION_DETECTION", mCurrentLocation);
				}
				else
				{
					coarseLocationDetection.postMessage(this, "COARSE_LOCATION_DETECTION", mCurrentLocation);
				}
			}
			else if ((!networkLocationEnabled) && (!hiAccLocationEnabled))
			{
				//location services off: count as timeout
				++mNumTimeouts;

				scheduleNextOrbitEndCheck(getTimeoutDelayTime());
			}
		}
	}

	/**
	 * Sets the flag to 0 only after all sources have been told to stop; the handlers drop any
	 * events that arrive while it is 0.
	 */
	void stopBackgroundWakeup()
	{
		StateMachineActor passiveLocationDetection = mPassiveLocationDetection;
		LocationEngineProperties locationEngineProperties = mLocationEngineProperties;
		StateMachineActor geofenceTransitionEventMonitor = mGeofenceTransitionEventMonitor;
		StateMachineActor wifiScanMonitor = mWifiScanMonitor;
		AtomicInteger backgroundWakeupFlag = mBackgroundWakeupFlag;

		if ((passiveLocationDetection != null)
		 && (locationEngineProperties != null)
		 && (geofenceTransitionEventMonitor != null)
		 && (wifiScanMonitor != null)
		 && (backgroundWakeupFlag != null))
		{
			passiveLocationDetection.postMessage(this, "PASSIVE_LOCATION_DETECTION", false);

			if (AndroidUtils.isOreoOrAbove(locationEngineProperties))
			{
				geofenceTransitionEventMonitor.postMessage(this, "GEOFENCE_TRANSITION_EVENT_UPDATE", false);
			}

			wifiScanMonitor.postMessage(this, "WIFI_SCAN_WAKEUP", false);

			backgroundWakeupFlag.set(0);
		}
	}

	/**
	 * Picks which detector to switch off with the same network-enabled test that
	 * startLocationDataUpdates uses to pick which one to start.
	 */
	void stopLocationDataUpdates()
	{
		NetworkLocationDataService networkLocationDataService = mNetworkLocationDataService;
		StateMachineActor networkLocationDetection = mNetworkLocationDetection;
		StateMachineActor coarseLocationDetection = mCoarseLocationDetection;

		if ((networkLocationDataService != null) && (networkLocationDetection != null) && (coarseLocationDetection != null))
		{
			//check first for network location success
			if (networkLocationDataService.isNetworkLocationEnabled())
			{
				networkLocationDetection.postMessage(this, "NETWORK_LOCATION_DETECTION_OFF");
			}
			else
			{
				coarseLocationDetection.postMessage(this, "LOCATION_DETECTION_OFF");
			}
		}
	}

	public static final String MESSAGES_GEOFENCE_ORBIT_END = "GEOFENCE_ORBIT_END";
	public static final String MESSAGES_GEOFENCE_ORBIT_END_GEOFENCE_EVENT = "GEOFENCE_ORBIT_END_GEOFENCE_EVENT";
	public static final String MESSAGES_GEOFENCE_ORBIT_END_STATIONARY = "GEOFENCE_ORBIT_END_STATIONARY";
	public static final String MESSAGES_GEOFENCE_ORBIT_START = "GEOFENCE_ORBIT_START";
	static final String TAG = "DetectTerminationGeofenceOrbit";
	/**
	 * Speed in metres per second used by detectGeofenceProximity; a larger value gives shorter
	 * delays between checks.
	 */
	static final double sFastSpeed = 34.7215968;
	/**
	 * 15 seconds: the minimum delay before a scheduled check, and the interval passed to
	 * LocationFilter.throttle for passive fixes.
	 */
	static final long sThrottleTime = 15 * 1000;
	/**
	 * 10 minutes: the time near the anchor after which the device counts as stationary, and the
	 * base for retry delays after a timeout.
	 */
	static final long sTimeoutDelayTime = 10 * 60 * 1000;

	/**
	 * 1 while background wakeup sources are armed, 0 otherwise, and null after destroy; it is
	 * atomic because the pool's runnable and the message handlers both read it.
	 */
	AtomicInteger mBackgroundWakeupFlag = new AtomicInteger(0);
	/**
	 * Last accepted fix; it is the baseline for the newer-than test and is passed to the detectors
	 * as context.
	 */
	ModelLocationData mCurrentLocation;
	/**
	 * Anchor position for movement detection; null until the first accepted fix after a start.
	 */
	ModelLocationData mFusedPosition;
	GeofenceEventMonitor mGeofenceEventMonitor;
	GeofenceMonitor mGeofenceMonitor;
	GeofenceTransitionEventMonitor mGeofenceTransitionEventMonitor;
	NetworkLocationRunnable mGeofenceOrbitEndDetectRunnable;
	NetworkLocationDurableThreadPool mGeofenceOrbitEndDetectThreadPool;
	LocationDetection mCoarseLocationDetection;
	NetworkLocationDetection mNetworkLocationDetection;
	PassiveLocationDetection mPassiveLocationDetection;
	WifiScanMonitor mWifiScanMonitor;
	/**
	 * Wall-clock time when the scheduled check is due.
	 */
	long mNextOrbitEndCheckTimestamp;
	LocationDataService mLocationDataService;
	LocationEngineProperties mLocationEngineProperties;
	NetworkLocationDataService mNetworkLocationDataService;
	/**
	 * Consecutive network timeouts since the last network success; its parity decides whether the
	 * coarse fallback is tried.
	 */
	int mNumNetworkTimeouts;
	/**
	 * Timeouts of any kind since the last accepted fix; it is the input to getTimeoutDelayTime.
	 */
	int mNumTimeouts;
	WakeLockDataService mWakeLockDataService;
}
