/*
 * The two HVAC assignment kinds, each serialized as its constant name, so renaming one changes its
 * serialized form.
 */
package com.dradalor.leap.zone.hvac.constants

import kotlinx.serialization.Serializable

@Serializable
enum class ActionType {
    SingleSetPointHVACAssignment,
    DualSetPointHVACAssignment
}
