/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.apklib;

import android.content.Context;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.LocationEngineSimpleDataStore;

/**
 * The engine's key-value store on Android.
 */
public class DefaultLocationEngineSimpleDataStore extends LocationEngineSimpleDataStore<LocationEngineContext> {

    public DefaultLocationEngineSimpleDataStore(Context context) {
    }
}
