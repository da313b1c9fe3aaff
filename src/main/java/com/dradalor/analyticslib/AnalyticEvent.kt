package com.dradalor.analyticslib

import com.dradalor.logginglib.LutLog
import java.util.concurrent.ConcurrentHashMap

/**
 * AnalyticEvent is a class which holds the name of the event to track and provides an API to attach associated metadata of the event to track
 * @property eventName:String Name of the event to track
 */
class AnalyticEvent(
    val eventName: String
) {
    /**
     * ConcurrentHashMap rejects null keys and values, so addAttribute filters them out first.
     * attributeMap returns this same live map, not a copy.
     */
    private val _attributeMap = ConcurrentHashMap<String, String>()
    val attributeMap: Map<String, String>
        get() = _attributeMap

    /**
     * Adds the attributes to track along with the event
     * @param key:String Key of the attribute
     * @param value:String Value of the attribute
     */
    fun addAttribute(key: String?, value: String?) {
        // Empty strings are rejected as well as nulls, although the log message mentions only
        // null.
        if (key.isNullOrEmpty() || value.isNullOrEmpty()) {
            LutLog.e("AnalyticEvent", "Key or Value cannot be null")
            return
        }
        // A repeated key overwrites the earlier value.
        _attributeMap[key] = value
    }

    /**
     * Resets the attributes to track along with the event
     */
    fun clearAttributes() {
        _attributeMap.clear()
    }
}
