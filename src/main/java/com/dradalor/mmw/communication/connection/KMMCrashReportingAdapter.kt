/*
 * Sends each panic raised through the shared crash-reporting interface to CrashReportingManager,
 * which logs it as a handled exception; the throwable is not rethrown.
 */
package com.dradalor.mmw.communication.connection

import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.unifiedbackend.utility.crashreporting.ICrashReportingAdapter

object KMMCrashReportingAdapter: ICrashReportingAdapter {
    override fun panic(throwable: Throwable) {
        CrashReportingManager.logHandledException(throwable)
    }
}
