/*
 * Gives the home status gallery items for all shade zones and for lights that are currently on.
 * Each method loads its zones, sorts them with the zone comparator, then converts them through the
 * gallery strategy chosen for the loaded project.
 */
package com.dradalor.mmw.common.helper;

import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.strategy.galleryitemviewmodel.GalleryItemViewModelStrategyFactory;

import java.util.Collections;
import java.util.List;

public class HomeStatusHelper {
    private static final String LOGGER_TAG = "HomeStatusHelper";

    private HomeStatusHelper() {
    }

    public static List<GalleryItemViewModel> getAllShades() {
        List<Zone> shadesList = Zone.loadAllShades(null);
        // Sorts the loaded list in place, so the gallery items come out in zone comparator order.
        Collections.sort(shadesList, ZoneHelper.getZoneComparator());

        return GalleryItemViewModelStrategyFactory.getGalleryViewModelStrategy(Project.load())
                .getGalleryItemViewModelsFromZones(shadesList);
    }

    public static List<GalleryItemViewModel> getOnLights() {
        List<Zone> lightsList = Zone.loadOnLights();
        Collections.sort(lightsList, ZoneHelper.getZoneComparator());

        return GalleryItemViewModelStrategyFactory.getGalleryViewModelStrategy(Project.load())
                .getGalleryItemViewModelsFromZones(lightsList);
    }
}
