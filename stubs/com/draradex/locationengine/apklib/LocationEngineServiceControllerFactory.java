/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.apklib;

import com.draradex.locationengine.lib.LocationEngine;
import com.draradex.locationengine.lib.LocationEngineModuleContext;

/**
 * Holds a configured module context and makes the service's controller over it.
 */
public abstract class LocationEngineServiceControllerFactory<T extends LocationEngineModuleContext, V extends LocationEngineServiceController<T, ?>> {
    final T mContext;

    protected LocationEngineServiceControllerFactory(T context) {
        mContext = context;
    }

    public T getLocationEngineModuleContext() {
        return mContext;
    }

    public V createLocationEngineServiceController(LocationEngineService locationEngineService, LocationEngine locationEngine) {
        return createLocationEngineServiceController(mContext, locationEngineService, locationEngine);
    }

    protected abstract V createLocationEngineServiceController(T context, LocationEngineService locationEngineService, LocationEngine locationEngine);
}
