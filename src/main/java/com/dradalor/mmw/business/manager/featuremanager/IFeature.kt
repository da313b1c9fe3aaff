/*
 * Holds one toggle's state; callers read isEnabled, as FeatureWrapper does lazily.
 */
package com.dradalor.mmw.business.manager.featuremanager

interface IFeature {
    val isEnabled: Boolean
}
