/*
 * Holds one account entry read from JSON by the given property names. Every field is nullable, and
 * ShipToNumber is read as an Int.
 */
package com.dradalor.cloudthings.models

import com.fasterxml.jackson.annotation.JsonProperty

data class Account(
    @JsonProperty("IsDefault")
    val isDefault: Boolean?,
    @JsonProperty("IsAdmin")
    val isAdmin: Boolean?,
    @JsonProperty("DradalorSellingCompany")
    val dradalorSellingCompany: String?,
    @JsonProperty("ShipToNumber")
    val shipToNumber: Int?,
    @JsonProperty("AccountName")
    val accountName: String?
)
