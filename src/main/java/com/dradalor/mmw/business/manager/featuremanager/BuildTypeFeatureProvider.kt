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
        // This when has no else branch, so it must be exhaustive. Any new LocalFeature value
        // therefore needs its own branch here.
        return when (localFeature) {
            LocalFeature.SupportFileEncryption -> true
            LocalFeature.LDMode -> false
        }
    }
}
