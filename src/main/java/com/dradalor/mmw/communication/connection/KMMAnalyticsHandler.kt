/*
 * Forwards analytics calls from the shared backend's adapter interface to DradalorAnalytics:
 * profile attributes pass straight through, and each tagged event becomes one AnalyticEvent that
 * carries any given attribute pairs.
 */
package com.dradalor.mmw.communication.connection

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.unifiedbackend.analytics.IAnalyticsAdapter

class KMMAnalyticsHandler: IAnalyticsAdapter {
    override fun setProfileAttribute(key: String, value: String?) {
        DradalorAnalytics.setProfileAttribute(key, value)
    }

    override fun tagEvent(eventName: String, attributeMap: Map<String, String>?) {
        // A null map and an empty map both take this branch, so the event is tagged with no
        // attributes.
        if (attributeMap.isNullOrEmpty()) {
            DradalorAnalytics.tagAnalyticEvent(AnalyticEvent(eventName))
        } else {
            val event = AnalyticEvent(eventName)
            attributeMap.forEach { (key, value) ->
                event.addAttribute(key, value)
            }
            DradalorAnalytics.tagAnalyticEvent(event)
        }
    }
}
