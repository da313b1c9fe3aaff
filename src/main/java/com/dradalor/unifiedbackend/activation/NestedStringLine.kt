/*
 * One line of nested list text with its indent depth and marker style.
 */
package com.dradalor.unifiedbackend.activation

data class NestedStringLine(
    val text: String,
    val depth: Int,
    val type: ListedStringType
)
