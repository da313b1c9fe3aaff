/*
 * Forwards the slider level to the attribute's input unchanged; no clamping or rounding happens
 * here.
 */
package com.dradalor.mmw.daugo.view.activation

import com.dradalor.unifiedbackend.liveattribute.int_.Int1DAttribute

internal val ActivationScreenRssiSliderLambda: (Int1DAttribute<Unit>, Int) -> Unit = { attribute: Int1DAttribute<Unit>, level: Int ->
    attribute.input(level)
}
