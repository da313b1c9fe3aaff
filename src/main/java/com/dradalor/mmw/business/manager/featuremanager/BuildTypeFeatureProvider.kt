package com.dradalor.mmw.business.manager.featuremanager

class BuildTypeFeatureProvider: IFeatureProvider {
    private val buildTypeFeatures = listOf(
        LocalFeature.SupportFileEncryption,
        LocalFeature.LDMode,
    )

    /**
     * Only the features listed in buildTypeFeatures are claimed as known.
     */
    override fun knowsAboutFeature(localFeature: LocalFeature): Boolean {
        return buildTypeFeatures.contains(localFeature)
    }

    override fun supportsFeature(localFeature: LocalFeature): Boolean {
        // FeatureEngine asks only for the features in buildTypeFeatures; the others are not this
        // provider's.
        return when (localFeature) {
            LocalFeature.SupportFileEncryption -> true
            LocalFeature.LDMode -> false
            else -> false
        }
    }
}
