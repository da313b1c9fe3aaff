/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.concurrent;

import com.draradex.locationengine.lib.model.ModelLocationData;

/**
 * A command that asks for a network location when run, and gets the fix that comes back.
 */
public interface NetworkLocationRunnable extends Runnable {
    void runOnNetworkLocationData(ModelLocationData locationData);
}
