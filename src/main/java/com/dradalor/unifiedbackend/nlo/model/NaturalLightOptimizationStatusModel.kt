/*
 * Models the status of a natural light optimization. The companion invoke builds it from the LEAP
 * status by taking the status href and the href of the linked optimization, and by mapping the
 * enabled state into EnabledStateEnum.
 */
package com.dradalor.unifiedbackend.nlo.model

import com.dradalor.leap.common.model.NaturalLightOptimizationStatus as LeapNaturalLightOptimizationStatus
import com.dradalor.leap.common.url.NaturalLightOptimizationHref
import com.dradalor.leap.common.url.NaturalLightOptimizationHrefStatus
import com.dradalor.unifiedbackend.data.EnabledStateEnum

data class NaturalLightOptimizationStatusModel(
    val href: NaturalLightOptimizationHrefStatus,
    val naturalLightOptimization: NaturalLightOptimizationHref,
    var enabledState: EnabledStateEnum?,
) {
    companion object {
        internal operator fun invoke(leapNaturalLightOptimizationStatus: LeapNaturalLightOptimizationStatus): NaturalLightOptimizationStatusModel {
            val href = leapNaturalLightOptimizationStatus.href
            val nloHref = leapNaturalLightOptimizationStatus.NaturalLightOptimization.href
            // A missing LEAP enabled state is not mapped and stays null. enabledState is a var, so
            // holders can change it after construction.
            val enabledState = leapNaturalLightOptimizationStatus.EnabledState?.let {
                EnabledStateEnum.invoke(it)
            }

            return NaturalLightOptimizationStatusModel(
                href,
                nloHref,
                enabledState
            )
        }
    }
}
