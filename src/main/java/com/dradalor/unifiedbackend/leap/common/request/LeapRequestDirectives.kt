/*
 * Serializable request directives; the nullable SuppressMessageBody flag defaults to null.
 */
package com.dradalor.unifiedbackend.leap.common.request

import kotlinx.serialization.Serializable

@Serializable
data class LeapRequestDirectives(var SuppressMessageBody: Boolean? = null)
