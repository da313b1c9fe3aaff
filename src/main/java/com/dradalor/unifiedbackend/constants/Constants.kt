/*
 * Shared constants: the API key header name, the low and high trim bounds, and the zip
 * content-type header.
 */
package com.dradalor.unifiedbackend.constants

object Constants {
    const val HEADER_KEY_API_KEY = "x-api-key"
    const val MINIMUM_LOW_TRIM_VALUE = 1
    const val MAXIMUM_LOW_TRIM_VALUE = 45
    const val MINIMUM_HIGH_TRIM_VALUE = 65
    const val MAXIMUM_HIGH_TRIM_VALUE = 100

    const val HEADER_CONTENT_TYPE = "Content-Type"
    const val CONTENT_TYPE_APPLICATION_ZIP = "application/zip"
}
