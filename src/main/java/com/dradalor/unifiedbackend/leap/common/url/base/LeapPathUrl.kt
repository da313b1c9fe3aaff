/*
 * Base for path-only URLs: stores the raw string and prints it unchanged.
 */
package com.dradalor.unifiedbackend.leap.common.url.base

abstract class LeapPathUrl(override val url: String) : LeapUrl {

    companion object {
        @JvmStatic
        protected val COMMAND_PROCESSOR = "/commandprocessor"
        @JvmStatic
        protected val STATUS = "/status"
        @JvmStatic
        protected val EXPANDED = "/expanded"
    }

    /**
     * Final, so every subclass's string form is exactly its url.
     */
    final override fun toString(): String {
        return url
    }
}
