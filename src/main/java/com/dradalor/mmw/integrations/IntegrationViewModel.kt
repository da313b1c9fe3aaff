/*
 * Wraps an Integrations value for display; its name and drawable getters read the current wrapped
 * value on each access, so a swap through setIntegration shows at once.
 */
package com.dradalor.mmw.integrations

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class IntegrationViewModel(var underlyingIntegration: Integrations) :
    Comparable<IntegrationViewModel> {

    val name: Int
        @StringRes get() = underlyingIntegration.name

    val drawable: Int?
        @DrawableRes get() = underlyingIntegration.drawable

    fun getIntegration(): Integrations {
        return underlyingIntegration
    }

    fun setIntegration(integration: Integrations) {
        underlyingIntegration = integration
    }

    override fun compareTo(objToCompare: IntegrationViewModel): Int {
        // Compares the numeric string resource ids rather than the text they resolve to, so
        // sorting follows id order, not alphabetical order.
        return underlyingIntegration.name.compareTo(objToCompare.name)
    }
}
