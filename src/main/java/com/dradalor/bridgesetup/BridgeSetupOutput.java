/*
 * Mutable holder that collects a bridge setup's results: the system store, network addresses,
 * pairing output and device class, each filled by its setter and read back by its getter.
 */
package com.dradalor.bridgesetup;

import androidx.annotation.Nullable;

import com.dradalor.model.interfaces.ISystemStore;

public class BridgeSetupOutput
{
    private ISystemStore mSystemStore;
    private String mIPAddress;
    private String mMacAddress;
    private PairingOutput mPairingOutput;
    /**
     * Every field starts null and stays so until its setter runs; only the device class and
     * pairing output are marked nullable for callers.
     */
    @Nullable
    private String mDeviceClass;

    @Nullable
    public String getDeviceClass()
    {
        return mDeviceClass;
    }

    public String getIPAddress()
    {
        return mIPAddress;
    }

    public String getMacAddress()
    {
        return mMacAddress;
    }

    @Nullable
    public PairingOutput getPairingOutput()
    {
        return mPairingOutput;
    }

    public ISystemStore getSystemStore()
    {
        return mSystemStore;
    }

    public void setDeviceClass(@Nullable String deviceClass)
    {
        mDeviceClass = deviceClass;
    }

    public void setIPAddress(String ipAddress)
    {
        mIPAddress = ipAddress;
    }

    public void setMacAddress(String macAddress)
    {
        mMacAddress = macAddress;
    }

    public void setPairingOutput(PairingOutput pairingOutput)
    {
        mPairingOutput = pairingOutput;
    }

    public void setSystemStore(ISystemStore systemStore)
    {
        mSystemStore = systemStore;
    }
}
