/*
 * Holds one area's display state, tree depth, replaceable trailing icon, and its suspending load
 * and click callbacks.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import androidx.compose.ui.graphics.vector.ImageVector

data class AreaData(
    val name: String,
    val depth: Int,
    val isAreaOn: Boolean,
    var endOfLineIcon: ImageVector?,
    val isLeafArea: Boolean,
    val onAreaLoad: suspend () -> Int,
    val onClick: () -> Unit,
)
