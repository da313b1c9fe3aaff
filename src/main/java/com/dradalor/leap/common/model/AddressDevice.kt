/*
 * A sealed JSON command type whose subtype is chosen by a CommandType field.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.zone.loadcontroller.AddressDeviceParametersModel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("CommandType")
sealed class AddressDevice {
    @Serializable
    @SerialName("AddressDevice")
    data class Address(val AddressDeviceParameters: AddressDeviceParametersModel) : AddressDevice()
}
