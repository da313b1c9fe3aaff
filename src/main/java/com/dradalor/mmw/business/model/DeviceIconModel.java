/*
 * Holds one icon together with the device type it was listed under; DeviceIconListHolder builds
 * one per requested position, and both values are fixed at construction.
 */
package com.dradalor.mmw.business.model;

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;

public class DeviceIconModel {

    private DomainObjectIcon iconEnum;

    private DeviceTypeEnum deviceType;

    public DeviceIconModel(DomainObjectIcon iconEnum, DeviceTypeEnum deviceType) {
        this.iconEnum = iconEnum;
        this.deviceType = deviceType;
    }

    public DeviceTypeEnum getDeviceType() {
        return deviceType;
    }

    public DomainObjectIcon getIconEnum() {
        return iconEnum;
    }
}
