/*
 * Backend contract that AnalyticsReporter forwards tagged events and profile attributes to.
 */
package com.dradalor.unifiedbackend.analytics

interface IAnalyticsAdapter {
  fun tagEvent(eventName: String, attributeMap: Map<String, String>? = null)

  fun setProfileAttribute(key: String, value: String?)
}
