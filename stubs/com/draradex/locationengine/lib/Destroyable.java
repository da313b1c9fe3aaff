/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib;

/**
 * Something that lets go of what it holds when it is no longer used.
 */
public interface Destroyable {
    void destroy();
}
