/*
 * Binds one requirement to one context, so callers can ask satisfied() without passing either of
 * them.
 */
package com.dradalor.unifiedbackend.feature

internal class FeatureCheck(
    private val context: FeatureContext,
    private val requirement: FeatureRequirement,
) : IFeatureCheck {
    override fun satisfied(): Boolean {
        return requirement.satisfiedIn(context)
    }
}
