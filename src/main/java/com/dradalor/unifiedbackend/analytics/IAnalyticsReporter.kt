/*
 * Caller-side analytics contract for tagging events and setting profile attributes.
 */
package com.dradalor.unifiedbackend.analytics

interface IAnalyticsReporter {
  fun tagEvent(eventName: String, attributeMap: Map<String, String>? = null)

  fun setProfileAttribute(key: String, value: String?)
}
