/*
 * Builds gallery item view models for Hydra projects straight from an area's keypad control
 * stations and zones, without the device grouping the other strategy uses. Control station items
 * always come before zone items. Zone lists become one model per zone, and the zone name alone
 * serves as the display name.
 */
package com.dradalor.mmw.strategy.galleryitemviewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.ControlStation;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.GalleryItemViewModelHelper;

import java.util.ArrayList;
import java.util.List;

class HydraGalleryItemViewModelStrategy implements IGalleryViewModelStrategy {


    @Override
    public List<GalleryItemViewModel> getGalleryItemViewModels(@NonNull Context context, @NonNull Area area) {
        // reset is called immediately before each getter, so the list read belongs to this call;
        // keep each reset paired with its getter.
        area.resetControlStations();
        List<ControlStation> controlStationList = area.getKeypadControlStations();

        area.resetZones();
        List<Zone> zoneList = area.getZones();

        // The fixed order is stations first, then zones. For example, two stations and three zones
        // give five items, with stations at indices 0 and 1.
        return getControlStationAndZoneViewModels(controlStationList, zoneList, context);
    }

    @NonNull
    @Override
    public List<GalleryItemViewModel> getGalleryItemViewModelsFromZones(@NonNull List<Zone> zones) {
        List<GalleryItemViewModel> viewModels = new ArrayList<>(zones.size());

        for (Zone zone : zones) {
            viewModels.add(GalleryItemViewModelHelper.INSTANCE.getGalleryItemViewModel(zone));
        }

        return viewModels;
    }

    @Override
    public String getViewModelName(@NonNull Zone zone) {
        // Unlike the non-Hydra strategy, this never looks at the zone's device.
        return zone.getName();
    }

    @NonNull
    private static List<GalleryItemViewModel> getControlStationAndZoneViewModels(List<ControlStation> controlStationList,
                                                                                 List<Zone> zoneList, @NonNull Context context) {
        List<ControlStation> sortedControlStationList = new ArrayList<>();
        List<Zone> sortedZoneList = new ArrayList<>();

        if (controlStationList != null) {
            sortedControlStationList.addAll(controlStationList);
        }

        if (zoneList != null) {
            sortedZoneList.addAll(zoneList);
        }

        List<GalleryItemViewModel> items = new ArrayList<>();

        for (ControlStation controlStation : sortedControlStationList) {
            // Control station items use the static helper overload that needs a Context; zone
            // items below use the INSTANCE path.
            items.add(GalleryItemViewModelHelper.getGalleryItemViewModel(controlStation, context));
        }

        for (Zone zone : sortedZoneList) {
            items.add(GalleryItemViewModelHelper.INSTANCE.getGalleryItemViewModel(zone));
        }

        return items;
    }

}
