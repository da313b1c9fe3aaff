package com.dradalor.unifiedbackend.tuningsettings.data.repo

/**
 * Error codes of an identify command that TuningSettingsRepo tells apart.
 */
internal enum class IdentifyErrorCode(val errorCode: Int) {
    RF_FAILED(4)
}
