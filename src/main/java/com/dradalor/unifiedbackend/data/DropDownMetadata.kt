/*
 * Holds the title, hint and optional error text for a drop-down.
 */
package com.dradalor.unifiedbackend.data

data class DropDownMetadata(
    val title: String,
    val hint: String,
    val error: String? = null
)
