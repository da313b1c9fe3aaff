/*
 * Declares the suspending network steps of a support-log upload: initiate with an API key, upload
 * a file by path, and notify a processor. The first two return Result; the last returns a plain
 * Boolean.
 */
package com.dradalor.unifiedbackend.supportLogs.interfaces

import com.dradalor.unifiedbackend.supportLogs.InitialCloudUploadResponse
import io.ktor.http.HttpStatusCode

interface ISupportLogsRepo {
    suspend fun initiateSupportLogUpdate(url: String, apiKey: String): Result<InitialCloudUploadResponse>
    suspend fun uploadSupportLogs(url: String, logFilePath: String): Result<HttpStatusCode>
    suspend fun sendSupportFileUploadRequestToProcessor(url: String): Boolean
}
