/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.android.sdk;

/**
 * An SDK failure with an HTTP-like status code.
 */
public class DraradexSdkRuntimeException extends RuntimeException {
    final int mCode;

    public DraradexSdkRuntimeException(int code, String message) {
        super(message);
        mCode = code;
    }

    /**
     * Rethrows an SDK exception as it is and wraps any other one with code 500.
     */
    public static void throwDraradexSdkRuntimeException(Exception e) {
        if (e instanceof DraradexSdkRuntimeException) {
            throw (DraradexSdkRuntimeException) e;
        }
        DraradexSdkRuntimeException wrapped = new DraradexSdkRuntimeException(500, e.getMessage());
        wrapped.initCause(e);
        throw wrapped;
    }

    public int getCode() {
        return mCode;
    }
}
