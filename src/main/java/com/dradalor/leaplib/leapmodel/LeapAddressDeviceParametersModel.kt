/*
 * Groups a device's addressing parameters read by Jackson: a Long serial number, IPv6 properties
 * and device class parameters, none of them nullable.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapAddressDeviceParametersModel(

        @field:JsonProperty("SerialNumber")
        val serialNumber: Long,

        @field:JsonProperty("IPv6Properties")
        val iPv6Properties: LeapIPv6PropertiesModel,

        @field:JsonProperty("DeviceClassParameters")
        val deviceClassParameters: LeapDeviceClassParametersModel
)
