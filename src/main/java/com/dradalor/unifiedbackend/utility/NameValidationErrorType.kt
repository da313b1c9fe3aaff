/*
 * Lists reasons a name can be rejected; NameValidator returns six of them.
 */
package com.dradalor.unifiedbackend.utility

enum class NameValidationErrorType {
    EMPTY_NAME,
    MAX_LENGTH,
    NON_PRINTABLE_CHARS,
    CONTAINS_EMOJIS,
    CONTAINS_BACKSLASH,
    CONTAINS_QUOTATION,
    NON_UNIQUE_NAME,
    INVALID_INPUT,
}
