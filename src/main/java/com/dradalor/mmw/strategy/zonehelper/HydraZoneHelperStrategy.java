/*
 * Collects the area hrefs that Hydra zones point to directly but whose area is not loaded, reading
 * the zone itself rather than its device.
 */
package com.dradalor.mmw.strategy.zonehelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.datastore.dao.generated.Zone;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class HydraZoneHelperStrategy implements IZoneHelperStrategy {

    @Override
    @NonNull
    public Set<String> getUnavailableAreaHref(@Nullable List<Zone> zones) {
        final Set<String> unavailableAreaHref = new HashSet<>();
        // A null list returns the empty set at once; an empty list falls through the loop to the
        // same result.
        if (zones == null) {
            return unavailableAreaHref;
        }
        for (final Zone zone : zones) {
            // Only add the zone's area href when that area isn't available locally.
            zone.refresh();
            // Zones with no area href are skipped, and duplicate hrefs collapse in the set.
            if (zone.getAreaHref() != null && zone.getArea() == null) {
                unavailableAreaHref.add(zone.getAreaHref());
            }
        }

        return unavailableAreaHref;
    }
}
