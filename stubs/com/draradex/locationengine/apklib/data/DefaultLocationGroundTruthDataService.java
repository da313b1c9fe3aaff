/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.apklib.data;

import android.content.Context;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.data.LocationGroundTruthDataService;

import java.util.Map;

/**
 * Ground-truth fixes have no sensor on the phone: they come only through broadcastGroundTruthLocationData.
 */
public class DefaultLocationGroundTruthDataService extends LocationGroundTruthDataService<LocationEngineContext> {

    public DefaultLocationGroundTruthDataService(Context context) {
    }

    @Override
    protected void onStart(Map<String, Object> params) {
    }

    @Override
    protected void onStop(Map<String, Object> params) {
    }
}
