/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.apklib;

import android.os.Binder;

/**
 * The binder that LocationEngineService hands to clients in its own process: it gives the service itself.
 */
public class LocalLocationEngineServiceBinder extends Binder {
    final LocationEngineService mService;

    public LocalLocationEngineServiceBinder(LocationEngineService service) {
        mService = service;
    }

    public LocationEngineService getService() {
        return mService;
    }
}
