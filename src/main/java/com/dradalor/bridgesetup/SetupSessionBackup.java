/*
 * Holds the snapshot of a setup session that BridgeSetupSession writes to the backup cache when a
 * firmware-update wait begins, and that its restoring constructor reads back. Every field except
 * the IP address is final and set once in the constructor. Its four leading booleans are
 * positional, so callers must pass them in the order pairer, workaround required, network
 * interference, workaround applied.
 */
package com.dradalor.bridgesetup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.bridgesetup.enums.PairingRoleEnum;

public class SetupSessionBackup {
    /**
     * True when the saved session had a bridge pairer; the restoring constructor recreates a
     * pairer only in that case.
     */
    private final boolean mHadPairer;
    /**
     * Together with mWorkaroundApplied and mMacAddress, this decides isBackupValid: if the
     * workaround is required but not applied, a non-empty MAC address is needed.
     */
    private final boolean mWorkaroundRequired;
    private final boolean mExpectNetworkToInterfere;
    private final boolean mWorkaroundApplied;
    private final @Nullable String mOAuthToken;
    private final @NonNull PairingRoleEnum mRole;
    private final @Nullable String mMacAddress;
    private final @Nullable String mDeviceClass;
    private final @Nullable PairingOutput mPairingOutput;
    /**
     * The only non-final field; setIpAddress can replace it after construction.
     */
    private @NonNull String mIPAddress;
    /**
     * Start time of the no-update wait, copied back into the value object on restore so the
     * waiting state sees the saved value.
     */
    private final long mWaitForNoUpdateStartTime;

    public SetupSessionBackup(boolean hadPairer,
                              boolean required,
                              boolean interfere,
                              boolean applied,
                              @Nullable String oAuthToken,
                              @NonNull PairingRoleEnum role,
                              @Nullable String macAddress,
                              @Nullable String deviceClass,
                              @NonNull String ipAddress,
                              @Nullable PairingOutput pairingOutput,
                              long waitForNoUpdateStartTime) {
        mHadPairer = hadPairer;
        mWorkaroundRequired = required;
        mExpectNetworkToInterfere = interfere;
        mWorkaroundApplied = applied;
        mOAuthToken = oAuthToken;
        mRole = role;
        mMacAddress = macAddress;
        mDeviceClass = deviceClass;
        mIPAddress = ipAddress;
        mPairingOutput = pairingOutput;
        mWaitForNoUpdateStartTime = waitForNoUpdateStartTime;
    }

    public @Nullable String getDeviceClass() {
        return mDeviceClass;
    }

    public boolean getExpectNetworkToInterfere() {
        return mExpectNetworkToInterfere;
    }

    public @NonNull String getIpAddress() {
        return mIPAddress;
    }

    public @Nullable String getMacAddress() {
        return mMacAddress;
    }

    public @Nullable String getOAuthToken() {
        return mOAuthToken;
    }

    public @Nullable PairingOutput getPairingOutput() {
        return mPairingOutput;
    }

    /**
     * Returns the role given to the constructor; the restoring session passes it to the value
     * object as the pairing role.
     */
    public @NonNull PairingRoleEnum getUserMode() {
        return mRole;
    }

    public long getWaitForNoUpdateStartTime() {
        return mWaitForNoUpdateStartTime;
    }

    public boolean hadPairer() {
        return mHadPairer;
    }

    public boolean isWorkaroundApplied() {
        return mWorkaroundApplied;
    }

    public boolean isWorkaroundRequired() {
        return mWorkaroundRequired;
    }

    public void setIpAddress(@NonNull String ipAddress) {
        mIPAddress = ipAddress;
    }
}
