/*
 * Lets kotlinx.serialization encode and decode either the address or the unaddress command through
 * the one sealed base type.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.zone.loadcontroller.AddressDeviceParametersModel
import com.dradalor.unifiedbackend.leap.zone.loadcontroller.UnaddressDeviceParametersModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Sealed type used with the JSON class discriminator "CommandType".
 * Maps to: {"CommandType":"AddressDevice", "AddressDeviceParameters": {...}}
 */
@Serializable
@JsonClassDiscriminator("CommandType")
sealed class LeapAssignmentCommand {

    /**
     * The SerialName value, not the Kotlin class name, is what goes into CommandType, and the
     * property name is used as the JSON key exactly as written.
     */
    @Serializable
    @SerialName("AddressDevice")
    data class Address(
        val AddressDeviceParameters: AddressDeviceParametersModel
    ) : LeapAssignmentCommand()

    /**
     * The property has no SerialName of its own, so renaming it changes the JSON key.
     */
    @Serializable
    @SerialName("UnaddressDevice")
    data class Unaddress(
        val UnaddressDeviceParameters: UnaddressDeviceParametersModel
    ) : LeapAssignmentCommand()
}
