/*
 * A JSON command whose subclass is chosen by a "CommandType" field; Unaddress is its only
 * subclass.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.zone.loadcontroller.UnaddressDeviceParametersModel

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@JsonClassDiscriminator("CommandType")
sealed class UnaddressDevice {
    /**
     * The CommandType value for this subclass. Without SerialName the parameters are keyed by
     * their property name, UnaddressDeviceParameters.
     */
    @SerialName("UnaddressDevice")
    @Serializable
    data class Unaddress(val UnaddressDeviceParameters: UnaddressDeviceParametersModel): UnaddressDevice()
}
