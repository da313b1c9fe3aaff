/*
 * Runs a service component's lifecycle on its own DurableHandler thread instead of the caller's.
 * setLocationEngineContext must come first: it creates the handler, and until then start, stop,
 * destroy and sendMessage do nothing. start resumes the pool and posts a start message, stop sets
 * mStopping and posts a stop message, and destroy resumes the pool and posts a destroy message;
 * the handler then runs onStart, onStop or the teardown and tells the status listeners true or
 * false. Unless stayAlive is set, a handled stop suspends the pool, so later messages are dropped
 * until the next start.
 */
package com.draradex.locationengine.lib.concurrent;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.LocationEngineContextAware;
import com.draradex.locationengine.lib.LocationEngineServiceComponent;
import com.draradex.logging.LogUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class DurableLocationEngineServiceComponent<T extends LocationEngineContext> extends LocationEngineServiceComponent implements LocationEngineContextAware<T>{
	
	/**
	 * Lifecycle codes sit just below Integer.MAX_VALUE, from 2147483644 to 2147483646, so subclass
	 * codes passed to sendMessage fall through to onMessage; a subclass code equal to one of these
	 * would be handled as that lifecycle step.
	 */
	final static int MESSAGES_ON_DESTROY = Integer.MAX_VALUE - 3;
	final static int MESSAGES_ON_START = Integer.MAX_VALUE - 1;
	final static int MESSAGES_ON_STOP = Integer.MAX_VALUE - 2;

	/**
	 * Each access locks on the queue itself, so adding, removing and broadcasting from different
	 * threads do not overlap.
	 */
	Queue<OnLocationEngineServiceComponentStatusListener> mLocationEngineServiceComponentStatusListeners;
	InternalHandler mHandler;
	String mTag;
	/**
	 * Fixed at construction; when true, start and destroy skip resume and a handled stop skips
	 * suspend.
	 */
	boolean mStayAlive;
	/**
	 * Set by stop and cleared by start and destroy, so that a stop handled after a later start or
	 * destroy was posted leaves the pool running for that message.
	 */
	volatile boolean mStopping;

	public DurableLocationEngineServiceComponent(String tag) {
		this(tag, false);
	}
		
	/**
	 * @param stayAlive if true, the handler thread pool is not suspended on stop
	 */
	public DurableLocationEngineServiceComponent(String tag, boolean stayAlive) {
		super();
		
		mLocationEngineServiceComponentStatusListeners = new ConcurrentLinkedQueue<OnLocationEngineServiceComponentStatusListener>();
		mTag = tag;
		mStayAlive = stayAlive;
		
	}
	
	public void addLocationEngineServiceComponentStatusListener(OnLocationEngineServiceComponentStatusListener locationEngineServiceComponentStatusListener) {
		
		Queue<OnLocationEngineServiceComponentStatusListener> locationEngineServiceComponentStatusListeners = mLocationEngineServiceComponentStatusListeners;
		
		if (locationEngineServiceComponentStatusListeners != null) {
			
			synchronized (locationEngineServiceComponentStatusListeners) {
				
				registerListener(locationEngineServiceComponentStatusListeners, locationEngineServiceComponentStatusListener);
				
			}
			
		}
		
	}
	
	void broadcastLocationEngineServiceComponentStatus(boolean on) {

		Queue<OnLocationEngineServiceComponentStatusListener> locationEngineServiceComponentStatusListeners = mLocationEngineServiceComponentStatusListeners;

		if (locationEngineServiceComponentStatusListeners != null) {

			synchronized (locationEngineServiceComponentStatusListeners) {

				for (Iterator<OnLocationEngineServiceComponentStatusListener> iterator = locationEngineServiceComponentStatusListeners.iterator(); iterator.hasNext();) {

					try {

						// One listener's exception is logged and the loop goes on, so later
						// listeners are still told.
						iterator.next().onLocationEngineServiceComponentStatus(on);

					} catch (Exception e) {

						e.printStackTrace();
						LogUtils.severe(mTag, e);

					}

				}

			}

		}

	}
	
	@Override
	public final void destroy() {
				
		// Overrides the base destroy, which stopped and destroyed in place; here the teardown,
		// onStop included, happens on the handler thread.
		DurableHandler handler = mHandler;

		if (handler != null) {
			
			// As in start, a pool suspended by a handled stop would drop the destroy message.
			if (mStayAlive == false) {
				
				mStopping = false;
				handler.resume();
				
			}
			
			handler.sendMessage(MESSAGES_ON_DESTROY, null);
			
		}

	}

	protected void onLocationEngineContext(T context) {
	}

	protected void onMessage(int what, Object obj){
	}

	public void removeLocationEngineServiceComponentStatusListener(OnLocationEngineServiceComponentStatusListener locationEngineServiceComponentStatusListener) {
		
		Queue<OnLocationEngineServiceComponentStatusListener> locationEngineServiceComponentStatusListeners = mLocationEngineServiceComponentStatusListeners;
		
		if (locationEngineServiceComponentStatusListeners != null) {
			
			synchronized (locationEngineServiceComponentStatusListeners) {
				
				unregisterListener(locationEngineServiceComponentStatusListeners, locationEngineServiceComponentStatusListener);
				
			}
			
		}
		
	}

	protected final void sendMessage(int what) {

		sendMessage(what, null);

	}

	/**
	 * Subclass messages reach onMessage on the handler thread; they are dropped before
	 * setLocationEngineContext, after the destroy message has run, or while the pool is suspended
	 * after a stop.
	 */
	protected final void sendMessage(int what, Object obj) {

		DurableHandler handler = mHandler;

		if (handler != null) {
			
			handler.sendMessage(what, obj);

		}

	}
	
	@Override
	public final void setLocationEngineContext(T context) {
		
		// Creating the handler builds its pool from the context's thread pool factory, under the
		// runtime class name plus ":handler", so this must run before any start, stop or destroy.
		mHandler = new InternalHandler(this, context);
		
		onLocationEngineContext(context);
		
	}

	@Override
	public final void start() {
	
		start(null);
		
	}
	
	@Override
	public final void start(Map<String, Object> params) {
		
		DurableHandler handler = mHandler;

		if (handler != null) {
			
			if (mStayAlive == false) {
				
				mStopping = false;
				// Resume comes before the send because a suspended pool drops submitted messages
				// and the start would be lost.
				handler.resume();
				
			}
			
			handler.sendMessage(MESSAGES_ON_START, params);
			
		}
		
	}

	@Override
	public final void stop() {
		
		stop(null);

	}
	
	@Override
	public final void stop(Map<String, Object> params) {
	
		DurableHandler handler = mHandler;

		if (handler != null) {
			
			// Set before posting, so the flag is already visible when the handler thread reads it.
			mStopping = true;
			handler.sendMessage(MESSAGES_ON_STOP, params);
			
		}
		
	}
	
	static class InternalHandler extends DurableHandler {

		DurableLocationEngineServiceComponent mServiceComponent;

		InternalHandler(DurableLocationEngineServiceComponent serviceComponent, LocationEngineContext context) {
			super(context, serviceComponent.getClass().getName() + ":handler");

			mServiceComponent = serviceComponent;

		}

		@Override
		protected void handleMessage(int what, Object obj) {

			DurableLocationEngineServiceComponent serviceComponent = mServiceComponent;

			if (serviceComponent != null) {

				switch (what) {
				
				case MESSAGES_ON_DESTROY:{
					
					// onStop runs with null params whether or not the component was already
					// stopped, so onStop has to tolerate a second call.
					serviceComponent.onStop(null);
					serviceComponent.broadcastLocationEngineServiceComponentStatus(false);
					
					serviceComponent.mTag = null;
						
					if (serviceComponent.mHandler != null) {

						// Destroying the handler destroys its pool and runner service from inside
						// this message's own run; its onDestroy then clears mServiceComponent.
						serviceComponent.mHandler.destroy();
						serviceComponent.mHandler = null;

					}
					
					if (serviceComponent.mLocationEngineServiceComponentStatusListeners != null) {
						
						serviceComponent.mLocationEngineServiceComponentStatusListeners.clear();
						serviceComponent.mLocationEngineServiceComponentStatusListeners = null;
						
					}
					
					// onDestroy comes last, after listeners are cleared and mHandler is null, so a
					// sendMessage from it does nothing.
					serviceComponent.onDestroy();
					
					break;
				}
				
				case MESSAGES_ON_STOP: {

					DurableHandler handler = serviceComponent.mHandler;

					if (handler != null) {

						@SuppressWarnings("unchecked")
						Map<String, Object> params = Map.class.cast(obj);

						serviceComponent.onStop(params);
						serviceComponent.broadcastLocationEngineServiceComponentStatus(false);

						// Suspending cancels runnables still pending behind this message, after
						// onStop and the broadcast have run, unless a start or destroy came after it.
						if (serviceComponent.mStayAlive == false && serviceComponent.mStopping) {
							
							handler.suspend();
							
						}

					}

					break;
				}
					
				case MESSAGES_ON_START:{

					@SuppressWarnings("unchecked")
					Map<String, Object> params = Map.class.cast(obj);

					serviceComponent.onStart(params);
					serviceComponent.broadcastLocationEngineServiceComponentStatus(true);

					break;
				}
				
				default:{
					
					serviceComponent.onMessage(what, obj);
				
					break;
				}

				}

			}

		}

		@Override
		protected final void onDestroy() {

			// With this null, any message that still runs finds no component and does nothing.
			mServiceComponent = null;

		}
			
	}
	
	/**
	 * Notified when a service component is started or stopped.
	 */
	public interface OnLocationEngineServiceComponentStatusListener {

		/**
		 * onLocationEngineServiceComponentStatus
		 * 
		 * @param on true when started, false when stopped
		 */
		void onLocationEngineServiceComponentStatus(boolean on);

	}

}
