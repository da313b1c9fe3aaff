/*
 * Wraps a Device in a DeviceViewModel holding the device itself and its name, and adds its zone's
 * facade when there is one.
 */
package com.dradalor.mmw.adapter.viewmodel.transformer;

import com.dradalor.mmw.adapter.viewmodel.DeviceViewModel;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.programming.protocol.common.CollectionTransformer;

public class DeviceViewModelTransformer extends CollectionTransformer<Device, DeviceViewModel> {

    @Override
    public DeviceViewModel transform(Device device) {
        final DeviceViewModel viewModel = new DeviceViewModel();
        viewModel.setDevice(device);
        viewModel.setName(device.getName());
        // Both the zone and its facade are checked, so a device with no zone, or a zone with no
        // facade, leaves the facade unset instead of failing.
        if (device.getZone() != null && device.getZone().getFacade() != null) {
            viewModel.setFacade(device.getZone().getFacade());
        }
        return viewModel;
    }
}
