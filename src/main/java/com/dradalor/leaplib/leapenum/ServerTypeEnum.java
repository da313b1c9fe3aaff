/*
 * Server protocol kinds with a parser that maps unknown names to UNKNOWN.
 */
package com.dradalor.leaplib.leapenum;

public enum ServerTypeEnum {
    LIP,

    LEAP,

    UNKNOWN;

    public static ServerTypeEnum safeValueOf(final String serverTypeString) {
        ServerTypeEnum serverType;

        try {
            serverType = ServerTypeEnum.valueOf(serverTypeString);
        } catch (IllegalArgumentException e) {
            serverType = ServerTypeEnum.UNKNOWN;
        }

        return serverType;
    }
}
