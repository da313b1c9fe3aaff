/*
 * Holds a drawer's texts, current warm dim value and curve references, plus callbacks to hide it
 * and set a value.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import com.dradalor.model.control.IIdentifier

data class WarmDimDrawerData(
    val title: String,
    val descriptionText: String,
    val warmDimValue: IIdentifier<*>,
    val warmDimCurveHrefs: List<String>,
    val hideDrawer: () -> Unit,
    val setWarmDimValue: (identifier: IIdentifier<*>) -> Unit,
)
