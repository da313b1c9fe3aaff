/*
 * Holds a repeater's name and activation flag as plain values.
 */
package com.dradalor.unifiedbackend.activation.procactivation

data class RepeaterInfoData(
    val repeaterName: String,
    val isActivated: Boolean
)
