/*
 * Maps integer error codes -1 to 7 to named constants, with ERROR_UNKNOWN as both the code -1
 * constant and the fallback.
 */
package com.dradalor.mmw.common.enums;

public enum NestErrorCodeEnum {
    ERROR_UNKNOWN(-1),
    ERROR_NO_TOKEN(0),
    ERROR_NEST_NOT_REACHABLE(1),
    ERROR_AUTH_FAILED(2),
    ERROR_BAD_STRUCTURE(3),
    ERROR_NEST_CAM_ZERO_NEST_CAMS(4),
    ERROR_NEST_CAM_PARTIAL_SUBSCRIPTIONS(5),
    ERROR_NEST_CAM_NO_SUBSCRIPTIONS(6),
    ERROR_NEST_CAM_NO_API_ACCESS(7);

    private final int mErrorCode;

    NestErrorCodeEnum(int errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * Scans in declaration order; an unlisted code such as 9 returns ERROR_UNKNOWN, so the result
     * is never null.
     */
    public static NestErrorCodeEnum fromErrorCode(int errorCode) {
        for (NestErrorCodeEnum nestErrorCodeEnum: values() ) {
            if (nestErrorCodeEnum.getValue() == errorCode) {
                return nestErrorCodeEnum;
            }
        }
        return ERROR_UNKNOWN;
    }

    public int getValue() {
        return mErrorCode;
    }
}
