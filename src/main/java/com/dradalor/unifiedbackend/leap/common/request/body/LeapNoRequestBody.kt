/*
 * Singleton request body with no properties, so it carries no payload.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import kotlinx.serialization.Serializable

@Serializable
object LeapNoRequestBody : LeapRequestBody()
