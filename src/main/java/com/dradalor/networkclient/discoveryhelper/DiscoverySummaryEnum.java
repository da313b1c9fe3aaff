package com.dradalor.networkclient.discoveryhelper;

/**
 * How a discovery ended.
 */
public enum DiscoverySummaryEnum {
    Success,
    UnsupportedDeviceFound,
    NoDevicesFound
}
