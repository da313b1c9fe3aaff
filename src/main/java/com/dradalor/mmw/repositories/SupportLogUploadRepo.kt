/*
 * Uploads a support log file through the shared IO manager's uploader and turns its callbacks into
 * one suspending result: the tracker code on success, or null on failure.
 */
package com.dradalor.mmw.repositories

import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.supportLogs.interfaces.ISupportEmailCreator

import kotlinx.coroutines.CompletableDeferred

public object SupportLogUploadRepo {
    suspend fun uploadSupportLogsToCloud(logFilePath: String): String? {
        val supportLogsUploader = SharedIOManager.getInstance().system.createSupportLogsUploader()

        // Bridges the uploader's callbacks to this coroutine; only the first completion counts,
        // and later ones are ignored.
        val deferred = CompletableDeferred<String?>()

        supportLogsUploader.uploadSupportLogs(
            EnvironmentEngine.supportFileUpload.uploadUrl,
            EnvironmentEngine.supportFileUpload.apiKey,
            logFilePath,
            object : ISupportEmailCreator {
                override fun sendSupportLogTrackerCode(trackCode: String) {
                    deferred.complete(trackCode)
                }

                override fun supportLogUploadFailed() {
                    deferred.complete(null)
                }
            }
        )

        // Suspends until either callback fires; there is no timeout, so if neither fires, this
        // waits indefinitely.
        return deferred.await()
    }
}
