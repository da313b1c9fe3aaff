/*
 * Device families that discovery filters request; CASETA_DEMO alone makes the factory add a demo
 * fallback.
 */
package com.dradalor.networkclient.discoveryhelper.bridgefinder;

public enum DeviceFinderTypeEnum {
    CASETA,
    RA2SELECT,
    RADIORA3,
    PHOENIX,
    CONNECT,
    CASETA_DEMO
}
