/*
 * Response kinds: one each for CRUD, subscribe, and exception responses.
 */
package com.dradalor.unifiedbackend.leap.common.response

enum class LeapResponseCommuniqueType {
    CreateResponse,
    ReadResponse,
    UpdateResponse,
    DeleteResponse,
    SubscribeResponse,
    ExceptionResponse,
}
