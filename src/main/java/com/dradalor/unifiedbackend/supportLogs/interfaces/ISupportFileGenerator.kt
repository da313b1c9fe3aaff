/*
 * Declares suspending support-file generation from a tracker code, which may yield null, plus a
 * local fallback that accepts a null code.
 */
package com.dradalor.unifiedbackend.supportLogs.interfaces

interface ISupportFileGenerator {
    fun fallbackToLocalSupportFileGeneration(trackerCode: String?)
    suspend fun generateSupportFileWithProcessorTrackerCode(trackerCode: String): String?
}
