/*
 * Hydra behaviour with its own home-switcher icon and the integration preference always hidden,
 * regardless of feature flags.
 */
package com.dradalor.mmw.strategy.uihelper

import com.dradalor.mmw.R

class AthenaUIHelperStrategy : HydraUIHelperStrategy() {

    override val multiHomeDrawable: Int
        get() = R.drawable.ic_switch_homes_athena

    override fun shouldShowIntegrationPreference(): Boolean {
        return false
    }
}
