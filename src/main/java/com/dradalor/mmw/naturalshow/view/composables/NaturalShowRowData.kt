/*
 * Holds a row's name plus its ramp-up and ramp-down values as plain strings.
 */
package com.dradalor.mmw.naturalshow.view.composables

data class NaturalShowRowData(
    val name: String,
    val rampUp: String,
    val rampDown: String
)
