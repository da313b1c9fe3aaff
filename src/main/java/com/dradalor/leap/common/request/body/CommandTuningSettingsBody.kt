/*
 * Wraps a tuning settings command as a serializable request body whose single field is named
 * "Command".
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.TuningSettingsCommand

import kotlinx.serialization.Serializable

@Serializable
class CommandTuningSettingsBody(
    val Command : TuningSettingsCommand
) : RequestBody()
