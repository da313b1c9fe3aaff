/*
 * Converts the library's device addressed-state enum into the common model's AddressedState
 * through a fixed lookup table.
 */
package com.dradalor.mmw.activation.datasource

import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum

private val mapLeapAddressedStateToAddressedState = mapOf(
    LeapDeviceAddressedStateEnum.Addressed to AddressedState.Addressed,
    LeapDeviceAddressedStateEnum.Unaddressed to AddressedState.Unaddressed,
    LeapDeviceAddressedStateEnum.Unknown to AddressedState.Unknown
)

/**
 * Any enum value missing from the table falls back to AddressedState.Unknown rather than failing.
 */
fun LeapDeviceAddressedStateEnum.toAddressedStateEnum(): AddressedState =
    mapLeapAddressedStateToAddressedState[this] ?: AddressedState.Unknown
