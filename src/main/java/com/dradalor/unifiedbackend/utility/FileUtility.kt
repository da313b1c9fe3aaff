/*
 * Reads a whole file into memory and turns any exception into null.
 */
package com.dradalor.unifiedbackend.utility

import java.io.File

class FileUtility {
    fun getBytes(filePath: String): ByteArray? {
        return try {
            File(filePath).readBytes()
        } catch (e: Exception) {
            // A missing file, a permission error and an I/O failure all return the same null, so
            // callers cannot tell them apart.
            null
        }
    }
}
