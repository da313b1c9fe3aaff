/*
 * Holds a JSON account group with a nullable numeric id and name.
 */
package com.dradalor.cloudthings.models

import com.fasterxml.jackson.annotation.JsonProperty

data class AccountGroup(
    @JsonProperty("AccountGroupId")
    val accountGroupId: Int?,
    @JsonProperty("Name")
    val name: String?
)
