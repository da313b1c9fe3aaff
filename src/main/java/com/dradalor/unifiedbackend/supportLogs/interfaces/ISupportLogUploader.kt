/*
 * Declares two non-suspending upload entry points: one generates a file through the passed
 * generator and sends it, the other uploads a given log path. Both take an email creator.
 */
package com.dradalor.unifiedbackend.supportLogs.interfaces

interface ISupportLogUploader {
    fun generateAndSendSupportFile(
        cloudUrl: String,
        apiKey: String,
        supportFileGenerator: ISupportFileGenerator,
        emailCreator: ISupportEmailCreator,
    )

    fun uploadSupportLogs(
        url: String,
        apiKey: String,
        logFilePath: String,
        emailCreator: ISupportEmailCreator,
    )
}
