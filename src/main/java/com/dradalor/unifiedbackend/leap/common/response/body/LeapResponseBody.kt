package com.dradalor.unifiedbackend.leap.common.response.body

/**
 * The base of every LEAP response body: [value] is the model found under the body's key.
 */
abstract class LeapResponseBody<Model> {
    abstract val value: Model
}
