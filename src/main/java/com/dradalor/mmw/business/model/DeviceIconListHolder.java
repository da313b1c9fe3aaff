/*
 * Pairs an icon array with one device type and hands out a DeviceIconModel for a given array
 * position, combining that icon with the current device type. A null array counts as empty, so its
 * length is zero.
 */
package com.dradalor.mmw.business.model;

import android.content.Context;

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;

public class DeviceIconListHolder {

    private Context mContext;

    private DeviceTypeEnum deviceType;

    private DomainObjectIcon icons[];

    public DeviceIconListHolder(Context context, DeviceTypeEnum deviceType, DomainObjectIcon icons[]) {
        mContext = context;
        this.deviceType = deviceType;
        this.icons = icons;
    }

    private boolean isEmpty() {
        return !(getLength() > 0);
    }

    /**
     * Out-of-range positions give null instead of throwing: with three icons, positions 0 to 2
     * each yield a new model and 3 or -1 yield null.
     */
    public DeviceIconModel getDeviceIcon(int position) {
        return !isEmpty() && position >= 0 && position < getLength() ?
                new DeviceIconModel(icons[position], deviceType) : null;
    }

    public DeviceTypeEnum getDeviceType() {
        return deviceType;
    }

    public DomainObjectIcon[] getIcons() {
        return icons;
    }

    public int getLength() {
        return icons == null ? 0 : icons.length;
    }

    public void setDeviceType(DeviceTypeEnum deviceType) {
        this.deviceType = deviceType;
    }

    public void setIcons(DomainObjectIcon icons[]) {
        this.icons = icons;
    }
}
