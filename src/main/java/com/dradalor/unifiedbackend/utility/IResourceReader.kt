/*
 * Reads a named resource's contents as a String wrapped in a Result.
 */
package com.dradalor.unifiedbackend.utility

interface IResourceReader {
    fun readResource(fileName: String): Result<String>
}
