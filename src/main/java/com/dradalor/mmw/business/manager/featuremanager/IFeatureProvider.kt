package com.dradalor.mmw.business.manager.featuremanager

/**
 * This interface can answer between two inputs:
 * Can I provide awareness about the feature X
 * Can the feature X be used?
 * See [FeatureEngine] for more context.
 */
@Deprecated("Deprecated in favor of using IFeatureSet driven by CloudBees")
interface IFeatureProvider {
    /**
     * When this returns false, FeatureEngine never asks supportsFeature, so this provider cannot
     * veto that feature.
     */
    fun knowsAboutFeature(localFeature: LocalFeature): Boolean

    /**
     * This only refers to if the feature can be used
     */
    fun supportsFeature(localFeature: LocalFeature): Boolean
}
