/*
 * Maps integer addressing-mode error codes to named constants, with Unknown as the fallback for
 * any code that no other constant carries.
 */
package com.dradalor.mmw.common.enums;

public enum AddressingModeErrorCodeEnum {
    /**
     * Integer.MIN_VALUE keeps the fallback's own code apart from every listed code.
     */
    Unknown(Integer.MIN_VALUE),
    ExitedAddressingWithTimeout(2),
    AnotherSystemInAddressing(3),
    SubnetDefenseFailed(4),
    ExitedAddressingBecauseAnotherSystemEntered(5),
    MaxNumberDevicesAlreadyInSystem(6),
    InAnotherMode(7),
    LinkNotInAddressingMode(13);

    public final int errorCode;

    AddressingModeErrorCodeEnum(int errorCode) {
        this.errorCode = errorCode;
    }

    public static AddressingModeErrorCodeEnum safeValueOf(int value) {
        AddressingModeErrorCodeEnum result = Unknown;

        // Scans in declaration order and stops at the first match, so 7 returns InAnotherMode and
        // 8 returns Unknown.
        for (AddressingModeErrorCodeEnum item : values()) {
            if (item.errorCode == value) {
                result = item;
                break;
            }
        }

        return result;
    }
}
