/*
 * Holds a processor's href together with an optional thing name as immutable data.
 */
package com.dradalor.mmw.dataModels.system

data class SystemProcessorDataModel(
    val thingName: String?,
    val href: String
)
