/*
 * Organization contact details for kotlinx serialization; each field defaults to null when its key
 * is missing.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContactOrganizationModel(
    val Name: String? = null,
    @SerialName("Phone") val phone: String? = null,
    @SerialName("Email") val email: String? = null,
    val AccountNumber: String? = null
)
