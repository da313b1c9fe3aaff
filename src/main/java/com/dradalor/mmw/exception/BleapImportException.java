package com.dradalor.mmw.exception;

import androidx.annotation.NonNull;

/**
 * Exception to be thrown if any exceptions occur during BLEAP import
 */
public class BleapImportException extends Exception {

    /**
     * Tells callers why a BLEAP import failed, so each kind of failure can be handled on its own.
     */
    public enum ErrorTypeEnum {
        LeapMajorVersionError,      // Error, if the LEAP major version isn't supported
        ImportFileError,            // Error, if the import file can't be handled
        NoAreas,                    // Error, if there are no areas
        NoDevices,                  // Error, if there are no devices
        DecryptionError,            // Error, while decrypting
        InvalidProductType          // Error, if there is a product type which wasn't handled in the app
    }

    /**
     * Set once in a constructor and never changed. Callers expect a non-null value.
     */
    private final ErrorTypeEnum mErrorTypeEnum;

    public BleapImportException(@NonNull ErrorTypeEnum errorTypeEnum, @NonNull String msg) {
        super(msg);
        mErrorTypeEnum = errorTypeEnum;
    }

    public BleapImportException(@NonNull ErrorTypeEnum errorTypeEnum, @NonNull String msg, Throwable throwable) {
        super(msg, throwable);
        mErrorTypeEnum = errorTypeEnum;
    }

    public ErrorTypeEnum getErrorTypeEnum() {
        return mErrorTypeEnum;
    }
}
