/*
 * Collects the area hrefs that a zone's device points to but that have no loaded area; the factory
 * uses this strategy for projects that are not Hydra.
 */
package com.dradalor.mmw.strategy.zonehelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.sharedutils.CommonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class CasetaRa2SelectZoneHelperStrategy implements IZoneHelperStrategy {

    @Override
    @NonNull
    public Set<String> getUnavailableAreaHref(@Nullable List<Zone> zones) {
        // The HashSet merges zones whose devices share one missing area into a single href.
        final Set<String> unavailableAreaHref = new HashSet<>();
        // A null or empty list yields an empty set.
        if (!CommonUtils.isNullOrEmpty(zones)) {
            for (final Zone zone : zones) {
                // Each zone is refreshed before its device is read.
                zone.refresh();
                // Collect the device's area href when that area isn't available locally.
                final Device device = zone.getDevice();
                if (device != null && device.getAreaHref() != null && device.getArea() == null) {
                    unavailableAreaHref.add(device.getAreaHref());
                }
            }
        }

        return unavailableAreaHref;
    }
}
