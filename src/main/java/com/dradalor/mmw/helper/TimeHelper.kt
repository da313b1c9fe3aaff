/*
 * Returns the current wall-clock time in milliseconds since the Unix epoch.
 */
package com.dradalor.mmw.helper

import kotlin.jvm.JvmStatic

object TimeHelper {
    @JvmStatic
    fun getNowInMillis(): Long {
        return System.currentTimeMillis()
    }
}
