/*
 * Read-only view of a device record: identity, type, area, zone, button groups and display
 * details. The device type and area may be null. The getters hand back generated DAO entities such
 * as Area, Zone and ButtonGroup directly.
 */
package com.dradalor.mmw.interfaces;

import androidx.annotation.Nullable;

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Zone;

import java.util.List;

public interface IDevice {

    String getHref();

    @Nullable
    DeviceTypeEnum getDeviceType();

    @Nullable
    Area getArea();

    List<ButtonGroup> getButtonGroups();

    Long getSerialNumber();

    String getName();

    String getIcon();

    Boolean getIsRepeater();

    Integer getOnButtonLevel();

    String getEngravingKit();

    Zone getZone();

    String getProjectHref();
}
