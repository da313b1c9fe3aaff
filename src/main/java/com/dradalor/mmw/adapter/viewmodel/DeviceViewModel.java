/*
 * Plain mutable holder with no logic of its own. All three fields start null until set, and the
 * facade may legitimately stay null.
 */
package com.dradalor.mmw.adapter.viewmodel;

import androidx.annotation.Nullable;

import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Facade;

/**
 * Used to hold a {@link Device} together with its name and its facade.
 */
public class DeviceViewModel {
    private Device mDevice;
    private String mDeviceName;
    private Facade mFacade;

    public Device getDevice() {
        return mDevice;
    }

    @Nullable
    public Facade getFacade() {
        return mFacade;
    }

    public String getName() {
        return mDeviceName;
    }

    public void setDevice(final Device device) {
        mDevice = device;
    }

    public void setFacade(@Nullable final Facade facade) {
        mFacade = facade;
    }

    public void setName(final String name) {
        mDeviceName = name;
    }
}
