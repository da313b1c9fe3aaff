/*
 * Deprecated list of LEAP communique kinds: request and response pairs for create, delete, read,
 * update, metadata, subscribe and unsubscribe, plus ExceptionResponse, which has no request
 * counterpart.
 */
package com.dradalor.unifiedbackend.leap.common.constants

@Deprecated("use LeapRequestCommuniqueType or LeapResponseCommuniqueType")
public enum class LeapCommuniqueTypeEnum {
    CreateRequest,
    CreateResponse,
    DeleteRequest,
    DeleteResponse,
    ReadRequest,
    ReadResponse,
    UpdateRequest,
    UpdateResponse,
    MetadataRequest,
    MetadataResponse,
    ExceptionResponse,
    SubscribeRequest,
    SubscribeResponse,
    UnsubscribeRequest,
    UnsubscribeResponse,
}
