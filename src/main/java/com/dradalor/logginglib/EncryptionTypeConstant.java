package com.dradalor.logginglib;

/**
 * Encryption type values stored in the log metadata.
 * */
public class EncryptionTypeConstant {
    public static final int REMOTE = 3;
    public static final int BRIDGE = 2;
    public static final int COMPLETE = 1;
    /**
     * Logger tags every log file it creates with this type, so each entry must be decrypted on its
     * own.
     */
    public static final int LINE_BY_LINE = 0;
}
