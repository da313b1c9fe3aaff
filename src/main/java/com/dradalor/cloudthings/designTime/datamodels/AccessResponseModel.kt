/*
 * Models one entry of the share access list from fetchAccessResponseList, read from JSON.
 */
package com.dradalor.cloudthings.designTime.datamodels

import com.fasterxml.jackson.annotation.JsonProperty

class AccessResponseModel {
    /**
     * A property missing from the JSON keeps its default here: empty text, false flags or a null
     * accessId.
     */
    @JsonProperty("principal")
    val principal: String = ""

    @JsonProperty("canBeRevoked")
    var canBeRevoked: Boolean = false
        private set

    @JsonProperty("accessId")
    var accessId: String? = null
        private set

    @JsonProperty("isCurrentUser")
    var isCurrentUser: Boolean = false
        private set
}
