package com.dradalor.unifiedbackend.supportLogs

import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.supportLogs.interfaces.ISupportEmailCreator
import com.dradalor.unifiedbackend.supportLogs.interfaces.ISupportFileGenerator
import com.dradalor.unifiedbackend.supportLogs.interfaces.ISupportLogUploader
import com.dradalor.unifiedbackend.supportLogs.interfaces.ISupportLogsRepo

import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SupportLogsUploader(
    private val coroutineScope: CoroutineScope,
    private val repo: ISupportLogsRepo
) : ISupportLogUploader {

    private suspend fun initiateSupportLogUpload(url: String, apiKey: String):
            Result<InitialCloudUploadResponse> {

        return repo.initiateSupportLogUpdate(url, apiKey)
    }

    private suspend fun uploadSupportFile(uploadUrl: String, logFilePath: String): Result<HttpStatusCode> {
        return repo.uploadSupportLogs(uploadUrl, logFilePath)
    }


    /**
     * Generate the support file by:
     * 1. Ask cloud to return us a link and tracking Id for the processor support file.
     * 2. Send the link to the processor and tell them to upload the support file.
     * 3. Wait for the processor to tell us that the file was uploaded.
     * 4. Then generate the Cloud support file and have it reference the processor's support
     *    file via the tracking Id.
     * 5. Upload the Cloud's support file to the cloud. The response from this request will
     *    contain a tracking Id for the file.
     * 6. Alert the user that the support file was generated and send them an email with the
     *    tracking Id.
     */
    override fun generateAndSendSupportFile(
        cloudUrl: String,
        apiKey: String,
        supportFileGenerator: ISupportFileGenerator,
        emailCreator: ISupportEmailCreator
    ) {

        // The caller gets no result back. Every outcome ends in either a fallback on
        // supportFileGenerator or a call on emailCreator.
        coroutineScope.launch {
            // Get the processor upload URL and tracker ID.
            val initialCloudUploadRequestResult = initiateSupportLogUpload(cloudUrl, apiKey)

            if (initialCloudUploadRequestResult.isFailure) {
                Logger.info("The cloud failed to return url and tracker code for the " +
                        "processor support file to upload to. Falling back to local support file generation.")
                supportFileGenerator.fallbackToLocalSupportFileGeneration(null)
                return@launch
            }
            // This cannot throw, because the failure case returned above.
            val response = initialCloudUploadRequestResult.getOrThrow()

            val processorUploadURL = response.uploadURL

            // Send the processor upload URL to the processor.
            val processorUploadedSupportFile = repo.sendSupportFileUploadRequestToProcessor(processorUploadURL)
            if (!processorUploadedSupportFile) {
                Logger.info("Processor could not upload its support file to the cloud. Fallingback to local support" +
                        " file generation.")
                supportFileGenerator.fallbackToLocalSupportFileGeneration(null)
                return@launch
            }

            // Kick off the cloud support file generation. If it fails, fall back to local
            // support file generation with the processor's tracker code.
            val cloudSupportFilePath = supportFileGenerator
                .generateSupportFileWithProcessorTrackerCode(response.trackerCode)
            if (cloudSupportFilePath == null) {
                Logger.info("Native application failed to create the support file. Falling back to local support " +
                        "file generation with the tracker code for the processor support file.")
                // The processor file already reached the cloud by this point, so its tracker code
                // is passed on and the local file can still reference it. The earlier fallbacks
                // pass null because no processor file was uploaded.
                supportFileGenerator.fallbackToLocalSupportFileGeneration(response.trackerCode)
                return@launch
            }

            // Upload the support file.
            uploadSupportLogs(cloudUrl, apiKey, cloudSupportFilePath, emailCreator)
        }
    }

    /**
     * Underlying function responsible for making the API calls to upload the support file. This
     * comprises of two separate API calls. One to get the URL and the tracking Id where the
     * file will be uploaded on to. And, the second one is to upload the actual file.
     */
    internal suspend fun uploadSupportLog(url: String, apiKey: String, logFilePath: String): String? {
        var supportLogTrackerId: String
        // This asks the cloud for a second upload URL and tracker code, separate from the
        // processor's pair. A full run of generateAndSendSupportFile therefore initiates two
        // uploads.
        val initialCloudUploadRequestResult = initiateSupportLogUpload(url, apiKey).getOrNull()
        if (initialCloudUploadRequestResult == null) {
            //todo : need to handle it properly
            Logger.warning("initiateSupportLogUpload: failed trackerCode not found in response")
            return null
        }

        val uploadUrl = initialCloudUploadRequestResult.uploadURL
        val uploadSupportLogResult = uploadSupportFile(uploadUrl, logFilePath)
        // The tracker code is returned only after the file upload succeeds. If initiation worked
        // but the upload failed, the code is dropped and null is returned.
        if (uploadSupportLogResult.isSuccess) {
            supportLogTrackerId = initialCloudUploadRequestResult.trackerCode
            Logger.info("SupportLogUpload: success $supportLogTrackerId")
            return supportLogTrackerId
        } else {
            Logger.warning("uploadSupportFile: file not uploaded")
        }
        return null
    }

    /**
     * Upload the support file and hand the resulting tracker code to the email creator, or
     * report the failure to it.
     */
    override fun uploadSupportLogs(url: String, apiKey: String,
                                   logFilePath: String, emailCreator: ISupportEmailCreator) {
        // This launches in the shared scope and returns at once. The outcome reaches the caller
        // only through emailCreator.
        coroutineScope.launch {
            val trackerId = uploadSupportLog(url, apiKey, logFilePath)
            // Null covers both a failed initiation and a failed file upload, so the email creator
            // cannot tell which step failed.
            if (trackerId != null) {
                emailCreator.sendSupportLogTrackerCode(trackerId)
            } else {
                emailCreator.supportLogUploadFailed()
            }
        }
    }
}
