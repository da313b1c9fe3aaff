package com.dradalor.unifiedbackend.feature

/**
 * FeatureCheck answers this by evaluating a requirement against a context.
 */
interface IFeatureCheck {
    fun satisfied(): Boolean
}
