/*
 * Describes which kind of load controller to create; only phase control carries extra properties,
 * while the other three kinds are data-free singletons.
 */
package com.dradalor.leap.common.model

sealed class LoadControllerTypeCreate {
    data class PhaseControl(
        val properties: PhaseControlLoadControllerProperties
    ) : LoadControllerTypeCreate()

    data object ElectronicSwitch : LoadControllerTypeCreate()
    data object LumarisTwoChannel : LoadControllerTypeCreate()
    data object LumarisFiveChannel : LoadControllerTypeCreate()
}
