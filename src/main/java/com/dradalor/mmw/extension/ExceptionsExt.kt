/*
 * Logs a throwable, or null, as an error under the given tag.
 */
package com.dradalor.mmw.extension

import com.dradalor.logginglib.LutLog

fun Throwable?.log(loggingTag: String, message: String = "Error") {
    LutLog.e(loggingTag, message, this)
}
