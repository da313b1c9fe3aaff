package com.dradalor.mmw.business.manager.featuremanager

import com.dradalor.unifiedbackend.feature.IFeatureCheck

/**
 * A class which serves as a delegate to prevent evaluating [IFeatureSet] when the [IFeatureCheck]
 * is injected.
 */
class FeatureWrapper(feature: () -> IFeature) : IFeatureCheck {
    /**
     * Evaluated on the first call and then cached, so a later change of feature set is not seen.
     */
    val satisfied: Boolean by lazy { feature().isEnabled }

    override fun satisfied(): Boolean = satisfied
}
