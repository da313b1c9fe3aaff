/*
 * Holds a processor's name, its area name and its activation state.
 */
package com.dradalor.unifiedbackend.activation.procactivation

data class ProcessorInfoData(
    val processorName: String,
    val areaName: String,
    val isActivated: Boolean,
)
