/*
 * Maps a client-settings error code to a named constant; only code 2 is defined.
 */
package com.dradalor.mmw.common.enums;

public enum ClientSettingsExceptionTypeNameEnum {
    MajorVersionTooLow(2);

    final int mErrorCode;

    /**
     * Overloads the built-in valueOf(String) with an int lookup that returns null, not a fallback
     * constant, when no code matches.
     */
    public static ClientSettingsExceptionTypeNameEnum valueOf(int errorCode) {
        for (ClientSettingsExceptionTypeNameEnum clientSettingsExceptionTypeNameEnum : ClientSettingsExceptionTypeNameEnum.values()) {
            if (clientSettingsExceptionTypeNameEnum.getValue() == errorCode) {
                return clientSettingsExceptionTypeNameEnum;
            }
        }
        return null;
    }

    ClientSettingsExceptionTypeNameEnum(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getValue() {
        return mErrorCode;
    }
}
