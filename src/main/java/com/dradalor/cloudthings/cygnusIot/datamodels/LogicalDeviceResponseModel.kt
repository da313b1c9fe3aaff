/*
 * Maps a device's "xid" plus a nested "logical_system" object that carries its system ID.
 */
package com.dradalor.cloudthings.cygnusIot.datamodels

import com.fasterxml.jackson.annotation.JsonProperty

data class LogicalDeviceResponseModel(
    @JsonProperty("xid") val xid: String,
    @JsonProperty("logical_system") val logicalSystem: LogicalSystemIdResponseModel
)
