/*
 * Presents a non-empty list of devices as a single IDevice. The group supplies only its own name
 * and, when given, its own href. Every other property is read from the first device in the list,
 * which the constructor requires to exist.
 */
package com.dradalor.mmw.datastore.dao.model;

import androidx.annotation.Nullable;

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.sharedutils.CommonUtils;

import java.util.Collections;
import java.util.List;

/**
 * This shim class combines multiple IDevices into one. Apart from the name and href, the
 * details are taken from the first device of the group.
 */
public class DeviceGroup implements IDevice
{
    /**
     * Optional href of the group; when null the href of the first device is used.
     */
    private final String      mGroupDOHref;
    /**
     * Kept by reference rather than copied, so changes to the caller's list show through. Index 0
     * is the source of every delegated property.
     */
    private final List<IDevice> mUnderlyingDevices;
    private final String        mGroupName;

    /**
     * Without a group href, getHref falls back to the first device's href.
     */
    public DeviceGroup(String groupName, List<IDevice> groupedDevices)
    {
        this(null, groupName, groupedDevices);
    }

    public DeviceGroup(@Nullable String groupDOHref, String groupName, List<IDevice> groupedDevices)
    {
        // A null or empty list is rejected with a RuntimeException. This is what lets the
        // delegating getters read index 0 without a size check.
        if (CommonUtils.isNullOrEmpty(groupedDevices))
        {
            throw new RuntimeException("You created a DeviceGroup with no devices!");
        }
        mUnderlyingDevices = groupedDevices;
        mGroupName = groupName;
        mGroupDOHref = groupDOHref;
    }

    @Nullable
    @Override
    public Area getArea()
    {
        return mUnderlyingDevices.get(0).getArea();
    }

    @Override
    public List<ButtonGroup> getButtonGroups()
    {
        return mUnderlyingDevices.get(0).getButtonGroups();
    }

    @Override
    public DeviceTypeEnum getDeviceType()
    {
        return mUnderlyingDevices.get(0).getDeviceType();
    }

    /**
     * Returns an unmodifiable view of the grouped devices.
     */
    public List<IDevice> getDevices()
    {
        // Callers cannot modify the list through this view, but it still reflects changes made to
        // the list originally passed in.
        return Collections.unmodifiableList(mUnderlyingDevices);
    }

    @Override
    public String getEngravingKit()
    {
        return mUnderlyingDevices.get(0).getEngravingKit();
    }

    @Override
    public String getHref()
    {
        // Example: a group built with a null href over devices A and B reports A's href. When a
        // group href is given, that value is returned instead.
        return mGroupDOHref == null ? mUnderlyingDevices.get(0).getHref() : mGroupDOHref;
    }

    @Override
    public String getIcon()
    {
        return mUnderlyingDevices.get(0).getIcon();
    }

    @Override
    public Boolean getIsRepeater()
    {
        return mUnderlyingDevices.get(0).getIsRepeater();
    }

    @Override
    public String getName()
    {
        return mGroupName;
    }

    @Override
    public Integer getOnButtonLevel()
    {
        return mUnderlyingDevices.get(0).getOnButtonLevel();
    }

    @Override
    public String getProjectHref()
    {
        return mUnderlyingDevices.get(0).getProjectHref();
    }

    @Override
    public Long getSerialNumber()
    {
        return mUnderlyingDevices.get(0).getSerialNumber();
    }

    @Override
    public Zone getZone()
    {
        return mUnderlyingDevices.get(0).getZone();
    }

}
