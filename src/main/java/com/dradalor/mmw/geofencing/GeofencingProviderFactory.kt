/*
 * Picks the single geofencing backend in use from a feature flag, or builds one of each backend
 * for callers that must address both.
 */
package com.dradalor.mmw.geofencing

import android.content.Context

import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine

object GeofencingProviderFactory {

    /**
     * Feature flag chooses the provider. Draradex is used whenever the Google flag is off.
     */
    fun getGeofencingProvider(context: Context): GeofencingProviderStrategy {
        return if (FeatureEngine.googleGeofenceProvider().isEnabled) {
            GoogleGeofencingProviderStrategy(context)
        } else {
            DraraDexGeofencingProviderStrategy(context)
        }
    }

    /**
     * Fresh instances are built on every call, with Google first in the list.
     */
    fun getAllGeofencingProviders(context: Context): List<GeofencingProviderStrategy> {
        return listOf(
            GoogleGeofencingProviderStrategy(context),
            DraraDexGeofencingProviderStrategy(context)
        )
    }
}
