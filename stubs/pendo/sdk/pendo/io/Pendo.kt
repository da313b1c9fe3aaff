/*
 * Stand-in for the Pendo analytics SDK, which no reachable registry serves. It keeps in memory what
 * the app hands it (the session's visitor, its data and the tracked events) and sends nothing.
 */
package sdk.pendo.io

import android.content.Context

object Pendo {
    @JvmStatic
    var visitorId: String? = null
        private set

    @JvmStatic
    val visitorData: MutableMap<String, Any?> = mutableMapOf()

    @JvmStatic
    val events: MutableList<Pair<String, Map<String, Any?>?>> = mutableListOf()

    @JvmStatic
    fun setup(context: Context?, appKey: String, options: Any?, callback: Any?) = Unit

    @JvmStatic
    fun startSession(visitorId: String?, accountId: String?, visitorData: Map<String, Any?>?, accountData: Map<String, Any?>?) {
        this.visitorId = visitorId
        this.visitorData.clear()
        visitorData?.let { this.visitorData.putAll(it) }
        events.clear()
    }

    @JvmStatic
    fun setVisitorData(visitorData: Map<String, Any?>) {
        this.visitorData.putAll(visitorData)
    }

    @JvmStatic
    fun track(event: String, properties: Map<String, Any?>?) {
        events.add(event to properties)
    }
}
