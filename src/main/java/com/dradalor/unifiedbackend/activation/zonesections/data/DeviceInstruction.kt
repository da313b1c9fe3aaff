/*
 * Pairs a device concept with an instruction concept and a type concept. NONE is a module-internal
 * placeholder whose three fields are all UNKNOWN.
 */
package com.dradalor.unifiedbackend.activation.zonesections.data

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.concept.DeviceConcept

data class DeviceInstruction(
    val device: DeviceConcept,
    val instruction: Concept,
    val type: Concept,
) {
    companion object {
        internal val NONE = DeviceInstruction(
            device = DeviceConcept.UNKNOWN,
            instruction = Concept.UNKNOWN,
            type = Concept.UNKNOWN,
        )
    }
}
