/*
 * Runs the geofence side of the location engine service: it checks client requests to add, query
 * or remove geofences, applies them to the GeofenceManager, and broadcasts geofence breaches to
 * each owning app. The public add and remove methods validate tags on the Client and return a
 * Status at once, then queue the work with sendMessage; onMessage dispatches it to onAddGeofence,
 * onRemoveGeofence or onRemoveGeofences. Module start is two-step: startLocationEngineModule
 * starts the geofence data service, and the base-class start runs only once that service reports
 * itself enabled. A simple data store key, "ingressGeofenceKeys", carries ingressed geofence keys
 * across a killed process.
 */
package com.draradex.locationengine.apklib.geofence;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.draradex.locationengine.apklib.LocationEngineService;
import com.draradex.locationengine.apklib.LocationEngineServiceController;
import com.draradex.locationengine.apklib.model.Client;
import com.draradex.locationengine.apklib.model.ClientKey;
import com.draradex.locationengine.apklib.model.Status;
import com.draradex.locationengine.apklib.util.ServiceUtils;
import com.draradex.locationengine.lib.LocationEngine;
import com.draradex.locationengine.lib.LocationEngineProperties;
import com.draradex.locationengine.lib.LocationEngineSimpleDataStore;
import com.draradex.locationengine.lib.concurrent.DurableLocationEngineServiceComponent;
import com.draradex.locationengine.lib.geofence.GeofenceManager;
import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceContext;
import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceModule;
import com.draradex.locationengine.lib.geofence.data.GeofenceDataService;
import com.draradex.locationengine.lib.geofence.data.GeofenceEventDataService;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceBreachData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceKey;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceLocationData;
import com.draradex.locationengine.lib.geofence.util.Deserializer;
import com.draradex.locationengine.lib.geofence.util.Serializer;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.locationengine.lib.util.AndroidUtils;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Listens to two sources: status changes of the durable geofence data service, and add, remove and
 * update events from the GeofenceManager. All manager and data-service access goes through the
 * three fields below, which onDestroyLocationEngineServiceController sets to null; every request
 * method treats a null manager as "geofencer not running".
 */
public class LocationEngineGeofenceServiceController extends LocationEngineServiceController<LocationEngineGeofenceContext, LocationEngineGeofenceModule> 
														implements DurableLocationEngineServiceComponent.OnLocationEngineServiceComponentStatusListener, 
														GeofenceManager.OnGeofenceManagerStatusListener {
	
	/**
	 * Used both as the client type under which geofence clients are saved and looked up, and as
	 * the single type handed to the base controller.
	 */
	static final String TYPE_GEOFENCE = "Geofence";
	
	/**
	 * Message codes passed to sendMessage by the public methods and matched in onMessage; each
	 * code must stay distinct.
	 */
	static final int MESSAGES_ADD_GEOFENCE = 0;
	static final int MESSAGES_REMOVE_GEOFENCE = 1;
	static final int MESSAGES_REMOVE_GEOFENCES = 2;
	
	static final String TAG = "LocationEngineGeofenceServiceController";
	
	GeofenceManager mGeofenceManager;
	
	GeofenceDataService mGeofenceDataService;
	
	GeofenceEventDataService mGeofenceEventDataService;

	/**
	 * Takes the manager and both data services from the module context, then registers for manager
	 * events so that onGeofenceRemoved can prune the stored ingress keys.
	 */
	public LocationEngineGeofenceServiceController(LocationEngineGeofenceContext moduleContext, LocationEngineGeofenceModule module, LocationEngineService locationEngineService, LocationEngine locationEngine) {
		
		super(TAG, moduleContext, module, locationEngineService, locationEngine, new String[] { TYPE_GEOFENCE });
		
		mGeofenceManager = moduleContext.getGeofenceManager();
		
		mGeofenceDataService = moduleContext.getGeofenceDataService();
		
		mGeofenceEventDataService = moduleContext.getGeofenceEventDataService();
		
		mGeofenceManager.addGeofenceManagerStatusListener(this);
	}

	/**
	 * Validates every geofence parameter before anything is queued, so onAddGeofence can read the
	 * tags without checking them again. Every failure returns code 500 with a message naming the
	 * first bad parameter. Success returns code 200, but that only means the request was queued.
	 */
	public Status addGeofence(Client client) {

		LogUtils.log(TAG, ConfigurableLevel.FINE, "addGeofence");
		
		GeofenceManager geofencer = mGeofenceManager;
		
		Status status = new Status();
		
		if (geofencer != null) {
			
			try {
				
				String id = (client != null ? client.getTag("geofenceId") : null);
				
				if (id == null || id.trim().length() == 0) {
					
					int code = 500;
					
					status.setCode(code);
					
					String message = "Missing parameter: id";
					
					status.setMessage(message);
					
					return status;
				}
				
				// -91 is outside the valid range, so a null client or a missing "geofenceLatitude"
				// tag falls through to the bounds check and is rejected as an invalid latitude.
				double latitude = -91;
				
				if (client != null) {
					
					latitude = client.getDoubleTag("geofenceLatitude", -91);
				}
				
				// latitude within bounds?
				
				if (latitude < -90 || latitude > 90) {
					
					int code = 500;
					
					status.setCode(code);
					
					String message = "Invalid parameter: latitude";
					
					status.setMessage(message);
					
					return status;
				}
				
				// Same sentinel idea as latitude: -181 fails the longitude range check when no tag
				// is present.
				double longitude = -181;
				
				if (client != null) {
					
					longitude = client.getDoubleTag("geofenceLongitude", -181);
				}
				
				// longitude within bounds?
				
				if (longitude < -180 || longitude > 180) {
					
					// invalid longitude
					
					int code = 500;
					
					status.setCode(code);
					
					String message = "Invalid parameter: longitude";
					
					status.setMessage(message);
					
					return status;
				}
				
				// A missing radius defaults to 0 and is rejected by the 50 m floor. For example,
				// 49 returns the error, while 50 is accepted.
				int radius = 0;
				
				if (client != null) {
					
					radius = client.getIntTag("geofenceRadius", 0);
				}
				
				// radius within bounds?
				
				if (radius < 50) {
					
					// invalid radius
					
					int code = 500;
					
					status.setCode(code);
					
					String message = "radius cannot be less than 50m";
					
					status.setMessage(message);
					
					return status;
				}
				
				// Accepted event values are 0, 1 and 2, and a missing tag defaults to 0, which
				// passes. A value of 3 or -1 is rejected.
				int event = 0;
				
				if (client != null) {
					
					event = client.getIntTag("geofenceEvent", 0);
				}
				
				// event within bounds?
				
				if (event < 0 || event > 2) {
					
					// invalid event
					
					int code = 500;
					
					status.setCode(code);
					
					String message = "Invalid parameter: event";
					
					status.setMessage(message);
					
					return status;
				}
				
				// packageName
				
				String packageName = (client != null ? client.getPackageName() : null);
				
				if (packageName == null) {
					
					// missing packageName
					
					int code = 500;
					
					status.setCode(code);
					
					String message = "Missing parameter: packageName";
					
					status.setMessage(message);
					
					return status;
				}
				
				// receiverClass
				
				String receiverClass = (client != null ? client.getReceiverClass() : null);
				
				// The receiver class is required here because onLocationDataUpdate later loads it
				// by name and uses it as the broadcast target.
				if (receiverClass == null) {
					
					// missing receiverClass
					
					int code = 500;
					
					status.setCode(code);
					
					String message = "Missing parameter: receiverClass";
					
					status.setMessage(message);
					
					return status;
				}
				
				int code = 200;
				
				status.setCode(code);
				
				// The client, tags included, is handed off as the message object. onMessage casts
				// it back to Client and onAddGeofence reads the same tags.
				sendMessage(MESSAGES_ADD_GEOFENCE, client);
			} 
			catch (Exception e) {
				
				int code = 500;
				
				status.setCode(code);
				
				String message = e.getMessage();
				
				status.setMessage(message);
				
				e.printStackTrace();
				
				LogUtils.severe(TAG, e);
			}
		}
		else {
			
			int code = 500;
			
			status.setCode(code);
			
			String message = "geofencer not running";
			
			status.setMessage(message);
		}
		return status;
	}
	
	/**
	 * Answers synchronously instead of through a message. It returns code 200 with result true
	 * only when the manager holds a geofence keyed by (id, packageName), and false when none
	 * matches.
	 */
	public Status monitoringGeofence(Client client) {
		
		LogUtils.log(TAG, ConfigurableLevel.FINE, "monitoringGeofence");
		
		GeofenceManager geofencer = mGeofenceManager;
		
		Status status = new Status();
		
		if (geofencer != null) {
			
			try {
				
				String id = (client != null ? client.getTag("geofenceId") : null);
				
				if (id == null || id.trim().length() == 0) {
					
					int code = 500;
					
					status.setCode(code);
					
					String message = "Missing parameter: id";
					
					status.setMessage(message);
					
					return status;
				}
				
				String packageName = (client != null ? client.getPackageName() : null);
				
				if (packageName == null) {
					
					// missing packageName
					
					int code = 500;
					
					status.setCode(code);
					
					String message = "Missing parameter: packageName";
					
					status.setMessage(message);
					
					return status;
				}
				
				int code = 200;
				
				status.setCode(code);
				
				ModelGeofenceKey key = new ModelGeofenceKey(id, packageName);
				
				ModelGeofenceData geofence = geofencer.getGeofence(key);
				
				boolean result = (geofence != null);
				
				status.setResult(result);
			} 
			catch (Exception e) {
				
				int code = 500;
				
				status.setCode(code);
				
				String message = e.getMessage();
				
				status.setMessage(message);
				
				e.printStackTrace();
				
				LogUtils.severe(TAG, e);
			}
		}
		else {
			
			int code = 500;
			
			status.setCode(code);
			
			String message = "geofencer not running";
			
			status.setMessage(message);
		}
		return status;
	}
	
	/**
	 * Runs from onMessage for MESSAGES_ADD_GEOFENCE. The tag defaults of 0 here are never used for
	 * a request that passed addGeofence's checks. The client is saved under TYPE_GEOFENCE whether
	 * the geofence was added, updated or left unchanged.
	 */
	void onAddGeofence(Client client) {
		
		GeofenceManager geofencer = mGeofenceManager;
		
		if (geofencer != null) {
			
			try {
				
				String id = client.removeTag("geofenceId");
				
				double latitude = client.removeDoubleTag("geofenceLatitude", 0);
				
				double longitude = client.removeDoubleTag("geofenceLongitude", 0);
				
				int radius = client.removeIntTag("geofenceRadius", 0);
				
				int event = client.removeIntTag("geofenceEvent", 0);
				
				// packageName
				
				String packageName = client.getPackageName();


				ModelGeofenceData geofence1 = new ModelGeofenceData(id, latitude, longitude, radius, event);
				
				geofence1.setOwner(packageName);
				
				// The key is built from the id and the owner set just above, so the same id under
				// two packages gives two separate geofences.
				ModelGeofenceData geofence2 = geofencer.getGeofence(geofence1.getKey());
				
				if (geofence2 != null) {
					
					// already exists, update?
					
					boolean modified = geofence1.modify(geofence2);
					
					if (modified) {
						
						// update persistence
						
						geofencer.updateGeofence(geofence2);
					}
					else {
						
						LogUtils.log(TAG, ConfigurableLevel.FINE, "geofence already exists");
					}
				}
				else {
					
					// add the geofence
					
					geofencer.addGeofence(geofence1);
				}
				
				// Setting the type before saving lets onLocationDataUpdate find this client with
				// ClientKey(TYPE_GEOFENCE, packageName).
				client.setType(TYPE_GEOFENCE);
				
				saveClient(client);
			} 
			catch (Exception e) {
				
				e.printStackTrace();
				
				LogUtils.severe(TAG, e);
			}
		}
	}

	/**
	 * Unregisters this controller from the manager and the data service, then clears all three
	 * fields. From then on, every request method and message handler sees a null manager and does
	 * nothing or reports "geofencer not running".
	 */
	@Override
	protected void onDestroyLocationEngineServiceController() {

		GeofenceManager geofencer = mGeofenceManager;
		
		if (geofencer != null) {
			
			geofencer.removeGeofenceManagerStatusListener(this);
			
			mGeofenceManager = null;
		}
		
		DurableLocationEngineServiceComponent geofenceEventDataCache1 = mGeofenceDataService;
		
		if (geofenceEventDataCache1 != null) {
			
			geofenceEventDataCache1.removeLocationEngineServiceComponentStatusListener(this);
			
			mGeofenceDataService = null;
		}
		
		GeofenceEventDataService geofenceEventDataCache2 = mGeofenceEventDataService;
		
		if (geofenceEventDataCache2 != null) {
			
			mGeofenceEventDataService = null;
		}
	}
	
	@Override
	public void onGeofenceAdded(ModelGeofenceData geofence) {
		
	}

	/**
	 * Keeps the persisted ingress list in step with the manager. When a geofence is removed, its
	 * key is dropped from "ingressGeofenceKeys", so a later restart does not restore ingress state
	 * for a geofence that no longer exists.
	 */
	@Override
	public void onGeofenceRemoved(ModelGeofenceData geofence) {
		
		LocationEngineGeofenceContext moduleContext = getLocationEngineModuleContext();
		
		LocationEngineSimpleDataStore simpleDataStore = (moduleContext != null ? moduleContext.getLocationEngineSimpleDataStore() : null);
		
		if (moduleContext != null && simpleDataStore != null) {
			
			String jsonString = simpleDataStore.get("ingressGeofenceKeys");
			
			if (jsonString != null) {
				
				List<ModelGeofenceKey> geofenceKeys = Deserializer.deserializeGeofenceKeys(jsonString);
				
				int size = (geofenceKeys != null ? geofenceKeys.size() : 0);
				
				if (size > 0) {
					
					boolean present = false;
					
					// the removed geofence
					
					ModelGeofenceKey key = geofence.getKey();
					
					// check if the key is present
					
					for (Iterator<ModelGeofenceKey> i = geofenceKeys.iterator(); i.hasNext();) {
						
						ModelGeofenceKey entry = i.next();
						
						// Only the first matching key is removed, then the loop breaks. A
						// duplicate entry for the same key would stay in the list.
						if (key.equals(entry)) {
							
							present = true;
							
							// remove the geofence key
							
							i.remove();

							break;
						}
					}
					
					// The store is rewritten only when a key was actually removed. If nothing
					// matched, the stored JSON is left untouched.
					if (present) {
						
						String geofenceKeysString = Serializer.serializeGeofenceKeys(geofenceKeys);
						
						simpleDataStore.add("ingressGeofenceKeys", geofenceKeysString);
					}
				}
			}
		}
	}

	@Override
	public void onGeofenceUpdated(ModelGeofenceData geofence) {
		
	}
	
	/**
	 * Turns the breach queue carried by a geofence location update into broadcasts. Breaches are
	 * grouped by geofence owner, each owner's saved client gives the receiver class, and that
	 * class decides between one combined broadcast or one broadcast per breach. Updates that are
	 * not ModelGeofenceLocationData are ignored.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onLocationDataUpdate(ModelLocationData location) {
		
		Service service = getLocationEngineService();
		
		if (service != null) {
			
			try {
				
				if (!(location instanceof ModelGeofenceLocationData)) {
					
					return;
				}
				
				ModelGeofenceLocationData locationEngineGeofenceLocationData = (ModelGeofenceLocationData)location;
				
				Queue<ModelGeofenceBreachData> geofenceBreaches = locationEngineGeofenceLocationData.getGeofenceBreachQueue();
				
				// peek() returning null means the queue is empty, so an update with no breaches
				// sends nothing.
				if (geofenceBreaches != null && geofenceBreaches.peek() != null) {
				
					// group the geofence breaches, by the geofence owner
					
					Map<String, Object[]> geofenceBreachesMap = new HashMap<String, Object[]>();
					
					for (Iterator<ModelGeofenceBreachData> i = geofenceBreaches.iterator(); i.hasNext();) {
						
						ModelGeofenceBreachData geofenceBreachData = i.next();
						
						ModelGeofenceData geofence = geofenceBreachData.getGeofence();
						
						// get id
						
						String id = geofence.getId();
						
						
						// The pipe character separates the fields of the breach string, so a pipe
						// inside the id is replaced with "%7C" first. The pattern escapes it
						// because replaceAll takes a regular expression. For example, "a|b"
						// becomes "a%7Cb".
						if(id.indexOf("|") != -1){
							
							id = id.replaceAll("\\|", "%7C");
							
						}
						// Builds a bracketed record of eight quoted, pipe-separated fields: id,
						// latitude, longitude, radius, event, owner, ingress sigma and egress
						// sigma. For example: ["a%7Cb"|"1.5"|"2.5"|"100"|"1"|"com.x"|"2"|"3"].
						StringBuilder geofenceBreachInfo = new StringBuilder();
						
						geofenceBreachInfo.append("[");
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append(id);
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append("|");
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append(geofence.getLatitude());
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append("|");
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append(geofence.getLongitude());
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append("|");
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append(geofence.getRadius());
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append("|");
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append(geofence.getEvent());
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append("|");
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append(geofence.getOwner());
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append("|");
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append(geofenceBreachData.getnSigmaIngress());
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append("|");
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append(geofenceBreachData.getnSigmaEgress());
						
						geofenceBreachInfo.append("\"");
						
						geofenceBreachInfo.append("]");
						
						// get owner
						
						String owner = geofence.getOwner();
						
						// position [0] will contain the counter
						// position [1] will contain the list
						// get the geofence breaches per owner
						
						Object[] locationGeofenceBreachData = geofenceBreachesMap.get(owner);
						
						if (locationGeofenceBreachData == null) {
							
							locationGeofenceBreachData = new Object[] { 0, new ArrayList<String>() };
							
							geofenceBreachesMap.put(owner, locationGeofenceBreachData);
						}
						
						// get the list
						
						int counter = ((Integer)locationGeofenceBreachData[0]).intValue();
						
						List<String> geofenceInfoList = ((List<String>)locationGeofenceBreachData[1]);
	
						// add the geofence info to the list
						
						geofenceInfoList.add(geofenceBreachInfo.toString());
						
						locationGeofenceBreachData[0] = ++counter;
					}
					
					// The map is a HashMap, so the order in which owners are notified is
					// unspecified. An owner with no client saved under TYPE_GEOFENCE is skipped
					// silently.
					Iterator<String> iterator = geofenceBreachesMap.keySet().iterator();
					
					while (iterator.hasNext()) {
						
						// the clientKey
						
						String packageName = iterator.next();
						
						ClientKey clientKey = new ClientKey(TYPE_GEOFENCE, packageName);
						
						Client client = getClient(clientKey);
						
						if (client != null) {
							
							Object[] locationGeofenceBreachData = geofenceBreachesMap.get(packageName);
							
							int counter = ((Integer)locationGeofenceBreachData[0]).intValue();
							
							List<String> geofenceInfoList = ((List<String>)locationGeofenceBreachData[1]);
							
							// get the receiver class
							
							String receiverClass = client.getReceiverClass();
							
							// check if the receiver class is a DraradexGeofenceEventsReceiver
							
							Class<?> c1 = Class.forName("com.draradex.android.sdk.location.DraradexGeofenceEventsReceiver");
							
							Class<?> c2 = Class.forName(receiverClass);
							
							boolean assignableFrom = c1.isAssignableFrom(c2);
							
							// A receiver assignable to the base class gets one intent holding
							// every breach. With 3 breaches, the bundle has "numGeofences" = "3"
							// and keys g_0, g_1 and g_2. Any other receiver gets 3 separate
							// intents, each with "numGeofences" = "1" and only g_0.
							if (assignableFrom) {
								
								// put all the breaches into a single broadcast
								
								Location l = ServiceUtils.toLocation(locationEngineGeofenceLocationData);
								
								Bundle bundle = new Bundle();
								
								bundle.putString("context", locationEngineGeofenceLocationData.getContext());
								
								bundle.putString("numGeofences", String.valueOf(counter));
								
								for (int i = 0; i < counter; i++) {
									
									String key = "g_" + i;
									
									String geofenceInfo = (String)geofenceInfoList.get(i);
									
									bundle.putString(key, geofenceInfo);
								}
								
								// The breach data travels as extras on the Location, and the
								// Location itself is put on the intent under "location".
								l.setExtras(bundle);
								
								Intent intent = new Intent();
								
								// The component is set explicitly from the owner's package and
								// receiver class, so each broadcast goes only to that receiver.
								ComponentName componentName = new ComponentName(packageName, receiverClass);
								
								intent.setComponent(componentName);
								
								String locationKey = "location";
								
								intent.putExtra(locationKey, l);
								
								service.sendBroadcast(intent);
							}
							else {
								
								for (int i = 0; i < counter; i++) {
									
									// create a broadcast for each breach
									
									try {
										
										Location l = ServiceUtils.toLocation(locationEngineGeofenceLocationData);
										
										Bundle bundle = new Bundle();
										
										bundle.putString("context", locationEngineGeofenceLocationData.getContext());
										
										bundle.putString("numGeofences", String.valueOf(1));
										
										String key = "g_" + 0;
										
										String geofenceInfo = (String)geofenceInfoList.get(i);
										
										bundle.putString(key, geofenceInfo);
										
										l.setExtras(bundle);
										
										Intent intent = new Intent();
										
										ComponentName componentName = new ComponentName(packageName, receiverClass);
										
										intent.setComponent(componentName);
										
										String locationKey = "location";
										
										intent.putExtra(locationKey, l);
										
										service.sendBroadcast(intent);
									}
									catch (Exception e) {
										
										e.printStackTrace();
										
										LogUtils.severe(TAG, e);
									}
								}
							}
						}
					}
				}
			}
			catch (Exception e) {
				
				e.printStackTrace();
				
				LogUtils.severe(TAG, e);
			}
		}
	}

	/**
	 * Second half of the start sequence. Once the geofence data service reports enabled, the
	 * listener removes itself, so the base-class start runs once per registration. A report of
	 * false, or a destroyed controller, leaves the module unstarted.
	 */
	@Override
	public void onLocationEngineServiceComponentStatus(boolean enabled) {
		
		LogUtils.log(TAG, ConfigurableLevel.FINE, "onLocationEngineServiceComponentStatus:" + enabled);
		
		DurableLocationEngineServiceComponent geofenceDataService = mGeofenceDataService;
		
		LocationEngine locationEngine = getLocationEngine();
		
		LocationEngineGeofenceModule module = getLocationEngineModule();
		
		if (geofenceDataService != null && locationEngine != null && module != null && enabled) {
			
			geofenceDataService.removeLocationEngineServiceComponentStatusListener(this);
			
			LogUtils.log(TAG, ConfigurableLevel.FINE, "starting module");
			
			super.startLocationEngineModule(locationEngine, module);
		}
	}

	/**
	 * The cast assumes every message object is a Client, which holds for all three sendMessage
	 * calls here. An unknown code does nothing.
	 */
	@Override
	protected void onMessage(int what, Object obj) {
		
		Client client = (Client)obj;
		
		switch (what) {
			
			case MESSAGES_ADD_GEOFENCE: {
				
				onAddGeofence(client);
				
				break;
			}
			case MESSAGES_REMOVE_GEOFENCE: {
				
				onRemoveGeofence(client);
				
				break;
			}
			case MESSAGES_REMOVE_GEOFENCES: {
				
				onRemoveGeofences(client);
				
				break;
			}
		}
	}
	
	/**
	 * Runs from onMessage for MESSAGES_REMOVE_GEOFENCE. A missing geofence is not an error.
	 * Whether or not one was removed, the client is dropped once its package owns no geofences, so
	 * the last removal also unregisters the app from breach broadcasts.
	 */
	void onRemoveGeofence(Client client) {
		
		GeofenceManager geofencer = mGeofenceManager;
		
		if (geofencer != null) {
			
			try {
				
				String id = client.removeTag("geofenceId");
				
				// packageName
				
				String packageName = client.getPackageName();
				
				ModelGeofenceKey key = new ModelGeofenceKey(id, packageName);
				
				ModelGeofenceData geofence = geofencer.getGeofence(key);
				
				if (geofence != null) {
					
					// remove the geofence
					
					geofencer.removeGeofence(geofence);
				}
				
				int numGeofences = geofencer.getNumGeofences(packageName);
				
				if (numGeofences == 0) {
				
					// remove the client
					
					client.setType(TYPE_GEOFENCE);
					
					ClientKey clientKey = client.getKey();
					
					removeClient(clientKey);
				}
			} 
			catch (Exception e) {
				
				e.printStackTrace();
				
				LogUtils.severe(TAG, e);
			}
		}
	}
	
	/**
	 * Removes every geofence owned by the package, then removes the client even if there were
	 * none. After this, onLocationDataUpdate can no longer find a receiver for that package.
	 */
	void onRemoveGeofences(Client client) {
		
		GeofenceManager geofencer = mGeofenceManager;
		
		if (geofencer != null) {
			
			try {
				
				String packageName = client.getPackageName();
				
				List<ModelGeofenceData> geofences = geofencer.getGeofences(packageName);
				
				int size = (geofences != null ? geofences.size() : 0);
				
				if (size > 0) {
					
					for (int i = 0; i < size; i++) {
						
						ModelGeofenceData geofence = geofences.get(i);
						
						// remove the geofence
						
						geofencer.removeGeofence(geofence);
					}
				}
				
				// remove the client
				
				client.setType(TYPE_GEOFENCE);
				
				ClientKey clientKey = client.getKey();
				
				removeClient(clientKey);
			} 
			catch (Exception e) {
				
				e.printStackTrace();
				
				LogUtils.severe(TAG, e);
			}
		}
	}
	
	/**
	 * Stops both data services only when both are still set, with null arguments. The event
	 * service is stopped even on devices where startLocationEngineModule never started it.
	 */
	@Override
	protected void onStopLocationEngineModule(LocationEngineGeofenceModule module) {
		
		DurableLocationEngineServiceComponent geofenceDataService = mGeofenceDataService;
		
		GeofenceEventDataService geofenceEventDataService = mGeofenceEventDataService;
		
		if (geofenceDataService != null && geofenceEventDataService != null) {
			
			geofenceDataService.stop(null);
			
			geofenceEventDataService.stop(null);
		}
	}

	/**
	 * Only the id and package are checked, since removal needs nothing else to build the key. Code
	 * 200 means queued, not removed; a missing geofence is ignored later in onRemoveGeofence.
	 */
	public Status removeGeofence(Client client) {
		
		LogUtils.log(TAG, ConfigurableLevel.FINE, "removeGeofence");
		
		GeofenceManager geofencer = mGeofenceManager;
		
		Status status = new Status();
		
		if (geofencer != null) {
			
			try {
				
				String id = (client != null ? client.getTag("geofenceId") : null);
				
				if (id == null || id.trim().length() == 0) {
					
					int code = 500;
					
					status.setCode(code);
					
					String message = "Missing parameter: id";
					
					status.setMessage(message);
					
					return status;
				}
				
				// packageName
				
				String packageName = (client != null ? client.getPackageName() : null);
				
				if (packageName == null) {
					
					// missing packageName
					
					int code = 500;
					
					status.setCode(code);
					
					String message = "Missing parameter: packageName";
					
					status.setMessage(message);
					
					return status;
				}
				
				int code = 200;
				
				status.setCode(code);
				
				sendMessage(MESSAGES_REMOVE_GEOFENCE, client);
			} 
			catch (Exception e) {
				
				int code = 500;
				
				status.setCode(code);
				
				String message = e.getMessage();
				
				status.setMessage(message);
				
				e.printStackTrace();
				
				LogUtils.severe(TAG, e);
			}
		}
		else {
			
			int code = 500;
			
			status.setCode(code);
			
			String message = "geofencer not running";
			
			status.setMessage(message);
		}
		return status;
	}
	
	/**
	 * Needs only the package name, because onRemoveGeofences looks up every geofence owned by that
	 * package.
	 */
	public Status removeGeofences(Client client) {
		
		LogUtils.log(TAG, ConfigurableLevel.FINE, "removeGeofences");
		
		GeofenceManager geofencer = mGeofenceManager;
		
		Status status = new Status();
		
		if (geofencer != null) {
			
			try {
				
				// packageName
				
				String packageName = (client != null ? client.getPackageName() : null);
				
				if (packageName == null) {
					
					// missing packageName
					
					int code = 500;
					
					status.setCode(code);
					
					String message = "Missing parameter: packageName";
					
					status.setMessage(message);
					
					return status;
				}
				
				int code = 200;
				
				status.setCode(code);
				
				sendMessage(MESSAGES_REMOVE_GEOFENCES, client);
			} 
			catch (Exception e) {
				
				int code = 500;
				
				status.setCode(code);
				
				String message = e.getMessage();
				
				status.setMessage(message);
				
				e.printStackTrace();
				
				LogUtils.severe(TAG, e);
			}
		}
		else {
			
			int code = 500;
			
			status.setCode(code);
			
			String message = "geofencer not running";
			
			status.setMessage(message);
		}
		return status;
	}

	/**
	 * First half of the start sequence. It does not call the base-class start; it starts the
	 * geofence data service and leaves the base start to onLocationEngineServiceComponentStatus
	 * once that service reports enabled. If any dependency is null, nothing starts.
	 */
	@Override
	protected void startLocationEngineModule(LocationEngine locationEngine, LocationEngineGeofenceModule module) {
		
		LogUtils.log(TAG, ConfigurableLevel.FINE, "startLocationEngineModule");
		
		LocationEngineGeofenceContext moduleContext = getLocationEngineModuleContext();
		
		LocationEngineSimpleDataStore simpleDataStore = (moduleContext != null ? moduleContext.getLocationEngineSimpleDataStore() : null);
		
		DurableLocationEngineServiceComponent geofenceDataService = mGeofenceDataService;
		
		LocationEngineProperties properties = (moduleContext != null ? moduleContext.getLocationEngineProperties() : null);
		
		GeofenceEventDataService geofenceEventDataService = mGeofenceEventDataService;
		
		if (moduleContext != null && simpleDataStore != null && geofenceDataService != null && properties != null && geofenceEventDataService != null) {
			
			String jsonString = simpleDataStore.get("ingressGeofenceKeys");
			
			HashMap<String, Object> args = null;
			
			if (jsonString != null) {
				
				String processKilled = simpleDataStore.get("processKilled");
				
				// Stored ingress keys are restored only when "processKilled" is exactly "1".
				// Otherwise args stays null and the data service starts without prior ingress
				// state.
				boolean start = "1".equals(processKilled);
				
				if (start) {
				
					// the process was killed while inside ingressed geofences
					
					List<ModelGeofenceKey> inputIngressGeofenceKeys = Deserializer.deserializeGeofenceKeys(jsonString);

					if (inputIngressGeofenceKeys != null) {
						
						args = new HashMap<String, Object>();
						
						args.put("ingressGeofenceKeys", inputIngressGeofenceKeys);
					}
				}
			}
			
			// The listener is registered before start so the status callback can reach this
			// controller from the first report.
			geofenceDataService.addLocationEngineServiceComponentStatusListener(this);
			
			geofenceDataService.start(args);
			
			// The geofence event data service is started only when the properties indicate Android
			// Oreo or above.
			boolean oreo = AndroidUtils.isOreoOrAbove(properties);
			
			if (oreo) {
				
				geofenceEventDataService.start(null);
			}
		}
	}
}
