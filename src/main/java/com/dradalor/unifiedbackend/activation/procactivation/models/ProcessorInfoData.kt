/*
 * Pairs a processor name and an activation flag with an area name that may be null.
 */
package com.dradalor.unifiedbackend.activation.procactivation.models

data class ProcessorInfoData(val processorName: String,
                             val areaName: String?,
                             val isActivated: Boolean)
