/*
 * Keeps an in-memory registry of clients grouped by type, mirrored in the service's database, and
 * ties the running of one location engine module to whether that registry holds any clients.
 * Stored clients are loaded when the module context is set. Clients are then added, saved, updated
 * or removed through methods that write to the database first and the in-memory map second. When
 * the map goes from empty to non-empty, start() is called, and onStart registers this controller
 * as a location listener and asks the engine for the module. When the last client is removed,
 * stop() is called, and onStop releases the module. Subclasses plug in through the empty hook
 * methods.
 */
package com.draradex.locationengine.apklib;

import com.draradex.locationengine.apklib.model.Client;
import com.draradex.locationengine.apklib.model.ClientKey;
import com.draradex.locationengine.lib.LocationEngine;
import com.draradex.locationengine.lib.LocationEngineModule;
import com.draradex.locationengine.lib.LocationEngineModuleContext;
import com.draradex.locationengine.lib.concurrent.DurableLocationEngineServiceComponent;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.locationengine.lib.statemachine.StateMachine;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LocationEngineServiceController<T extends LocationEngineModuleContext, V extends LocationEngineModule<T, ? extends StateMachine<T>>> extends DurableLocationEngineServiceComponent<T> implements LocationEngine.OnLocationDataUpdateListener
{
	/**
	 * Two-level map from client type to that type's clients by key; the outer map is concurrent
	 * but each inner map is a plain HashMap. onDestroy sets it to null, so every reader copies it
	 * to a local and checks for null first.
	 */
	Map<String, Map<ClientKey, Client>> mTypeMap = new ConcurrentHashMap<String, Map<ClientKey, Client>>( );

	V mLocationEngineModule;
	LocationEngineService mLocationEngineService;
	LocationEngine mLocationEngine;
	/**
	 * Client types whose stored clients are loaded in onLocationEngineContext.
	 */
	String[] mTypes;

	public LocationEngineServiceController( String locationEngineServiceComponentName, T locationEngineModuleContext, V locationEngineModule, LocationEngineService locationEngineService, LocationEngine locationEngine, String[] types )
	{
		super( locationEngineServiceComponentName, true );

		mLocationEngineModule = locationEngineModule;
		mLocationEngineService = locationEngineService;
		mLocationEngine = locationEngine;
		mTypes = types;

		// onLocationEngineContext reads mLocationEngineService, mTypes and mTypeMap, so those are
		// assigned before the context is set.
		setLocationEngineContext( locationEngineModuleContext );
	}

	/**
	 * Persists the client, then records it in memory; does nothing once the service reference is
	 * cleared or when no database instance is returned.
	 */
	protected void addClient( Client client )
	{
		LocationEngineService locationEngineService = mLocationEngineService;
		LocationEngineDatabase locationEngineDatabase = locationEngineService != null ? LocationEngineDatabase.getInstance( locationEngineService ) : null;

		if ( locationEngineService != null && locationEngineDatabase != null )
		{
			locationEngineDatabase.addClient( client );
			putClient( client );
		}
	}

	/**
	 * Looks up the key's type first, then the key itself; returns null when that type has no
	 * clients or after onDestroy.
	 */
	protected Client getClient( ClientKey clientKey )
	{
		Map<String, Map<ClientKey, Client>> typeMap = mTypeMap;
		if ( typeMap != null )
		{
			Map<ClientKey, Client> clientMap = typeMap.get( clientKey.getType( ) );
			if ( clientMap != null )
			{
				return clientMap.get( clientKey );
			}
		}

		return null;
	}

	/**
	 * Returns the inner map held in mTypeMap, not a copy, or null when the type has no clients or
	 * after onDestroy.
	 */
	protected Map<ClientKey, Client> getClients( String type )
	{
		Map<String, Map<ClientKey, Client>> typeMap = mTypeMap;
		if ( typeMap != null )
		{
			return typeMap.get( type );
		}

		return null;
	}

	public LocationEngine getLocationEngine( )
	{
		return mLocationEngine;
	}

	public V getLocationEngineModule( )
	{
		return mLocationEngineModule;
	}

	/**
	 * Reads the context from the module rather than keeping its own; returns null after onDestroy.
	 */
	public T getLocationEngineModuleContext( )
	{
		T locationEngineModuleContext = null;

		V locationEngineModule = mLocationEngineModule;
		if ( locationEngineModule != null )
		{
			locationEngineModuleContext = locationEngineModule.getLocationEngineModuleContext( );
		}

		return locationEngineModuleContext;
	}

	public LocationEngineService getLocationEngineService( )
	{
		return mLocationEngineService;
	}

	/**
	 * Clears the references, then, while holding the outer map's lock, empties each inner map and
	 * removes it. It then nulls the map, so later client calls do nothing, and finally runs the
	 * subclass hook. It is final, so subclass cleanup belongs in
	 * onDestroyLocationEngineServiceController.
	 */
	@Override
	protected final void onDestroy( )
	{
		mLocationEngineModule = null;
		mLocationEngineService = null;
		mLocationEngine = null;
		mTypes = null;

		Map<String, Map<ClientKey, Client>> typeMap = mTypeMap;
		if ( typeMap != null )
		{
			Collection<Map<ClientKey, Client>> valueMaps = typeMap.values( );
			synchronized ( typeMap )
			{
				Iterator<Map<ClientKey, Client>> i = valueMaps.iterator( );
				while ( i.hasNext( ) )
				{
					i.next( ).clear( );
					i.remove( );
				}
			}

			mTypeMap = null;
		}

		onDestroyLocationEngineServiceController( );
	}

	protected void onDestroyLocationEngineServiceController( )
	{
	}

	/**
	 * Forwards to the one-argument hook only when the listener passed in is this controller;
	 * updates for other listeners are ignored.
	 */
	@Override
	public void onLocationDataUpdate( LocationEngine.OnLocationDataUpdateListener onLocationDataUpdateListener, ModelLocationData modelLocationData )
	{
		if ( this == onLocationDataUpdateListener )
		{
			onLocationDataUpdate( modelLocationData );
		}
	}

	protected void onLocationDataUpdate( ModelLocationData modelLocationData )
	{
	}

	/**
	 * Loads the stored clients of this controller's types and starts the
	 * controller if any were found.
	 */
	@Override
	protected final void onLocationEngineContext( T locationEngineContext )
	{
		LocationEngineService locationEngineService = mLocationEngineService;
		LocationEngineDatabase locationEngineDatabase = locationEngineService != null ? LocationEngineDatabase.getInstance( locationEngineService ) : null;
		String[] types = mTypes;
		Map<String, Map<ClientKey, Client>> typeMap = mTypeMap;

		if ( locationEngineService != null )
		{
			if ( locationEngineDatabase != null )
			{
				if ( types != null && typeMap != null )
				{
					// Fetches stored clients of all the controller's types in one call, then
					// regroups them by each client's own type. start() runs only when at least one
					// client was found; otherwise the controller stays idle until putClient adds
					// one.
					Map<ClientKey, Client> clientMap = locationEngineDatabase.getClients( types );
					if ( clientMap != null && clientMap.size( ) > 0 )
					{
						Client client;
						ClientKey clientKey;
						Map<ClientKey, Client> clientKeyMap;

						for ( Iterator<ClientKey> i = clientMap.keySet( ).iterator( ); i.hasNext( ); )
						{
							clientKey = i.next( );
							client = clientMap.get( clientKey );
							String type = client.getType( );

							clientKeyMap = typeMap.get( type );
							if ( clientKeyMap == null )
							{
								clientKeyMap = new HashMap<ClientKey, Client>( );
								typeMap.put( type, clientKeyMap );
							}

							clientKeyMap.put( clientKey, client );
						}

						start( );
					}
				}
			}
		}
	}

	/**
	 * Registers this controller as a listener and starts the module only when the module is not
	 * already started and at least one client is registered; argMap is not read.
	 */
	@Override
	protected void onStart( Map<String, Object> argMap )
	{
		V locationEngineModule = mLocationEngineModule;
		Map<String, Map<ClientKey, Client>> typeMap = mTypeMap;
		LocationEngine locationEngine = mLocationEngine;

		if ( locationEngineModule != null && typeMap != null && locationEngine != null )
		{
			if ( !locationEngineModule.isStarted( ) && typeMap.size( ) > 0 )
			{
				locationEngine.addLocationDataUpdateListener( this );
				startLocationEngineModule( locationEngine, locationEngineModule );
			}
		}
	}

	protected void onStartLocationEngineModule( V locationEngineModule )
	{
	}

	/**
	 * Releases the module only when it is started and either no clients remain or argMap holds
	 * "shutdown" = "1". For example, with 3 clients and {"shutdown":"1"} the module is released,
	 * but with 3 clients and a null argMap it keeps running.
	 */
	@Override
	protected void onStop( Map<String, Object> argMap )
	{
		V locationEngineModule = mLocationEngineModule;
		Map<String, Map<ClientKey, Client>> typeMap = mTypeMap;
		LocationEngine locationEngine = mLocationEngine;

		if ( locationEngineModule != null && typeMap != null && locationEngine != null )
		{
			// A null argMap counts as "0", and a missing key yields null, which never equals "1".
			String shutdown = argMap != null ? ( String )argMap.get( "shutdown" ) : "0";

			if ( locationEngineModule.isStarted( ) )
			{
				if ( typeMap.size( ) == 0 || "1".equals( shutdown ) )
				{
					locationEngine.removeLocationDataUpdateListener( this );
					stopLocationEngineModule( locationEngine, locationEngineModule );
				}
			}
		}
	}

	protected void onStopLocationEngineModule( V locationEngineModule )
	{
	}

	/**
	 * Updates memory only. start() is called only when the outer map was empty before this put, so
	 * the first client starts the controller and later ones do not; a client with an existing key
	 * overwrites the old entry.
	 */
	void putClient( Client client )
	{
		Map<String, Map<ClientKey, Client>> typeMap = mTypeMap;
		if ( typeMap != null )
		{
			boolean initialState = typeMap.isEmpty( );
			String clientType = client.getType( );

			Map<ClientKey, Client> clientMap = typeMap.get( clientType );
			if ( clientMap == null )
			{
				clientMap = new HashMap<ClientKey, Client>( );
				typeMap.put( clientType, clientMap );
			}
			clientMap.put( client.getKey( ), client );

			if ( initialState )
			{
				start( );
			}
		}
	}

	/**
	 * Deletes from the database even when the key is not held in memory. A type's entry is dropped
	 * when its last client goes, and stop() follows once no types remain; if the key's type has no
	 * map, the emptiness check is skipped.
	 */
	protected void removeClient( ClientKey clientKey )
	{
		LocationEngineService locationEngineService = mLocationEngineService;
		LocationEngineDatabase locationEngineDatabase = locationEngineService != null ? LocationEngineDatabase.getInstance( locationEngineService ) : null;
		Map<String, Map<ClientKey, Client>> typeMap = mTypeMap;

		if ( locationEngineService != null && locationEngineDatabase != null && typeMap != null )
		{
			locationEngineDatabase.removeClient( clientKey );

			String clientType = clientKey.getType( );
			Map<ClientKey, Client> clientMap = typeMap.get( clientType );
			if ( clientMap != null )
			{
				if ( clientMap.remove( clientKey ) != null )
				{
					if ( clientMap.isEmpty( ) )
					{
						typeMap.remove( clientType );
					}
				}

				if ( typeMap.isEmpty( ) )
				{
					stop( );
				}
			}
		}
	}

	protected void saveClient( Client client )
	{
		LocationEngineService locationEngineService = mLocationEngineService;
		LocationEngineDatabase locationEngineDatabase = locationEngineService != null ? LocationEngineDatabase.getInstance( locationEngineService ) : null;

		if ( locationEngineService != null && locationEngineDatabase != null )
		{
			locationEngineDatabase.saveClient( client );
			putClient( client );
		}
	}

	/**
	 * The subclass hook runs before the engine is asked for the module.
	 */
	protected void startLocationEngineModule( LocationEngine locationEngine, V locationEngineModule )
	{
		onStartLocationEngineModule( locationEngineModule );
		locationEngine.requestLocationEngineModule( locationEngineModule );
	}

	/**
	 * The reverse of start: the module is removed from the engine before the subclass hook runs.
	 */
	protected void stopLocationEngineModule( LocationEngine locationEngine, V locationEngineModule )
	{
		locationEngine.removeLocationEngineModule( locationEngineModule );
		onStopLocationEngineModule( locationEngineModule );
	}

	/**
	 * Differs from saveClient only in the database call; both then put the client in memory, which
	 * overwrites the entry with the same key.
	 */
	protected void updateClient( Client client )
	{
		LocationEngineService locationEngineService = mLocationEngineService;
		LocationEngineDatabase locationEngineDatabase = locationEngineService != null ? LocationEngineDatabase.getInstance( locationEngineService ) : null;

		if ( locationEngineService != null && locationEngineDatabase != null )
		{
			locationEngineDatabase.updateClient( client );
			putClient( client );
		}
	}
}
