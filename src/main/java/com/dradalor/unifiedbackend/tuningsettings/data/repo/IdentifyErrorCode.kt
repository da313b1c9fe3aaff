package com.dradalor.unifiedbackend.tuningsettings.data.repo

/**
 * It is private at top level, so only this file can use it.
 */
private enum class IdentifyErrorCode(val errorCode: Int) {
    RF_FAILED(4)
}
