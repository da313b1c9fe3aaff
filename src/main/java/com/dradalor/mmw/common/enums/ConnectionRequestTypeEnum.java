/*
 * Names the connection requests: connect, disconnect, or send a command.
 */
package com.dradalor.mmw.common.enums;

public enum ConnectionRequestTypeEnum {

    CONNECT,
    DISCONNECT,
    SEND_COMMAND;

}
