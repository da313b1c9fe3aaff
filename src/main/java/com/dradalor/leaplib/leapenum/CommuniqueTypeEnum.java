/*
 * Request and response kinds for a message header, paired per operation, with ExceptionResponse as
 * the one response that has no request partner.
 */
package com.dradalor.leaplib.leapenum;

public enum CommuniqueTypeEnum {
    // Header Interactions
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
