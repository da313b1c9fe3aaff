/*
 * Picks the area-lookup strategy per project: Hydra projects read areas from zones, and all others
 * read them from each zone's device.
 */
package com.dradalor.mmw.strategy.zonehelper;

import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.ProductHelper;

import io.reactivex.annotations.NonNull;

public class ZoneHelperStrategyFactory {

    @NonNull
    public static IZoneHelperStrategy getZoneHelperStrategy(Project currProject) {
        return ProductHelper.isHydra(currProject) ? new HydraZoneHelperStrategy() : new CasetaRa2SelectZoneHelperStrategy();
    }
}
