/*
 * Lists the request communique types and pairs each with the response type expected in reply.
 */
package com.dradalor.leap.common.request

import com.dradalor.leap.common.response.ResponseCommuniqueType

enum class RequestCommuniqueType {
    CreateRequest {
        override val responseType: ResponseCommuniqueType = ResponseCommuniqueType.CreateResponse
    },
    ReadRequest {
        override val responseType: ResponseCommuniqueType = ResponseCommuniqueType.ReadResponse
    },
    UpdateRequest {
        override val responseType: ResponseCommuniqueType = ResponseCommuniqueType.UpdateResponse
    },
    DeleteRequest {
        override val responseType: ResponseCommuniqueType = ResponseCommuniqueType.DeleteResponse
    },
    SubscribeRequest {
        override val responseType: ResponseCommuniqueType = ResponseCommuniqueType.SubscribeResponse
    };

    /**
     * Abstract, so every constant must name its paired response and a new request type won't
     * compile until it does; for example, ReadRequest maps to ReadResponse.
     */
    abstract val responseType: ResponseCommuniqueType
}
