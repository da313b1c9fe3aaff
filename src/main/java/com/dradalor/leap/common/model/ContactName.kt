/*
 * Serializable holder for a contact's display name; ContactInfoModel exposes Display through its
 * name accessor.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class ContactName (
    val Display: String? = null,
)//class
