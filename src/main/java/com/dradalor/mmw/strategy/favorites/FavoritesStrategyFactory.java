/*
 * Chooses the favorites strategy for a project. Projects that ProductHelper.isHydra accepts get
 * the Hydra strategy. Caseta or RA2 Select projects share one strategy. Any other type throws
 * instead of falling back.
 */
package com.dradalor.mmw.strategy.favorites;

import androidx.annotation.NonNull;

import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.ProductHelper;

public final class FavoritesStrategyFactory {

    private FavoritesStrategyFactory() {
        // private constructor
    }

    /**
     * isHydra is tested first, so it wins over the other checks. A new strategy instance is
     * returned on every call.
     */
    public static IFavoritesStrategy getStrategy(@NonNull Project project) {
        if (ProductHelper.isHydra(project)) {
            return new HydraFavoritesStrategy();
        } else if (ProductHelper.isCaseta(project) || ProductHelper.isRA2Select(project)) {
            return new CasetaRa2SelectFavoritesStrategy();
        } else {
            // Unlike GalleryItemViewModelStrategyFactory, this factory has no default, so callers
            // must handle IllegalArgumentException for unknown project types.
            throw new IllegalArgumentException("Project type is unsupported");
        }
    }

}
