/*
 * These are the values returned by IChange.expression, and NoOpChange always reports NO_OP.
 */
package com.dradalor.model.changes

enum class ChangeExpressionEnum {
    RUNTIME,
    SAVE_STATE,
    NO_OP
}
