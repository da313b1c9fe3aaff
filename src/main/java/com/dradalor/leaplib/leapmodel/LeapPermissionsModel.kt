/*
 * Wraps the "SessionRole" JSON key as a nullable session role, null by default.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapenum.SessionRoleEnum

data class LeapPermissionsModel(
    @JsonProperty("SessionRole")
    val sessionRole: SessionRoleEnum? = null
)
