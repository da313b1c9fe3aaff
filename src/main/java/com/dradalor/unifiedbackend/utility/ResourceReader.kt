/*
 * Reads a classpath resource as text and returns a Result holding either the contents or the
 * exception, which is also logged.
 */
package com.dradalor.unifiedbackend.utility

import com.dradalor.unifiedbackend.logger.Logger
import java.io.InputStreamReader

class ResourceReader: IResourceReader {

    override fun readResource(fileName: String): Result<String> {
        return try {
            // A missing class loader or resource becomes null through the safe calls, and the
            // elvis throws so that case reaches the catch.
            val fileContents = ResourceReader::class.java.classLoader
                ?.getResourceAsStream(fileName)
                ?.use { stream ->
                    InputStreamReader(stream).use {
                        it.readText()
                    }
                } ?: throw IllegalStateException("Received null result.")

            Result.success(fileContents)
        }
        catch (exception: Exception) {
            Logger.error("ResourceReader: Error occurred while reading from file ${fileName}: ${exception}")
            Result.failure(exception)
        }
    }
}
