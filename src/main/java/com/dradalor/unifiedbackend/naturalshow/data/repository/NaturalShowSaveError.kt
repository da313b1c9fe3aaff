/*
 * Save failure reasons, each carrying a fixed numeric error code.
 */
package com.dradalor.unifiedbackend.naturalshow.data.repository

enum class NaturalShowSaveError(val errorCode: Int) {
    FAILED_COMMUNICATING_WITH_DEVICE(4),

    INVALID_PARAMETERS(5),
}
