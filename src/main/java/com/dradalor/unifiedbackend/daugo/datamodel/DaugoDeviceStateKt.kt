/*
 * Maps each DaugoDeviceState to LogicalDeviceTraits: an assignability indicator plus two boolean
 * flags. Five states get no indicator and both flags false.
 */
@file:JvmName("DaugoDeviceStateKt")

package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.unifiedbackend.activation.zonesections.data.DeviceAssignability

fun DaugoDeviceState.toUiTraits() =
    when (this) {
        // Assigned is the only state with both flags true.
        DaugoDeviceState.Assigned -> LogicalDeviceTraits(DeviceAssignability.ASSIGNED, true, true)
        // Shares ASSIGNABLE with Assignable but leaves the first flag false, whereas Assignable
        // sets it.
        DaugoDeviceState.AssignableUponConnecting ->
            LogicalDeviceTraits(DeviceAssignability.ASSIGNABLE, false, false)
        DaugoDeviceState.Assignable -> LogicalDeviceTraits(DeviceAssignability.ASSIGNABLE, true, false)
        // WrongCcaLink is the only state reported as NOT_ASSIGNABLE.
        DaugoDeviceState.WrongCcaLink ->
            LogicalDeviceTraits(DeviceAssignability.NOT_ASSIGNABLE, false, false)

        // No assignability indicator
        DaugoDeviceState.IncompatibleSystem,
        DaugoDeviceState.CrossAssignable,
        DaugoDeviceState.NoDeviceSelected,
        DaugoDeviceState.WrongDeviceSelected,
        DaugoDeviceState.ProcNotActivated,
        ->
            LogicalDeviceTraits(null, false, false)
    }
