/*
 * Maps a name's validation error to a localized message: implementers detect the error type, and
 * the default method first applies trimMultipleAndAroundSpace to the name before checking it.
 */
package com.dradalor.unifiedbackend.utility

interface INameValidator {
    fun checkForValidationError(name: String): NameValidationErrorType?

    /** Returns the error string if error found, null otherwise */
    fun getValidationErrorString(name: String): String? {
        // A null result, or any type not listed here, gives null, meaning no message is shown.
        return when (checkForValidationError(name.trimMultipleAndAroundSpace())) {
            NameValidationErrorType.MAX_LENGTH -> L10n.maxNameLengthErrorMessage()
            NameValidationErrorType.CONTAINS_BACKSLASH -> L10n.errorNameCannotContainBackslash()
            NameValidationErrorType.CONTAINS_EMOJIS -> L10n.errorNameCannotContainEmojis()
            NameValidationErrorType.CONTAINS_QUOTATION -> L10n.errorNameCannotContainQuotations()
            NameValidationErrorType.NON_PRINTABLE_CHARS -> L10n.nonPrintableCharactersErrorMessage()
            else -> null
        }
    }
}
