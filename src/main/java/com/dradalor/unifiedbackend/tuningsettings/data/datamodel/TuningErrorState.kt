/*
 * Names failure categories; ITuningSettingsRepo.updateTuningSettings returns one of them, or null.
 */
package com.dradalor.unifiedbackend.tuningsettings.data.datamodel

enum class TuningErrorState {
    UpdateError,
    OperationError,
    SubscribeError
}
