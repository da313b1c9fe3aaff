package com.dradalor.cloudthings.enums;

/**
 * Broker URL schemes as the cloud names them.
 */
public enum UrlSchemeEnum {
    tls,
    wss,
    unknown
}
