/*
 * Deprecated kotlinx-serializable class with no properties; no fields get encoded.
 */
package com.dradalor.unifiedbackend.leap.common

import kotlinx.serialization.Serializable

@Deprecated("use LeapNoRequestBody or LeapNoResponseBody")
@Serializable
class LeapEmptyModel
