/*
 * Chooses an area-loading strategy from the project's product checks, building a new instance on
 * every call; any product type not handled here fails with an exception.
 */
package com.dradalor.mmw.strategy.Area;

import androidx.annotation.NonNull;

import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.ProductHelper;

public final class AreaStrategyFactory {
    private AreaStrategyFactory() {
    }

    public static IAreaStrategy getStrategy(@NonNull Project project) {
        // Hydra is tested first, so a project that matches both Hydra and a Caseta or RA2 Select
        // check gets the Hydra strategy.
        if (ProductHelper.isHydra(project)) {
            return new HydraAreaStrategy();
        } else if (ProductHelper.isCaseta(project) || ProductHelper.isRA2Select(project)) {
            return new CasetaRa2SelectAreaStrategy();
        } else {
            throw new IllegalArgumentException("Project type is unsupported");
        }
    }
}
