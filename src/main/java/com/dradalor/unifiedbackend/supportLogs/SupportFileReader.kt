/*
 * Reads a file's bytes through a new FileUtility on each call; uploadSupportLogs treats a null
 * result as file not found.
 */
package com.dradalor.unifiedbackend.supportLogs

import com.dradalor.unifiedbackend.supportLogs.interfaces.ISupportFileReader
import com.dradalor.unifiedbackend.utility.FileUtility

class SupportFileReader : ISupportFileReader {
    override fun getBytes(logFilePath: String): ByteArray? {
        return FileUtility().getBytes(logFilePath);
    }

}
