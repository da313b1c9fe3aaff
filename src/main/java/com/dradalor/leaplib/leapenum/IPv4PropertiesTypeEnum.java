package com.dradalor.leaplib.leapenum;

/**
 * How a network interface gets its IPv4 address.
 */
public enum IPv4PropertiesTypeEnum {
    DHCP,
    StaticIP
}
