/*
 * Wraps one LeapTuningSettingsCommand as a serializable request body, written under the JSON key
 * Command with its capital letter.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.LeapTuningSettingsCommand
import kotlinx.serialization.Serializable

@Serializable
class LeapCommandTuningSettingsBody(val Command: LeapTuningSettingsCommand) : LeapRequestBody()
