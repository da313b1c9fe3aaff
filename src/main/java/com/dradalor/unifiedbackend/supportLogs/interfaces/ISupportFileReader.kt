/*
 * Reads the file at a log path into bytes; null is an allowed result.
 */
package com.dradalor.unifiedbackend.supportLogs.interfaces

interface ISupportFileReader {
    fun getBytes(logFilePath: String): ByteArray?
}
