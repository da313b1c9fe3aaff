/*
 * Deletes cached devices that the fetch did not return, scoped to one control station, or to all
 * devices when the station is null. It also prunes the link nodes and button groups of each
 * fetched device. Example: with cached devices A, B and C and fetched A and C, the link nodes and
 * button groups of A and C are cleaned, then B is deleted.
 */
package com.dradalor.mmw.business.cachecleaner;

import androidx.annotation.Nullable;

import com.dradalor.mmw.datastore.dao.generated.ControlStation;
import com.dradalor.mmw.datastore.dao.generated.Device;

import java.util.List;

public class DeviceCacheCleaner extends ICacheCleaner<Device> {

    @Nullable
    private ControlStation mControlStation;

    public DeviceCacheCleaner(@Nullable ControlStation controlStation) {
        this.mControlStation = controlStation;
    }

    @Override
    public void clean(List<Device> fetchedDevices) {
        List<Device> devicesToDelete;
        if (mControlStation != null) {
            mControlStation.resetDevices();
            devicesToDelete = mControlStation.getDevices();
            mControlStation.resetDevices();
        } else {
            devicesToDelete = Device.loadAll();
        }

        if (null != fetchedDevices) {
            devicesToDelete.removeAll(fetchedDevices);

            // Clean link nodes and button groups
            for (Object device : fetchedDevices) {
                // Entries that are not Device, including null, are skipped. Each fetched device's
                // current lists serve as the keep-lists for its children.
                if (device instanceof Device) {
                    Device dv = (Device) device;
                    new LinkNodeCacheCleaner(dv).clean(dv.getLinkNodes());
                    new ButtonGroupCacheCleaner(dv).clean(dv.getButtonGroups());
                }
            }
        }

        for (Device device: devicesToDelete) {
            device.delete();
        }
    }
}
