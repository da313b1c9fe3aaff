/*
 * Declares two callbacks: one takes a support-log tracker code, the other reports a failed upload.
 */
package com.dradalor.unifiedbackend.supportLogs.interfaces

interface ISupportEmailCreator {
    fun sendSupportLogTrackerCode(trackCode: String)
    fun supportLogUploadFailed()
}
