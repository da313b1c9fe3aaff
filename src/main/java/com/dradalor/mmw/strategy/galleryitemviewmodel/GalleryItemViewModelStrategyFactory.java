/*
 * Picks the gallery view-model strategy. Hydra projects get the Hydra strategy, and every other
 * project falls back to the non-Hydra one, so this factory never throws.
 */
package com.dradalor.mmw.strategy.galleryitemviewmodel;

import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.ProductHelper;

public class GalleryItemViewModelStrategyFactory {

    /**
     * Returns a new, stateless instance on every call.
     */
    public static IGalleryViewModelStrategy getGalleryViewModelStrategy(Project project) {
        if (ProductHelper.isHydra(project)) {
            return new HydraGalleryItemViewModelStrategy();
        } else {
            return new CasetaRa2SelectGalleryItemViewModelStrategy();
        }
    }

}
