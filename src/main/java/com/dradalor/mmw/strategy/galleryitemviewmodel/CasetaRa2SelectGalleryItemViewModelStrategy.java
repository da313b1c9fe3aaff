/*
 * Turns areas and zones into gallery item view models for every project that ProductHelper.isHydra
 * rejects. getGalleryItemViewModels works from devices: it loads them, groups keypads and
 * occupancy sensors, and sorts them by area. getGalleryItemViewModelsFromZones prefers a zone's
 * device over the zone itself. Each method reads the timer overview LAG from SharedIOManager's
 * cached system when it needs one.
 */
package com.dradalor.mmw.strategy.galleryitemviewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.common.helper.AreaUIHelper;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.DeviceGroupHelper;
import com.dradalor.mmw.helper.GalleryItemViewModelHelper;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.unifiedbackend.countdowntimer.lag.CountdownTimerOverviewLAG;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CasetaRa2SelectGalleryItemViewModelStrategy implements IGalleryViewModelStrategy {

    @Override
    public List<GalleryItemViewModel> getGalleryItemViewModels(Context context, Area area) {
        final CountdownTimerOverviewLAG lag = SharedIOManager.Companion.getInstance().getCachedSystem().getTimerOverviewLAG();

        List<Device> devices;
        // A null href marks the orphan bucket, so the same method serves both real areas and the
        // unassigned-devices section.
        if (area.getHref() != null) {
            devices = Device.loadAllShownDevices(area.getHref()); // load all shown devices for the given area href
        } else {
            devices = Device.loadAllOrphanDevices(); // no area href, so load the orphan devices
        }

        // The application context is passed so the grouping helper does not hold the caller's
        // Context.
        List<IDevice> intermixedDevices = DeviceGroupHelper.makeDeviceListWithKeypadsAndOccupancyGroups(context.getApplicationContext(), devices);
        if (CommonUtils.isNullOrEmpty(intermixedDevices)) return null;

        Collections.sort(intermixedDevices, Device.getDeviceAreaComparator());
        return AreaUIHelper.getDeviceViewModels(intermixedDevices, false, lag);
    }

    @NonNull
    @Override
    public List<GalleryItemViewModel> getGalleryItemViewModelsFromZones(@NonNull List<Zone> zones) {
        List<GalleryItemViewModel> viewModels = new ArrayList<>(zones.size());

        if (!zones.isEmpty()) {
            for (Zone zone : zones) {
                Device device = zone.getDevice();

                if (device != null) {
                    viewModels.add(GalleryItemViewModelHelper.INSTANCE.getGalleryItemViewModel(device,
                            SharedIOManager.Companion.getInstance().getCachedSystem().getTimerOverviewLAG()));
                } else {
                    viewModels.add(GalleryItemViewModelHelper.INSTANCE.getGalleryItemViewModel(zone));
                }
            }
        }

        return viewModels;
    }

    @Nullable
    @Override
    public String getViewModelName(@NonNull Zone zone) {
        // The device name is preferred over the zone name; the result can still be null if the
        // fallback zone name is null.
        Device device = zone.getDevice();
        if (device != null) return device.getName();
        return zone.getName();
    }

}
