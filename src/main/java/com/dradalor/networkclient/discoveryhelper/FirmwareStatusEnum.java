/*
 * Maps the integer firmware status codes sent by devices to named states. The codes 7 and 8 have
 * no constant.
 */
package com.dradalor.networkclient.discoveryhelper;

public enum FirmwareStatusEnum {
    InternalError(-1),
    Rebooting(0),
    NoUpdate(1),
    Installing(2),
    InstallFailed(3),
    PostInstall(4),
    UpgradeSuccess(5),
    UpgradeFailed(6),
    InvalidFwServerUrl(9),
    CheckingUpdate(10),
    StartingFirmwareUpgrade(11);

    final int mStatusCode;

    FirmwareStatusEnum(int statusCode) {
        mStatusCode = statusCode;
    }

    /**
     * Scans the constants in order and returns null for an unknown code, e.g. 7.
     */
    public static FirmwareStatusEnum getStatus(int statusCode) {
        for (FirmwareStatusEnum fwStatus : FirmwareStatusEnum.values()) {
            if (statusCode == fwStatus.getValue()) {
                return fwStatus;
            }
        }
        return null;
    }

    public int getValue() {
        return mStatusCode;
    }
}
