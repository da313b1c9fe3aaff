package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

//------------------------------------------------------------------------------------------------
// Unaddress Device Parameters
//------------------------------------------------------------------------------------------------

/**
 * Represents LEAP Unaddress Device Parameters
 */
data class LeapUnaddressDeviceParametersModel(
    // Whether the device is offline
    @field:JsonProperty("DeviceOffline")
    val deviceOffline: Boolean
)
