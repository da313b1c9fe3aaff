/*
 * Picks the Pro Dashboard strategy by the V2 feature flag.
 */
package com.dradalor.mmw.strategy.proDbUserFlow

import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine

class ProDashboardVersionStrategyFactory private constructor() {
    companion object {
        /**
         * Re-evaluated, with a new strategy created, on every access.
         */
        @JvmStatic
        val userFlowStrategy: IProDashboardVersionStrategy
            get() = if (FeatureEngine.proDashboardV2().isEnabled) {
                ProDashboardV2Strategy()
            } else {
                ProDashboardV1Strategy()
            }
    }
}
