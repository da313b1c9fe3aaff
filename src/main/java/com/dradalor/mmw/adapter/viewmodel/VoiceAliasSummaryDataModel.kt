/*
 * Mutable record pairing an alias with a resource name and an optional type.
 */
package com.dradalor.mmw.adapter.viewmodel

data class VoiceAliasSummaryDataModel(
    var alias: String,
    var resourceName: String,
    var type: String? = null
)
