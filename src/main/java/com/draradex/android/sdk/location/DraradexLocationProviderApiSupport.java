/*
 * Manages the connection to the in-process location engine service. The constructor authenticates,
 * starts the service and binds to it. submit either dispatches a request at once or queues it in
 * mHolders until InternalServiceConnection delivers the binder, and setLocationEngineService then
 * drains that queue in order. dispatch routes each request to the subclass's invoke and turns a
 * 500 status into an exception. A shutdown request unbinds, stops the service, clears shared state
 * and marks the instance destroyed, after which submit refuses further requests.
 */
package com.draradex.android.sdk.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.draradex.android.sdk.DraradexSdkRuntimeException;
import com.draradex.android.sdk.authapk.AuthData;
import com.draradex.android.sdk.authapk.IAppAuthenticator;
import com.draradex.locationengine.apklib.LocalLocationEngineServiceBinder;
import com.draradex.locationengine.apklib.LocationEngineService;
import com.draradex.locationengine.apklib.model.Client;
import com.draradex.locationengine.apklib.model.Status;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DraradexLocationProviderApiSupport {
	/**
	 * Kept apart from the request codes used by the subclass so dispatch can recognise shutdown.
	 */
	static final int API_TYPE_SHUTDOWN_LOCATION_ENGINE_SERVICE = Integer.MAX_VALUE - 1;
	static final String TAG = DraradexLocationProviderApiSupport.class.getName();
	/**
	 * 0 while the instance is live, 1 once shutdown has finished; getInstance and submit both read
	 * it.
	 */
	final AtomicInteger mDestroyed = new AtomicInteger(0);
	IAppAuthenticator mAppAuthenticator;
	Context mContext;
	/**
	 * Read once at construction; without the INTERNET permission, authenticate skips the validity
	 * check and returns true.
	 */
	boolean mInternetPermission;
	ConnectivityManager mConnectivityManager;
    InternalServiceConnection mServiceConnection;
	/**
	 * Requests waiting for the service binding, kept in submission order; set to null at shutdown.
	 */
	Queue<InternalHolder> mHolders = new ConcurrentLinkedQueue<DraradexLocationProviderApiSupport.InternalHolder>();
    LocationEngineService mLocationEngineService;

	DraradexLocationProviderApiSupport(Context context, IAppAuthenticator appAuthenticator, AuthData authData) {
        try {
            // Keeping the application context means the instance does not hold on to the caller's
            // activity or service.
            mContext = context.getApplicationContext();

            mAppAuthenticator = appAuthenticator;
            if (!appAuthenticator.init(authData)) {
                throw new DraradexSdkRuntimeException(401, "Authentication error: invalid clientId and/or apiKey");
            }

            mInternetPermission = mContext.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED ? true : false;

            mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            // From API level 26, a service started from the background must use
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= 26) {
                mContext.startForegroundService(new Intent(mContext, LocationEngineService.class));
            } else {
                mContext.startService(new Intent(mContext, LocationEngineService.class));
            }

            bind();
        } catch (Exception e) {
            // Any failure, including the 401 above, is passed to
            // throwDraradexSdkRuntimeException.
            DraradexSdkRuntimeException.throwDraradexSdkRuntimeException(e);
        }
	}

	final boolean authenticate() {
		ConnectivityManager cm = mConnectivityManager;
		IAppAuthenticator authenticator = mAppAuthenticator;
		// Both fields are nulled at shutdown, so authentication then fails and submit drops the
		// request.
		if (cm == null || authenticator == null) {
			return false;
		}

		if (mInternetPermission) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// The argument is true only when an active network is connected or connecting; with no
			// active network it is false.
			if (!authenticator.isValid(networkInfo != null && networkInfo.isConnectedOrConnecting())) {
				Log.e(TAG, "Authentication error: invalid clientId and/or apiKey");
				return false;
			}
		}

		return true;
	}

	final void bind() {
		Context context = mContext;
		// Skips binding after shutdown or when the service is already set; the same connection
		// object is reused across rebinds.
		if (context == null || mLocationEngineService != null) {
			return;
		}

        if(mServiceConnection == null) {
            mServiceConnection = new InternalServiceConnection(this);
        }
		Intent intent = new Intent(context, LocationEngineService.class);
		context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

    final void dispatch(LocationEngineService service, Client data, int apiType) {
        if (apiType == API_TYPE_SHUTDOWN_LOCATION_ENGINE_SERVICE) {
            shutdownLocationEngineService(service);
        } else {
            Status status = invoke(service, data, apiType);
            if (status != null) {
                int code = status.getCode();
                // Only code 500 raises an exception; every other code, and a null status, is
                // ignored.
                switch (code) {
                case 500:
                    throw new DraradexSdkRuntimeException(code, status.getMessage());
                default: {}
                }
            }
        }
    }

    abstract Status invoke(LocationEngineService service, Client data, int apiType);

	protected void onDestroy() {
	}

    /**
     * Synchronized, and it holds the queue lock while draining, so submit cannot add a request
     * between the drain and the moment the service is published; queued requests run in the order
     * they were added.
     */
    final synchronized void setLocationEngineService(LocationEngineService locationEngineService) {
        Queue<InternalHolder> holders = mHolders;
        if (holders == null) {
            return;
        }
        try {
            // A null argument, which comes from onServiceDisconnected, skips the drain and clears
            // the service, so later requests queue and call bind again.
            if (locationEngineService != null) {
                synchronized(holders) {
                    Iterator<InternalHolder> iterator = holders.iterator();
                    InternalHolder holder = null;
                    while (iterator.hasNext()) {
                        holder = iterator.next();
                        // If a dispatch throws, the loop stops with the failing request still
                        // queued, and the exception goes to throwDraradexSdkRuntimeException.
                        dispatch(locationEngineService, holder.data, holder.apiType);
                        iterator.remove();
                    }
                    mLocationEngineService = locationEngineService;
                }
            }
            mLocationEngineService = locationEngineService;
        } catch (Exception e) {
            DraradexSdkRuntimeException.throwDraradexSdkRuntimeException(e);
        }
    }

	final void shutdownLocationEngineService(LocationEngineService service) {
		Context context = mContext;
		InternalServiceConnection internalServiceConnection = mServiceConnection;
		if (context == null || internalServiceConnection == null) {
			return;
		}

        // After the service is unbound and stopped, the fields are nulled, so later calls hit the
        // null checks and return early.
        context.unbindService(internalServiceConnection);
		service.shutdown();

		mContext = null;
		mAppAuthenticator = null;
		mConnectivityManager = null;
		internalServiceConnection.mApi = null;
		mServiceConnection = null;
        mLocationEngineService = null;

		// Queued data is dropped, not dispatched, and the null queue makes later
		// setLocationEngineService calls return at once.
		Queue<InternalHolder> holders = mHolders;
		if (holders != null) {
			synchronized(holders) {
				Iterator<InternalHolder> it = holders.iterator();
				InternalHolder internalHolder = null;
				while (it.hasNext()) {
					internalHolder = it.next();
					internalHolder.data = null;
					it.remove();
				}
			}
			mHolders = null;
		}

		onDestroy();

		// Set last, so the subclass cleanup has already run before getInstance will build a
		// replacement.
		mDestroyed.set(1);
	}

	final void submit(int apiType, boolean checkAuth) {
	    submit(null, apiType, checkAuth);
	}

	/**
	 * Example: addGeofence called before binding finds no service, so its request is queued and
	 * bind is called; when the connection arrives, setLocationEngineService dispatches it.
	 */
	final void submit(Client data, int apiType, boolean checkAuth) {
		if (mDestroyed.get() == 1) {
			throw new DraradexSdkRuntimeException(500, "instance destroyed");
		}

        Queue<InternalHolder> holders = mHolders;
        if (holders == null) {
            return;
        }

        try {
            if (checkAuth && !authenticate()) {
                return;
            }

            LocationEngineService locationEngineService = mLocationEngineService;
            if (locationEngineService != null) {
                dispatch(locationEngineService, data, apiType);
            } else {
                // Queue the request until the service is bound, skipping duplicates
                synchronized(holders) {
                    // Read again under the lock, because the service may have been published since
                    // the first read.
                    locationEngineService = mLocationEngineService;
                    if (locationEngineService != null) {
                        dispatch(locationEngineService, data, apiType);
                        return;
                    }
                    Iterator<InternalHolder> iterator = holders.iterator();
                    InternalHolder holder = null;
                    while (iterator.hasNext()) {
                        holder = iterator.next();
                        // A request with null data, such as shutdown, counts as a duplicate of any
                        // queued request of the same type, so it is queued only once; for other
                        // requests, Client.equals decides.
                        if (apiType == holder.apiType && (data == null || data.equals(holder.data))) {
                            return;
                        }
                    }
                    holders.add(new InternalHolder(data, apiType));
                }
                // Called for every newly queued request; bind itself returns early once the
                // service is set.
                bind();
            }
        } catch (Exception e) {
            DraradexSdkRuntimeException.throwDraradexSdkRuntimeException(e);
        }
	}

	static class InternalServiceConnection implements ServiceConnection {
		DraradexLocationProviderApiSupport mApi;

		InternalServiceConnection(DraradexLocationProviderApiSupport api) {
			mApi = api;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			DraradexLocationProviderApiSupport api = mApi;
			// Only the first connection is taken; a callback that arrives while a service is
			// already set is ignored.
			if (api != null && api.mLocationEngineService == null) {
                // The binder must come from the same process, because the service object is then
                // used directly.
                if (!(service instanceof LocalLocationEngineServiceBinder)) {
                    throw new DraradexSdkRuntimeException(500, "Cannot bind to remote process");
                }
                api.setLocationEngineService(((LocalLocationEngineServiceBinder) service).getService());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
            DraradexLocationProviderApiSupport api = mApi;
            if (api != null) {
                api.setLocationEngineService(null);
            }
        }
	}

	/**
	 * One pending request and its type; data is null for shutdown.
	 */
	static class InternalHolder {
		Client data;
		int apiType;

		InternalHolder(Client data, int apiType) {
			this.data = data;
			this.apiType = apiType;
		}
	}
}
