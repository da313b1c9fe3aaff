/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib;

/**
 * Takes the engine context it runs in.
 */
public interface LocationEngineContextAware<T extends LocationEngineContext> {
    void setLocationEngineContext(T locationEngineContext);
}
