/*
 * Runs the steps of a support log upload. One call asks the cloud for an upload URL and tracker
 * code. Another tells the system command processor to build a log package and send it over HTTPS
 * to a URL. A third PUTs a local zip file to a URL. The repo keeps no state between calls, so each
 * URL comes from the caller, and the caller sets the order of the calls.
 */
package com.dradalor.unifiedbackend.supportLogs

import com.dradalor.leap.common.leapdatasource.ISystemLeapDataSource
import com.dradalor.leap.common.model.GenerateLogPackageCommand
import com.dradalor.leap.common.model.GenerateLogPackageParameters
import com.dradalor.leap.common.model.HttpsParameters
import com.dradalor.leap.common.model.Protocol
import com.dradalor.leap.common.model.UploadTo
import com.dradalor.leap.common.request.body.GenerateLogPackageCommandBody
import com.dradalor.leap.common.response.LeapSuccessStatusCode
import com.dradalor.leap.common.url.SystemCommandprocessorUrl
import com.dradalor.unifiedbackend.cloud.serviceclient.ICloudServiceClient
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.supportLogs.interfaces.ISupportFileReader
import com.dradalor.unifiedbackend.supportLogs.interfaces.ISupportLogsRepo

import io.ktor.http.HttpStatusCode

class SupportLogsRepo(
    private val client: ICloudServiceClient,
    private val supportFileReader: ISupportFileReader,
    private val systemLeapDataSource: ISystemLeapDataSource,
): ISupportLogsRepo {

    /**
     * POSTs with no body and sends the key in the x-api-key header; the client decodes the JSON
     * into InitialCloudUploadResponse, and any failure stays inside the returned Result.
     */
    override suspend fun initiateSupportLogUpdate(url: String, apiKey: String): Result<InitialCloudUploadResponse>{
        val headers = mapOf("x-api-key" to apiKey)
        return client.requestJson(
            url,
            "POST",
            headers,
            null,
            serializer = InitialCloudUploadResponse.serializer(),
        )
    }

    override suspend fun sendSupportFileUploadRequestToProcessor(
        url: String,
    ): Boolean {
        // The command tells the processor to upload its log package by HTTPS to the given URL.
        val requestBody = GenerateLogPackageCommandBody(
            GenerateLogPackageCommand.GenerateLogPackage(
                GenerateLogPackageParameters(
                    UploadTo(
                        Protocol = Protocol.https,
                        HttpsParameters = HttpsParameters(
                            Url = url
                        )
                    )
                )
            )
        )

        val result = systemLeapDataSource.create(
            SystemCommandprocessorUrl,
            requestBody
        )
        val statusCode = result.getOrNull()?.header?.statusCode ?: run {
            Logger.error("No status code found.")
            return@run
        }
        // Only the Processing status counts as accepted; any other status, and a missing result,
        // yield false.
        return statusCode == LeapSuccessStatusCode.Processing
    }


    override suspend fun uploadSupportLogs(
        url: String,
        logFilePath: String
    ): Result<HttpStatusCode> {
        return try{
                // A null read and an empty file are both thrown so that the catch below logs a
                // warning and turns them into a failed Result.
                val zipFileBytes = supportFileReader.getBytes(logFilePath) ?: throw Exception("File not found")

                if(zipFileBytes.isEmpty()) throw Exception("Fail to read File")

                val headers = mapOf("Content-Type" to "application/zip")
                // The zip bytes form the PUT body; the client's Result with the HTTP status is
                // returned as it is.
                client.requestStatus(url, "PUT", headers, zipFileBytes, 90000L )
            } catch (error: Exception) {
                Logger.warning("SupportLogsRepo: uploadSupportLogs failed with exception $error")
                Result.failure(error)
            }
    }

}
