/*
 * Holds breadcrumb fields and copies them into a fresh Sentry Breadcrumb each time one is
 * requested.
 */
package com.dradalor.crashreportinglib

import io.sentry.Breadcrumb

class CrashReportingBreadcrumb(
        val category: String?,
        val message: String?,
        val data: Map<String, Any>?
) {
    fun getSentryBreadcrumb(): Breadcrumb {
        val breadcrumb = Breadcrumb()
        breadcrumb.category = category
        breadcrumb.message = message
        // A null map leaves the breadcrumb with no data entries.
        if (data != null) {
            for ((k, v) in data) {
                breadcrumb.setData(k, v)
            }
        }
        return breadcrumb
    }
}
