/*
 * Keeps location fixes and other strings in a private in-memory Properties map under caller-chosen
 * keys. addLocationData flattens a ModelLocationData into one bracketed comma-separated string and
 * getLocationData parses it back field by field. After destroy the map is gone, so writes are
 * ignored and reads return null.
 */
package com.draradex.locationengine.lib;

import com.draradex.locationengine.lib.model.ModelLocationData;

import java.util.Properties;

public class LocationEngineSimpleDataStore <T extends LocationEngineContext> implements Destroyable, LocationEngineContextAware<T> {
	
	Properties mDataStore;
	
	public LocationEngineSimpleDataStore(){
		
		mDataStore = new Properties();
		
	}

	@Override
	public final void destroy() {
		
		// Nulling the map first makes add and remove no-ops and get return null for any later
		// call, before the onDestroy hook runs.
		mDataStore = null;
		
		onDestroy();
		
	}
	
	protected void onDestroy() {
	}
	
	@Override
	public final void setLocationEngineContext(T context) {
		
		onLocationEngineContext(context);
		
	}
	
	protected void onLocationEngineContext(T context) {
	}
	
	public void add(String key, String onChange) {

		Properties dataStore = mDataStore;

		if (dataStore != null) {

			// Properties extends Hashtable, so a null key or value throws NullPointerException
			// here.
			dataStore.put(key, onChange);

		}

	}
	
	/**
	 * Stores the location as "[timestamp,provider,latitude,longitude,altitude,speed,bearing,accuracy,elapsedRealtimeNanos,age]".
	 */
	public void addLocationData(String key, ModelLocationData location) {

		// The field order here must match the indexes read back in getLocationData, where the
		// provider is parsed with Integer.valueOf.
		String onChange = "[" + location.getTimestamp() + "," + location.getProvider() + "," +  location.getLatitude() + "," +  location.getLongitude() + "," +  location.getAltitude() + "," + location.getSpeed() + "," + location.getBearing() + "," + location.getAccuracy() + "," + location.getElapsedRealtimeNanos() + "," + location.getAge() + "]";
		
		add(key, onChange);
		
	}
	
	public String get(String property) {

		String value = null;

		Properties dataStore = mDataStore;

		if (dataStore != null) {

			value = dataStore.getProperty(property);

		}

		return value;

	}
	
	public ModelLocationData getLocationData(String property) {
		
		ModelLocationData value = null;
		
		String dataStoreValue = get(property);
		
		if (dataStoreValue != null && dataStoreValue.trim().length() > 0) {
			
			if (dataStoreValue.startsWith("[") && dataStoreValue.endsWith("]")) {
				
				dataStoreValue = dataStoreValue.substring(1, dataStoreValue.length() -1);
				
				// Example: "[1000,1,2.5,3.5,0.0,0.0,0.0,5.0,42,7]" loses its brackets and splits
				// into 10 parts, the only count that is parsed; any other count returns null.
				String[] dataStoreValueAttributes = dataStoreValue.split(",");
				
				if ((dataStoreValueAttributes != null ? dataStoreValueAttributes.length : 0) == 10) {
					
					value = new ModelLocationData();
					
					// A part that is not a number makes valueOf throw NumberFormatException out of
					// this method rather than return null.
					value.setTimestamp(Long.valueOf(dataStoreValueAttributes[0]));
					value.setProvider(Integer.valueOf(dataStoreValueAttributes[1]));
					value.setLatitude(Double.valueOf(dataStoreValueAttributes[2]));
					value.setLongitude(Double.valueOf(dataStoreValueAttributes[3]));
					value.setAltitude(Double.valueOf(dataStoreValueAttributes[4]));
					value.setSpeed(Double.valueOf(dataStoreValueAttributes[5]));
					value.setBearing(Double.valueOf(dataStoreValueAttributes[6]));
					value.setAccuracy(Double.valueOf(dataStoreValueAttributes[7]));
					value.setElapsedRealtimeNanos(Long.valueOf(dataStoreValueAttributes[8]));
					value.setAge(Long.valueOf(dataStoreValueAttributes[9]));
					
				}
				
			}
			
		}
		
		return value;

	}
	
	public void remove(String property) {

		Properties dataStore = mDataStore;

		if (dataStore != null) {

			dataStore.remove(property);

		}

	}
	
}
