/*
 * Template for a startable component: start and stop, each with or without a parameter map,
 * forward straight to the abstract onStart and onStop, the no-argument forms passing null. destroy
 * runs stop before onDestroy, so onStop is seen first. The listener helpers delegate to
 * ServiceUtils on a collection the subclass supplies.
 */
package com.draradex.locationengine.lib;

import com.draradex.locationengine.lib.util.ServiceUtils;

import java.util.Collection;
import java.util.Map;

public abstract class LocationEngineServiceComponent implements Destroyable{
	
	@Override
	public void destroy() {
		
		stop();
		
		onDestroy();
		
	}

	protected abstract void onDestroy();
	
	protected abstract void onStart(Map<String, Object> params);

	protected abstract void onStop(Map<String, Object> params);

	protected <T> boolean registerListener(Collection<T> listeners, T listener) {

		return ServiceUtils.registerListener(listeners, listener);

	}
		
	/**
	 * start
	 */
	public void start(){
		
		start(null);
		
	}
	
	/**
	 * start
	 */
	public void start(Map<String, Object> params){
		
		onStart(params);
		
	}
	
	/**
	 * stop
	 */
	public void stop(){
		
		stop(null);
		
	}
	
	/**
	 * stop
	 */
	public void stop(Map<String, Object> params){
		
		onStop(params);
		
	}

	protected <T> boolean unregisterListener(Collection<T> listeners, T listener) {

		return ServiceUtils.unregisterListener(listeners, listener);

	}
		
}
