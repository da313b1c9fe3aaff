/*
 * Takes its data services from a LocationEngineBaseContext and relays their events to three
 * listener queues: one for status and passive location events, one for location data updates and
 * one for error data. Engine listeners and modules are reference-counted by queue emptiness. The
 * first engine listener subscribes the engine to the accel, location, network location and sensor
 * services, and removing the last one unsubscribes it. The first requested module calls start(),
 * which runs onStart and starts the battery service and error subscription, and removing the last
 * module calls stop(). Each queue is concurrent but is also locked during registration and
 * broadcasts, so a fan-out never interleaves with an add or remove. onDestroy nulls the fields,
 * after which every public method does nothing.
 */
package com.draradex.locationengine.lib;

import com.draradex.locationengine.lib.data.AccelDataService;
import com.draradex.locationengine.lib.data.BatteryDataService;
import com.draradex.locationengine.lib.data.ErrorDataService;
import com.draradex.locationengine.lib.data.LocationDataService;
import com.draradex.locationengine.lib.data.NetworkLocationDataService;
import com.draradex.locationengine.lib.data.SensorDataService;
import com.draradex.locationengine.lib.model.ModelErrorData;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;

/**
 * 
 * <b>LocationEngine</b> registers, unregisters {@link AccelDataService}, {@link LocationDataService}, {@link NetworkLocationDataService}, {@link SensorDataService} status listeners, passive location data listeners. registers, unregisters {@link LocationEngineModule} instances.
 *
 */
public class LocationEngine extends LocationEngineServiceComponent implements
		  AccelDataService.OnAccelDataServiceStatusListener
		, ErrorDataService.OnErrorDataListener
		, LocationDataService.OnLocationDataServiceStatusListener
		, LocationDataService.OnPassiveLocationDataListener
		, NetworkLocationDataService.OnNetworkLocationDataServiceStatusListener
		, NetworkLocationDataService.OnPassiveNetworkLocationDataListener
		, SensorDataService.OnSensorDataServiceStatusListener {
	
	/**
	 * Receives service on/off status changes and passive fixes; events reach these listeners only
	 * while at least one is registered, because that is when the engine is subscribed to the
	 * services.
	 */
	public interface OnLocationEngineListener {
		public void onAccelUpdateStatus( final boolean status );
		public void onLocationUpdateStatus( final boolean status );
		public void onNetworkLocationUpdateStatus( final boolean status );
		public void onPassiveLocationData( final ModelLocationData modelLocationData );
		public void onPassiveNetworkLocationData( final ModelLocationData modelLocationData );
		public void onSensorUpdateStatus( final boolean status );
	}
	
	public interface OnLocationDataUpdateListener {
		/**
		 * The listener is passed itself as the first argument, so one callback implementation can
		 * tell which registration it was reached through.
		 */
		public void onLocationDataUpdate( final OnLocationDataUpdateListener onLocationDataUpdateListener, final ModelLocationData modelLocationData );
	}
	
	public interface OnErrorDataUpdateListener {
		public void onErrorDataUpdate( final OnErrorDataUpdateListener onErrorDataUpdateListener, final ModelErrorData modelErrorData );
	}

	static final String TAG = "LocationEngine";
	
	AccelDataService mAccelDataService;

	LocationEngineBaseContext mBaseContext;

	BatteryDataService mBatteryDataService;

	ErrorDataService mErrorDataService;

	LocationDataService mLocationDataService;

	/**
	 * Every method copies a queue field into a local and checks it for null, because onDestroy
	 * sets these fields to null and later calls must then do nothing.
	 */
	Queue<LocationEngineModule> mLocationEngineModules = new java.util.concurrent.ConcurrentLinkedQueue<LocationEngineModule>(); 

	Queue<OnErrorDataUpdateListener> mErrorDataUpdateListeners = new java.util.concurrent.ConcurrentLinkedQueue<OnErrorDataUpdateListener>(); 

	Queue<OnLocationDataUpdateListener> mLocationDataUpdateListeners = new java.util.concurrent.ConcurrentLinkedQueue<OnLocationDataUpdateListener>(); 

	Queue<OnLocationEngineListener> mLocationEngineListeners = new java.util.concurrent.ConcurrentLinkedQueue<OnLocationEngineListener>(); 
	
	NetworkLocationDataService mNetworkLocationDataService;
	
	SensorDataService mSensorDataService;
	
	/**
	 * 
	 * @param baseContext the base context.  
	 * 
	 * Creates a new {@link LocationEngine} instance and attaches it to the base context.  
	 */
	public LocationEngine( final LocationEngineBaseContext baseContext ) { 
		super();
		
		mBaseContext = baseContext;
		
		mAccelDataService = mBaseContext.getAccelDataService();
		mBatteryDataService = mBaseContext.getBatteryDataService();
		mErrorDataService = mBaseContext.getErrorDataService();
		mLocationDataService = mBaseContext.getLocationDataService();
		mNetworkLocationDataService = mBaseContext.getNetworkLocationDataService();
		mSensorDataService = mBaseContext.getSensorDataService();

		// Registers this engine with the context; onDestroy undoes this by passing null.
		mBaseContext.setLocationEngine( this );
	}

	public void addErrorDataUpdateListener( final OnErrorDataUpdateListener onErrorDataUpdateListener ) {
		final Queue<OnErrorDataUpdateListener> errorDataUpdateListeners = mErrorDataUpdateListeners;
		
		if( errorDataUpdateListeners != null ) {
			synchronized( errorDataUpdateListeners ) {								
				// Holding the queue's lock makes the add atomic with respect to onErrorData's
				// iteration over the same queue.
				registerListener( errorDataUpdateListeners, onErrorDataUpdateListener );
			}
		}
	}

	public void addLocationDataUpdateListener( final OnLocationDataUpdateListener onLocationDataUpdateListener ) {
		final Queue<OnLocationDataUpdateListener> locationDataUpdateListeners = mLocationDataUpdateListeners;
		
		if( locationDataUpdateListeners != null ) {
			synchronized( locationDataUpdateListeners ) {
				registerListener( locationDataUpdateListeners, onLocationDataUpdateListener );
			}
		}
	}
	
	public void addLocationEngineListener( final OnLocationEngineListener onLocationEngineListener ) {
		final Queue<OnLocationEngineListener> locationEngineListeners = mLocationEngineListeners;
		
		if( locationEngineListeners != null ) {
			synchronized( locationEngineListeners ) {
				if( registerListener( locationEngineListeners, onLocationEngineListener ) ) {
					// For a FIFO queue, the new listener is at the head only when no other
					// listener was there before, so the subscription is made once and later
					// listeners share it. registerListeners runs while this lock is held.
					if( locationEngineListeners.peek() == onLocationEngineListener ) // The first listener starts listening to the data services.
						registerListeners();
				}
			}
		}
	}
	
	public void broadcastLocationDataUpdate( final ModelLocationData modelLocationData ) {
		final Queue<OnLocationDataUpdateListener> locationDataUpdateListeners = mLocationDataUpdateListeners;
		
		if( locationDataUpdateListeners != null ) {
			synchronized( locationDataUpdateListeners ) {
				// Each listener's exception is caught and logged, so one failing listener does not
				// stop delivery to the ones after it.
				if( locationDataUpdateListeners.peek() != null ) // Don't waste CPU time if there are no OnLocationDataUpdateListeners
					for( OnLocationDataUpdateListener onLocationDataUpdateListener : locationDataUpdateListeners ) {
						try {
							onLocationDataUpdateListener.onLocationDataUpdate( onLocationDataUpdateListener, modelLocationData );
						}
						catch( Exception exception ) {
							exception.printStackTrace();
							LogUtils.severe( TAG, exception );
						}
					}
			}
		}
	}
	
	public LocationEngineBaseContext getBaseContext() {
		return mBaseContext;
	}
	
	@Override
	public void onAccelUpdate( final boolean AccelUpdate ) {
		final Queue<OnLocationEngineListener> locationEngineListeners = mLocationEngineListeners;
		
		if( locationEngineListeners != null ) {
			synchronized( locationEngineListeners ) {
				for( OnLocationEngineListener onLocationEngineListener : locationEngineListeners ) {
					try {
						onLocationEngineListener.onAccelUpdateStatus( AccelUpdate );
					}
					catch( final Exception exception ) {
						exception.printStackTrace();						
						LogUtils.severe( TAG, exception );
					}
				}
			}
		}		
	}
	
	@Override
	protected final void onDestroy() {		
		// Teardown order: detach from the base context, unsubscribe from the data services if any
		// engine listener is still registered, drop the service references, destroy and
		// remove each module, then empty and drop the listener queues. Once the service fields are
		// null, registerListeners and unregisterListeners do nothing.
		final LocationEngineBaseContext baseContext = mBaseContext;
		
		if( baseContext != null ) {
			baseContext.setLocationEngine( null );			
			mBaseContext = null;
		}
		
		// Unsubscribing is needed only if listeners remain, because removing the last listener has
		// already unsubscribed; this must run before the service fields below are nulled, or
		// unregisterListeners would find nulls and skip.
		if( mLocationEngineListeners != null && mLocationEngineListeners.peek() != null )
			unregisterListeners();
		
		mAccelDataService = null;
		mBatteryDataService = null;
		mErrorDataService = null;
		mLocationDataService = null;		
		mNetworkLocationDataService = null;

		final Queue<LocationEngineModule> locationEngineModules = mLocationEngineModules;
		
		if( locationEngineModules != null ) {
			synchronized( locationEngineModules ) {
				// The iterator's remove is used so the queue is emptied while it is walked under
				// its lock; each module's destroy runs before it leaves the queue.
				for( final Iterator<LocationEngineModule> locationEngineModuleIterator = locationEngineModules.iterator(); locationEngineModuleIterator.hasNext(); ) {
					final LocationEngineModule locationEngineModule = locationEngineModuleIterator.next();
					
					locationEngineModule.destroy();
					
					locationEngineModuleIterator.remove();
				}
			}
			
			mLocationEngineModules = null;			
		}

		final Queue<OnErrorDataUpdateListener> errorDataUpdateListeners = mErrorDataUpdateListeners;
		
		if( errorDataUpdateListeners != null ) {
			// Clearing before dropping the reference also empties the queue for any caller that
			// copied it into a local before this point.
			errorDataUpdateListeners.clear();
			mErrorDataUpdateListeners = null;				
		}
		
		final Queue<OnLocationDataUpdateListener> locationDataUpdateListeners = mLocationDataUpdateListeners;
		
		if( locationDataUpdateListeners != null ) {
			locationDataUpdateListeners.clear();
			mLocationDataUpdateListeners = null;				
		}
		
		final Queue<OnLocationEngineListener> locationEngineListeners = mLocationEngineListeners;
		
		if( locationEngineListeners != null ) {
			locationEngineListeners.clear();
			mLocationEngineListeners = null;				
		}

		mSensorDataService = null;
	}
	
	@Override
	public void onErrorData( final ModelErrorData errorData ) {
		final Queue<OnErrorDataUpdateListener> errorDataUpdateListeners = mErrorDataUpdateListeners;
		
		if( errorDataUpdateListeners != null ) {
			synchronized( errorDataUpdateListeners ) {
				// The error is logged at INFO before the fan-out, even when no error listener is
				// registered.
				LogUtils.log( TAG, ConfigurableLevel.INFO, "errorData = " + errorData );

				for( OnErrorDataUpdateListener onErrorDataUpdateListener : errorDataUpdateListeners ) {
					try {
						onErrorDataUpdateListener.onErrorDataUpdate( onErrorDataUpdateListener, errorData );
					}
					catch( Exception exception ) {
						exception.printStackTrace();
						LogUtils.severe( TAG, exception );
					}
				}
			}
		}
	}

	@Override
	public void onLocationUpdate( final boolean AccelUpdate ) {
		final Queue<OnLocationEngineListener> locationEngineListeners = mLocationEngineListeners;
		
		if( locationEngineListeners != null ) {
			synchronized( locationEngineListeners ) {
				for( OnLocationEngineListener onLocationEngineListener : locationEngineListeners ) {
					try {
						onLocationEngineListener.onLocationUpdateStatus( AccelUpdate );
					}
					catch( final Exception exception ) {
						exception.printStackTrace();						
						LogUtils.severe( TAG, exception );
					}
				}
			}
		}		
	}
	
	@Override
	public void onNetworkLocationUpdate( final boolean AccelUpdate ) {
		final Queue<OnLocationEngineListener> locationEngineListeners = mLocationEngineListeners;
		
		if( locationEngineListeners != null ) {
			synchronized( locationEngineListeners ) {
				for( OnLocationEngineListener onLocationEngineListener : locationEngineListeners ) {
					try {
						onLocationEngineListener.onNetworkLocationUpdateStatus( AccelUpdate );
					}
					catch( final Exception exception ) {
						exception.printStackTrace();						
						LogUtils.severe( TAG, exception );
					}
				}
			}
		}		
	}

	@Override
	public void onPassiveLocationData( final ModelLocationData passiveLocationData ) {
		final Queue<OnLocationEngineListener> locationEngineListeners = mLocationEngineListeners;
		
		if( locationEngineListeners != null ) {
			synchronized( locationEngineListeners ) {
				if( locationEngineListeners.peek() != null ) { // Don't waste CPU time with unnecessary iteration.
					for( OnLocationEngineListener onLocationEngineListener : locationEngineListeners ) {
						try {
							onLocationEngineListener.onPassiveLocationData( passiveLocationData );
						}
						catch( final Exception exception ) {
							exception.printStackTrace();						
							LogUtils.severe( TAG, exception );
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onPassiveNetworkLocationData( final ModelLocationData passiveNetworkLocationData ) {
		final Queue<OnLocationEngineListener> locationEngineListeners = mLocationEngineListeners;
		
		if( locationEngineListeners != null ) {
			synchronized( locationEngineListeners ) {
				if( locationEngineListeners.peek() != null ) { // Don't waste CPU time with unnecessary iteration.
					// The log line is only built when a listener exists, so the string
					// concatenation costs nothing otherwise.
					LogUtils.log( TAG, ConfigurableLevel.INFO, "passiveNetworkLocationData = " 
							  + passiveNetworkLocationData.getTimestamp() + ", "
							  + passiveNetworkLocationData.getProviderString() + ", "
							  + passiveNetworkLocationData.getLatitude() + ", "
							  + passiveNetworkLocationData.getLongitude() + ", "
							  + passiveNetworkLocationData.getAltitude() + ", "
							  + passiveNetworkLocationData.getSpeed() + ", "
							  + passiveNetworkLocationData.getBearing() + ", "
							  + passiveNetworkLocationData.getAccuracy() );

					for( OnLocationEngineListener onLocationEngineListener : locationEngineListeners ) {
						try {
							onLocationEngineListener.onPassiveNetworkLocationData( passiveNetworkLocationData );
						}
						catch( final Exception exception ) {
							exception.printStackTrace();						
							LogUtils.severe( TAG, exception );
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onSensorUpdate( final boolean sensorUpdate ) {
		final Queue<OnLocationEngineListener> locationEngineListeners = mLocationEngineListeners;
		
		if( locationEngineListeners != null ) {
			synchronized( locationEngineListeners ) {
				for( OnLocationEngineListener onLocationEngineListener : locationEngineListeners ) {
					try {
						onLocationEngineListener.onSensorUpdateStatus( sensorUpdate );
					}
					catch( final Exception exception ) {
						exception.printStackTrace();						
						LogUtils.severe( TAG, exception );
					}
				}
			}
		}		
	}

	@Override
	protected void onStart( final Map<String, Object> statisticsMap ) {
		// The statistics map is not read here.
		String tagString = TAG;
		
		LogUtils.log( tagString, ConfigurableLevel.FINE, "onStart" );

		final BatteryDataService batteryDataService = mBatteryDataService;
		final ErrorDataService errorDataService = mErrorDataService;

		// Both services must be present, so after onDestroy nulls them this does nothing; the
		// battery service is started before the engine subscribes to error data.
		if( batteryDataService != null && errorDataService != null ) {
			batteryDataService.start();
			
			errorDataService.requestErrorDataUpdates( this );			
		}
	}
	
	@Override
	protected void onStop( final Map<String, Object> statisticsMap ) {
		String tagString = TAG;
		
		LogUtils.log( tagString, ConfigurableLevel.FINE, "onStop" );

		final BatteryDataService batteryDataService = mBatteryDataService;
		final ErrorDataService errorDataService = mErrorDataService;

		// Mirrors onStart: stops the battery service and drops the error subscription, and does
		// nothing once the services are null.
		if( batteryDataService != null && errorDataService != null ) {
			batteryDataService.stop();
			
			errorDataService.removeErrorDataUpdates( this );			
		}
	}
	
	/**
	 * All-or-nothing: if any of the four services is null, none of the six subscriptions is made.
	 * It is called only while the engine-listener lock is held.
	 */
	void registerListeners() {
		final AccelDataService accelDataService = mAccelDataService;
		final LocationDataService locationDataService = mLocationDataService;
		final NetworkLocationDataService networkLocationDataService = mNetworkLocationDataService;
		final SensorDataService sensorDataService = mSensorDataService;
		
		if( accelDataService != null && locationDataService != null && networkLocationDataService != null && sensorDataService != null ) {
			accelDataService.addAccelDataServiceStatusListener( this );
			locationDataService.addPassiveLocationDataListener( this );
			locationDataService.addLocationDataServiceStatusListener( this );
			networkLocationDataService.addPassiveNetworkLocationDataListener( this );
			networkLocationDataService.addNetworkLocationDataServiceStatusListener( this );			
			sensorDataService.addSensorDataServiceStatusListener( this );
		}
	}

	/**
	 * The lock keeps the removal from interleaving with onErrorData's iteration.
	 */
	public void removeErrorDataUpdateListener( final OnErrorDataUpdateListener onErrorDataUpdateListener ) {
		final Queue<OnErrorDataUpdateListener> errorDataUpdateListeners = mErrorDataUpdateListeners;
		
		if( errorDataUpdateListeners != null ) {
			synchronized( errorDataUpdateListeners ) {								
				unregisterListener( errorDataUpdateListeners, onErrorDataUpdateListener );
			}
		}
	}

	public void removeLocationDataUpdateListener( final OnLocationDataUpdateListener onLocationDataUpdateListener ) {
		final Queue<OnLocationDataUpdateListener> locationDataUpdateListeners = mLocationDataUpdateListeners;
		
		if( locationDataUpdateListeners != null ) {
			synchronized( locationDataUpdateListeners ) {
				unregisterListener( locationDataUpdateListeners, onLocationDataUpdateListener );
			}
		}
	}
	
	public void removeLocationEngineListener( final OnLocationEngineListener onLocationEngineListener ) {
		final Queue<OnLocationEngineListener> locationEngineListeners = mLocationEngineListeners;
		
		if( locationEngineListeners != null ) {
			synchronized( locationEngineListeners ) {
				if( unregisterListener( locationEngineListeners, onLocationEngineListener ) ) {
					// The unsubscribe happens only when the removal succeeded and left the queue
					// empty; for example, removing one of two listeners keeps the subscription.
					if( locationEngineListeners.peek() == null ) // The last listener stops listening to the data services.
						unregisterListeners();
				}
			}
		}
	}

	/**
	 * Matches by identity, removes at most one entry and calls destroyStateMachine on it. Removing
	 * a module that is not queued changes nothing and never calls stop.
	 */
	public void removeLocationEngineModule( final LocationEngineModule locationEngineModule ) {
		final Queue<LocationEngineModule> locationEngineModules = mLocationEngineModules;
		
		if( locationEngineModules != null ) {
			synchronized( locationEngineModules ) {
				int locationEngineModulesRemoved = 0;
				
				for( final Iterator<LocationEngineModule> locationEngineModuleIterator = locationEngineModules.iterator(); locationEngineModuleIterator.hasNext(); ) {
					final LocationEngineModule foundLocationEngineModule = locationEngineModuleIterator.next();	

					if( locationEngineModule == foundLocationEngineModule ) {
						foundLocationEngineModule.destroyStateMachine();
						
						locationEngineModuleIterator.remove();

						locationEngineModulesRemoved += 1;
						
						break;
					}
				}

				if( locationEngineModulesRemoved > 0 ) { // A location engine module has been removed.
					// stop() runs only when this call removed a module and left the queue empty:
					// with queue [A, B], removing A keeps the engine running, and then removing B
					// stops it.
					if( locationEngineModules.size() == 0 ) // The list of location engine modules is empty.
						stop();
				}
			}
		}
	}

	/**
	 * Adds a module once, by identity, and starts its state machine.
	 */
	public void requestLocationEngineModule( final LocationEngineModule locationEngineModule ) {
		final Queue<LocationEngineModule> locationEngineModules = mLocationEngineModules;
		
		if( locationEngineModules != null ) {
			synchronized( locationEngineModules ) {		
				int locationEngineModulesFound = 0;
				
				for( final LocationEngineModule foundLocationEngineModule : locationEngineModules ) {
					// Re-requesting a module that is already queued returns at once, so its state
					// machine is not started a second time.
					if( locationEngineModule == foundLocationEngineModule )
						return;
					
					locationEngineModulesFound += 1;
				}
				
				locationEngineModules.add( locationEngineModule );

				// The counter only grows for modules that differ from the request, and a match
				// returns early, so zero here means the queue was empty. For example, requesting A
				// on an empty queue adds it and calls start(), while requesting B with A queued
				// leaves the count at 1 and adds B without calling start().
				if( locationEngineModulesFound == 0 ) { // This is the first location engine module requested.
					start();						
				}
					
				// The engine is started before the first module's state machine, so the module
				// begins with the battery service running and error data subscribed.
				locationEngineModule.startStateMachine();
			}
		}
	}

	/**
	 * Mirrors registerListeners and removes the same six subscriptions, skipping all of them if
	 * any service field is null.
	 */
	void unregisterListeners() {
		final AccelDataService accelDataService = mAccelDataService;
		final LocationDataService locationDataService = mLocationDataService;
		final NetworkLocationDataService networkLocationDataService = mNetworkLocationDataService;
		final SensorDataService sensorDataService = mSensorDataService;
		
		if( accelDataService != null && locationDataService != null && networkLocationDataService != null && sensorDataService != null ) {
			accelDataService.removeAccelDataServiceStatusListener( this );
			locationDataService.removePassiveLocationDataListener( this );
			locationDataService.removeLocationDataServiceStatusListener( this );
			networkLocationDataService.removePassiveNetworkLocationDataListener( this );
			networkLocationDataService.removeNetworkLocationDataServiceStatusListener( this );			
			sensorDataService.removeSensorDataServiceStatusListener( this );
		}
	}
}
