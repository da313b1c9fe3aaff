/*
 * Holds a JSON payload with a user's accounts, permission and role names, basic profile, lead and
 * rep flags, and account groups. Every list and flag is nullable.
 */
package com.dradalor.cloudthings.models

import com.fasterxml.jackson.annotation.JsonProperty

data class Data(
    @JsonProperty("Accounts")
    val accounts: List<Account>?,
    @JsonProperty("Permissions")
    val permissions: List<String>?,
    @JsonProperty("Roles")
    val roles: List<String>?,
    @JsonProperty("UserBasicProfile")
    val userBasicProfile: UserBasicProfile?,
    @JsonProperty("IsAreaLead")
    val isAreaLead: Boolean?,
    @JsonProperty("IsTerritoryLead")
    val isTerritoryLead: Boolean?,
    @JsonProperty("IsRep")
    val isRep: Boolean?,
    @JsonProperty("AccountGroups")
    val accountGroups: List<AccountGroup>?
)
