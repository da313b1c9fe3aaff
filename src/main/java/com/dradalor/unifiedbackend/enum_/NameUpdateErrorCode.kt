/*
 * Pairs each name-update failure kind with a fixed integer error code.
 */
package com.dradalor.unifiedbackend.enum_

enum class NameUpdateErrorCode(val errorCode: Int) {
    INVALID_INPUT(1),
    NOT_UNIQUE(2)
}
