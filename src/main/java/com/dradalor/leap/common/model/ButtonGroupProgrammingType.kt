/*
 * Serializable set of the two values a button group's ProgrammingType field may hold.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
enum class ButtonGroupProgrammingType {
    Freeform,
    Column,
}
