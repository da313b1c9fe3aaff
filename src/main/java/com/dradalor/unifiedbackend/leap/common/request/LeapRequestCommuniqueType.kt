/*
 * Enumerates the five request kinds a LeapRequest can carry and ties each one to the response
 * communique type that answers it.
 */
package com.dradalor.unifiedbackend.leap.common.request

import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType

enum class LeapRequestCommuniqueType {
    CreateRequest {
        override val responseType = LeapResponseCommuniqueType.CreateResponse
    },
    ReadRequest {
        override val responseType = LeapResponseCommuniqueType.ReadResponse
    },
    UpdateRequest {
        override val responseType = LeapResponseCommuniqueType.UpdateResponse
    },
    DeleteRequest {
        override val responseType = LeapResponseCommuniqueType.DeleteResponse
    },
    SubscribeRequest {
        override val responseType = LeapResponseCommuniqueType.SubscribeResponse
    };

    /**
     * Every constant overrides this, so a new request kind cannot compile without naming its
     * matching response type.
     */
    abstract val responseType: LeapResponseCommuniqueType
}
