/*
 * Failure categories carried by AuthorizationException and returned by getError().
 */
package com.dradalor.cloudthings;

public enum AuthorizationErrorEnum {
    UnAuthorized,
    AuthorizedWithNoPairing,
    AuthorizedWithWrongApplication,
    AuthorizedWithAnotherBridge,
    Forbidden,
    UnknownError
}
