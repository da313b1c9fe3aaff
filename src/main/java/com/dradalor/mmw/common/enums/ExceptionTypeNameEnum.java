/*
 * Maps numeric error codes 1 to 16, with 13 absent, to named constants for device and addressing
 * failures.
 */
package com.dradalor.mmw.common.enums;

public enum ExceptionTypeNameEnum {
    Busy(1),
    Timeout(2),
    DeviceNotInDatabase(3),
    DeviceExistsWIthConflict(4),
    CannotReaddressDevice(5),
    DeviceAddressingInProgress(6),
    DeviceAlreadyAssigned(7),
    DeviceFailedToAck(8),
    MaxRepeaters(9),
    NoRemainingLinkAddresses(10),
    Failed(11),
    UnsupportedDevice(12),
    UnreachableDevice(14),
    DeviceInDatabaseNotAssigned(15),
    SerialNumberAlreadyActivated(16);

    public final int errorCode;

    /**
     * Int lookup beside the built-in valueOf(String); an unmatched code such as 13 or 0 returns
     * null, so callers must check for null.
     */
    public static ExceptionTypeNameEnum valueOf(int errorCode) {
        for (ExceptionTypeNameEnum exceptionTypeNameEnum : ExceptionTypeNameEnum.values()) {
            if (exceptionTypeNameEnum.errorCode == errorCode) {
                return exceptionTypeNameEnum;
            }
        }
        return null;
    }

    ExceptionTypeNameEnum(int errorCode) {
        this.errorCode = errorCode;
    }
}
