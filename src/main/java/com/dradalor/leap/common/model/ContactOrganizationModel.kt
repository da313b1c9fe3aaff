package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so missing keys decode without error.
 */
@Serializable
data class ContactOrganizationModel(
    val Name: String? = null,
    val Phone: String? = null,
    val Email: String? = null,
    val AccountNumber: String? = null
)
