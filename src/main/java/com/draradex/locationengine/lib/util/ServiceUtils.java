/*
 * Generic helpers that add or remove a listener in a caller-owned collection, matching by
 * reference identity (==) rather than equals, so only the identical instance counts as a
 * duplicate.
 */
package com.draradex.locationengine.lib.util;

import java.util.Collection;
import java.util.Iterator;

public class ServiceUtils {
    private ServiceUtils() {}

    /**
     * @return true if listener registered
     */
    public static <T> boolean registerListener(
            Collection<T> serviceListeners,
            T serviceListener
    ) {
        for (T serviceListener2 : serviceListeners) {
            if (serviceListener == serviceListener2) {
                return false;
            }
        }

        serviceListeners.add(serviceListener);

        return true;
    }

    /**
     * Removes only the first identical instance found, and returns false if none is present.
     */
    public static <T> boolean unregisterListener(
            Collection<T> serviceListeners,
            T serviceListener
    ) {
        Iterator<T> iterator = serviceListeners.iterator();

        while (iterator.hasNext()) {
            if (serviceListener == iterator.next()) {
                iterator.remove();

                return true;
            }
        }

        return false;
    }
}
