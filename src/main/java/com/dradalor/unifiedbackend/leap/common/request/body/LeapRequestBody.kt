package com.dradalor.unifiedbackend.leap.common.request.body

/**
 * The base of every LEAP request body; a body is serialized under the request's "Body" key by its
 * own serializer.
 */
abstract class LeapRequestBody
