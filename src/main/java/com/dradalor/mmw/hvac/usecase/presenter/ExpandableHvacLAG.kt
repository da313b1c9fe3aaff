/*
 * Pairs an HvacLAG with a mutable expanded flag, false by default.
 */
package com.dradalor.mmw.hvac.usecase.presenter

import com.dradalor.unifiedbackend.hvac.lag.HvacLAG

data class ExpandableHvacLAG(
    val hvacLAG: HvacLAG,
    var expanded: Boolean = false,
)
