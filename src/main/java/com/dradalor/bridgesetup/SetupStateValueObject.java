/*
 * Holds the collaborators and progress data that the setup states pass between them. Services are
 * fixed once through the constructor, while values such as the token, pairing output, Ethernet
 * interface and firmware-workaround timing are filled in through setters as setup advances.
 * copyAndClearTransientData clears the OTP and empties the shared system store, then builds a new
 * instance from the constructor-time values plus the current role, IP, MAC and device class.
 * Everything else set through setters goes back to its default in that copy.
 */
package com.dradalor.bridgesetup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.bridgesetup.enums.PairingRoleEnum;
import com.dradalor.bridgesetup.helper.LapCommunicator;
import com.dradalor.bridgesetup.helper.OTPProvider;
import com.dradalor.bridgesetup.interfaces.IAccessRevoker;
import com.dradalor.bridgesetup.interfaces.IBridgePairer;
import com.dradalor.bridgesetup.interfaces.IFirmwareTroubleshooter;
import com.dradalor.bridgesetup.interfaces.ISetupPresenterFactory;
import com.dradalor.bridgesetup.interfaces.ISetupUI;
import com.dradalor.cloudthings.DeviceLoginCommunicator;
import com.dradalor.leaplib.leapmodel.LeapNetworkInterfaceModel;
import com.dradalor.model.interfaces.ISystemStore;
import com.dradalor.networkclient.discoveryhelper.bridgefinder.IBridgeDiscoveryFilter;
import com.dradalor.networkclient.discoveryhelper.bridgefinder.NoOpBridgeDiscoveryFilter;

/**
 * This contains all necessary data for performing Setup to pass between the states.
 */
public class SetupStateValueObject
{
    /**
     * Starts as a no-op filter so getBridgeFinderFilter has something to return before any state
     * sets one; a copy goes back to this default.
     */
    @NonNull
    private IBridgeDiscoveryFilter mDiscoveryFilter = new NoOpBridgeDiscoveryFilter();

    private final ISetupUI mSetupUI;
    private final ISetupPresenterFactory mPresenterFactory;
    private final ISystemStore mSystemStore;
    private final LapCommunicator mLapCom;
    /**
     * Nullable, so copyAndClearTransientData checks it before clearing the OTP; the same provider
     * instance is handed to the copy.
     */
    @Nullable
    private OTPProvider mOTPProvider;
    private final DeviceLoginCommunicator mDeviceLoginCom;
    private final IFirmwareTroubleshooter mFirmwareTroubleshooter;

    /**
     * Role, IP, MAC and device class are the only setter-touched values passed into a copy, so
     * updates made with setIpAddress or setMacAddress carry over.
     */
    private PairingRoleEnum mRole;
    private String mIPAddress;
    @Nullable
    private String mMacAddress;
    @Nullable
    private String mDeviceClass;
    /**
     * Fixed for the object's life and recomputed identically in each copy, because the copy gets
     * the same troubleshooter.
     */
    private final boolean mFirmwareUpdateWorkaroundRequired;
    private final boolean mProfileRequired;
    private final IBridgePairer mBridgePairer;
    private final IAccessRevoker mAccessRevoker;

    /**
     * Per-attempt values that stay at their defaults (null, false, 0) in a copy until a state sets
     * them again.
     */
    private LeapNetworkInterfaceModel mEthernetNetworkInterface;
    private boolean mFirmwareUpdateWorkaroundApplied;
    private long mWaitForNoUpdateStartTime;

    /**
     * The token and pairing output are not passed to the constructor, so a copy starts with both
     * null; SvoToCredentialProviderAdapter reads the pairing output and needs it set first.
     */
    private String mToken;
    private PairingOutput mPairingOutput;

    private boolean mTryRemoteWipe;
    private boolean mTryLocalWipe;
    private boolean mCheckForAuthorization;
    private boolean mExpectNetworkToInterfere;

    public SetupStateValueObject(@NonNull ISetupUI setupUI, @NonNull ISetupPresenterFactory presenterFactory,
                                 @NonNull ISystemStore systemStore, LapCommunicator lapCom, @Nullable OTPProvider otpProvider,
                                 DeviceLoginCommunicator deviceLoginCom, IFirmwareTroubleshooter firmwareTroubleshooter,
                                 @Nullable PairingRoleEnum role, String ipAddress, @Nullable String macAddress, @Nullable String deviceClass,
                                 boolean profileRequired, IBridgePairer bridgePairer, IAccessRevoker accessRevoker)
    {
        mSetupUI = setupUI;
        mPresenterFactory = presenterFactory;
        mSystemStore = systemStore;
        mLapCom = lapCom;
        mOTPProvider = otpProvider;
        mDeviceLoginCom = deviceLoginCom;
        mFirmwareTroubleshooter = firmwareTroubleshooter;

        mRole = role;
        mIPAddress = ipAddress;
        mMacAddress = macAddress;
        mDeviceClass = deviceClass;

        // Derived from whether a troubleshooter was supplied: passing null gives false, and
        // passing any instance gives true.
        mFirmwareUpdateWorkaroundRequired = firmwareTroubleshooter != null;

        mProfileRequired = profileRequired;

        mBridgePairer = bridgePairer;
        mAccessRevoker = accessRevoker;
    }

    /**
     * Clears the OTP and calls deleteAll on the store before building the copy. Both objects share
     * the provider and the store, so the old instance is affected too. It keeps its own token and
     * pairing output but sees an empty store.
     */
    public SetupStateValueObject copyAndClearTransientData()
    {
        if(mOTPProvider != null)
        {
            mOTPProvider.setOtp(null);
        }

        getSystemStore().deleteAll();

        SetupStateValueObject clone = new SetupStateValueObject(mSetupUI, mPresenterFactory, mSystemStore, mLapCom, mOTPProvider,
                mDeviceLoginCom, mFirmwareTroubleshooter, mRole, mIPAddress, mMacAddress, mDeviceClass,
                mProfileRequired, mBridgePairer, mAccessRevoker);

        return clone;
    }

    public IAccessRevoker getAccessRevoker()
    {
        return mAccessRevoker;
    }

    @NonNull
    public IBridgeDiscoveryFilter getBridgeFinderFilter()
    {
        return mDiscoveryFilter;
    }

    public IBridgePairer getBridgePairer()
    {
        return mBridgePairer;
    }

    @Nullable
    public String getDeviceClass()
    {
        return mDeviceClass;
    }

    public DeviceLoginCommunicator getDeviceLoginCom()
    {
        return mDeviceLoginCom;
    }

    public LeapNetworkInterfaceModel getEthernetNetworkInterface()
    {
        return mEthernetNetworkInterface;
    }

    public boolean getExpectNetworkToInterfere()
    {
        return mExpectNetworkToInterfere;
    }

    public IFirmwareTroubleshooter getFirmwareTroubleshooter()
    {
        return mFirmwareTroubleshooter;
    }

    public String getIpAddress()
    {
        return mIPAddress;
    }

    public LapCommunicator getLapCommunicator()
    {
        return mLapCom;
    }

    @Nullable
    public String getMacAddress()
    {
        return mMacAddress == null? null : mMacAddress;
    }

    public OTPProvider getOTPProvider()
    {
        return mOTPProvider;
    }

    public PairingOutput getPairingOutput()
    {
        return mPairingOutput;
    }

    public ISetupPresenterFactory getPresenterFactory()
    {
        return mPresenterFactory;
    }

    public boolean getProfileRequired()
    {
        return mProfileRequired;
    }

    public ISetupUI getSetupUI()
    {
        return mSetupUI;
    }

    @NonNull
    public ISystemStore getSystemStore()
    {
        return mSystemStore;
    }

    public String getToken()
    {
        return mToken;
    }

    public PairingRoleEnum getUserRole()
    {
        return mRole;
    }

    /**
     * Returns 0 until setWaitForNoUpdateStartTime is called, and a copy resets it to 0.
     */
    public long getWaitForNoUpdateStartTime()
    {
        return mWaitForNoUpdateStartTime;
    }

    /**
     * Unlike the required flag, this one is set by the states and returns to false in a copy.
     */
    public boolean isFirmwareUpdateWorkaroundApplied()
    {
        return mFirmwareUpdateWorkaroundApplied;
    }

    public boolean isFirmwareUpdateWorkaroundRequired()
    {
        return mFirmwareUpdateWorkaroundRequired;
    }

    /**
     * Replaces the filter only on this instance; copyAndClearTransientData does not carry it over.
     */
    public void setBridgeDiscoveryFilter(@NonNull IBridgeDiscoveryFilter discoveryFilter)
    {
        mDiscoveryFilter = discoveryFilter;
    }

    public void setEthernetNetworkInterface(LeapNetworkInterfaceModel networkInterface)
    {
        mEthernetNetworkInterface = networkInterface;
    }

    public void setExpectNetworkToInterfere(boolean value)
    {
        mExpectNetworkToInterfere = value;
    }

    public void setFirmwareUpdateWorkaroundApplied(boolean applied)
    {
        mFirmwareUpdateWorkaroundApplied = applied;
    }

    public void setIpAddress(String ipAddress)
    {
        mIPAddress = ipAddress;
    }

    public void setMacAddress(@Nullable String macAddress)
    {
        mMacAddress = macAddress;
    }

    public void setPairingOutput(PairingOutput pairingOutput)
    {
        mPairingOutput = pairingOutput;
    }

    public void setToken(String token)
    {
        mToken = token;
    }

    public void setWaitForNoUpdateStartTime(long waitForNoUpdateStartTime)
    {
        mWaitForNoUpdateStartTime = waitForNoUpdateStartTime;
    }
}
