/*
 * Holds one compile-time string constant used as an analytics integration key.
 */
package com.dradalor.unifiedbackend.analytics

object AnalyticsConstants {
  const val PENDO_API_INTEGRATION_KEY = "YOUR_PENDO_API_INTEGRATION_KEY"
}
