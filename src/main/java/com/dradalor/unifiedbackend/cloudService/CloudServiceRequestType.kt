/*
 * Names the HTTP methods a request may use, each with its method string.
 */
package com.dradalor.unifiedbackend.cloudService

enum class CloudServiceRequestType(val type: String) {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
}
