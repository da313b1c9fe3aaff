/*
 * Names three error states: update, operation and verify failures.
 */
package com.dradalor.unifiedbackend.tuningsettings.data.enum_

enum class TuningErrorStateEnum {
    UpdateError,
    OperationError,
    VerifyError,
}
