/*
 * Gives each system error a fixed numeric code from 1 to 9, read through getErrorCode; reordering
 * the constants changes ordinal() but not these codes.
 */
package com.dradalor.mmw.common.enums;

public enum SystemErrorCodes {
    UnsupportedDevicesExtracted(1),
    SystemMaximumExceeded(2),
    UnsupportedDevice(3),
    DoesntSupportExtraction(4),
    DeviceFailedToCommunicate(5),
    Unknown(6),
    ExtractionInProgress(7),
    AddressingInProgress(8),
    MultipleError(9);

    final int errorCode;

    SystemErrorCodes(int value) {
        errorCode = value;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
