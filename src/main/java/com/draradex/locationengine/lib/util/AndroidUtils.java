/*
 * Tells whether the device SDK level reported by the supplied engine properties is at least 26.
 */
package com.draradex.locationengine.lib.util;

import com.draradex.locationengine.lib.LocationEngineProperties;

public class AndroidUtils {
    private AndroidUtils() {}

    public static boolean isOreoOrAbove(
            LocationEngineProperties properties
    ) {
        // 26 is Android 8.0 (Oreo)
        return properties.getSdkInt() >= 26;
    }
}
