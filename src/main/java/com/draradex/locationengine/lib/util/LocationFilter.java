/*
 * Decides whether a new location fix differs from the previous one and whether it should be let
 * through. The two equality checks treat a pair where both fixes are absent as equal and a pair
 * where only one is present as different. throttle relies on notEqual first, then applies time and
 * distance rules. The distance comes from MapUtils over WGS84 and is scaled by the combined
 * accuracy of both fixes.
 */
package com.draradex.locationengine.lib.util;

import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.maputils.MapUtils;

public class LocationFilter {
    private LocationFilter() {}

    /**
     * Returns true if only one location is present, or if provider, lat, lng or accuracy differ.
     */
    public static boolean notEqual(
            ModelLocationData locationData1,
            ModelLocationData locationData2
    ) {
        boolean notEqual = true;
        // The only case that can come out "equal" is both present or both absent. If exactly one
        // is null, notEqual stays true.
        boolean bothPresentOrBothAbsent = locationData1 != null && locationData2 != null
                || locationData1 == null && locationData2 == null;

        if (bothPresentOrBothAbsent) {
            if (locationData1 != null && locationData2 != null) {
                // Fields are compared with exact ==, so any tiny change in latitude, longitude or
                // accuracy counts as a difference.
                notEqual = !(locationData1.getProvider() == locationData2.getProvider()
                        && locationData1.getLatitude() == locationData2.getLatitude()
                        && locationData1.getLongitude() == locationData2.getLongitude()
                        && locationData1.getAccuracy() == locationData2.getAccuracy());
            } else {
                notEqual = false;
            }
        }

        return notEqual;
    }

    /**
     * Returns true if only one location is present, or if the lat lng is different. Only the lat
     * and lng are compared.
     */
    public static boolean notEqualLatLng(
            ModelLocationData locationData1,
            ModelLocationData locationData2
    ) {
        boolean notEqual = true;
        boolean bothPresentOrBothAbsent = locationData1 != null && locationData2 != null
                || locationData1 == null && locationData2 == null;

        if (bothPresentOrBothAbsent) {
            if (locationData1 != null && locationData2 != null) {
                notEqual = !(locationData1.getLatitude() == locationData2.getLatitude()
                        && locationData1.getLongitude() == locationData2.getLongitude());
            } else {
                notEqual = false;
            }
        }

        return notEqual;
    }

    /**
     * Returns true only for a changed fix with a later timestamp. It then flips back to false when
     * the fix came sooner than timeDiff and moved less than the given threshold of squared
     * distance over summed squared accuracy.
     */
    public static boolean throttle(
            ModelLocationData previous,
            ModelLocationData current,
            long timeDiff,
            double distanceSquaredAccuracyNormalized
    ) {
        boolean throttled = false;

        if (notEqual(previous, current)) {
            // Equal or older timestamps leave the result false.
            long elapsed = current.getTimestamp() - previous.getTimestamp();

            if (elapsed > 0) {
                throttled = true;

                if (elapsed < timeDiff) {
                    double distance = MapUtils.greatCircleDistanceInMetersUsingWGS84(
                        current.getLatitude(), current.getLongitude(),
                        previous.getLatitude(), previous.getLongitude()
                    );
                    double distanceSquared = distance * distance;
                    // Both accuracy radii are combined as a sum of squares. If both are zero, the
                    // raw squared distance is compared with the threshold instead.
                    double accuracySquared = current.getAccuracy() * current.getAccuracy()
                            + previous.getAccuracy() * previous.getAccuracy();
                    double distanceSquaredAccuracyNormalized2 = accuracySquared > 0
                            ? distanceSquared / accuracySquared : distanceSquared;

                    // For example, a distance of 30 m with accuracies 10 and 20 gives 900 / 500 =
                    // 1.8. With a threshold of 4, the fix is not throttled.
                    if (distanceSquaredAccuracyNormalized2 < distanceSquaredAccuracyNormalized) {
                        throttled = false;
                    }
                }
            }
        }

        return throttled;
    }
}
