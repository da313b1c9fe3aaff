/*
 * HTTP methods a request may use, each holding its name as text.
 */
package com.dradalor.unifiedbackend.cloud.serviceclient

enum class CloudServiceRequestType(val type: String) {

    GET("GET"),
    POST("POST"),
    PUT("PUT")
}
