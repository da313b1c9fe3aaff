/*
 * Supplies app details: testing group, version number, and feature-override and local-demo
 * availability flags.
 */
package com.dradalor.unifiedbackend.apphelp

interface IAppInfoFetcher {
  fun getTestingGroup(): String
  fun getFeatureOverrideAvailability(): Boolean
  fun getAppVersionNum(): String
  fun getLocalDemoAvailability(): Boolean
}
