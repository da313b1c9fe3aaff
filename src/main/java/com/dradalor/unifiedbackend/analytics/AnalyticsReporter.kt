package com.dradalor.unifiedbackend.analytics

import java.util.concurrent.atomic.AtomicReference

/**
 * Singleton implementation of IAnalyticsReporter that forwards calls
 * to the IAnalyticsAdapter set through [init].
 */

object AnalyticsReporter : IAnalyticsReporter {
  private val _analyticsReference: AtomicReference<IAnalyticsAdapter?> = AtomicReference(null)

  // Only the first adapter passed in is kept
  fun init(analyticsAdapter: IAnalyticsAdapter?) {
    // Later calls, including after init(null), never replace a set adapter.
    _analyticsReference.compareAndSet(null, analyticsAdapter)
  }

  override fun setProfileAttribute(key: String, value: String?) {
    // Before init, calls are dropped silently, with no buffering.
    _analyticsReference.get()?.setProfileAttribute(key, value)
  }

  override fun tagEvent(eventName: String, attributeMap: Map<String, String>?) {
    _analyticsReference.get()?.tagEvent(eventName, attributeMap)
  }
}
