/*
 * Describes one row of a nested area list as plain, comparable data.
 */
package com.dradalor.mmw.daugo.view.systemoverview

/**
 * key defaults to name, so same-named rows share a key unless one is passed.
 */
data class DaugoAreaSelectionViewAreaRow(
    val name: String,
    val isExpanded: Boolean?,
    val activationCount: Pair<Int, Int>?,
    val depth: Int,
    val key: Any = name,
    val onTap: (() -> Unit)?
)
