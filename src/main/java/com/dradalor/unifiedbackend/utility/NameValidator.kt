/*
 * Checks a name against a fixed sequence of rules and returns the first one it breaks, or null if
 * it passes. Each regex is compiled only on first use.
 */
package com.dradalor.unifiedbackend.utility

object NameValidator : INameValidator {
    const val MAX_POINTS = 50
    private val unprintableCharacters by lazy {
        "[\\p{Cc}\\p{Cn}\\p{Cs}]".toRegex()
    }
    private val emojis by lazy {
        "\\p{So}".toRegex()
    }
    private val backslash by lazy {
        """\\""".toRegex()
    }
    private val quotations by lazy {
        """[“”"]""".toRegex()
    }

    /**
     * Order matters: a name with both a quotation mark and an emoji reports CONTAINS_QUOTATION,
     * and length is checked only after every character test passes.
     */
    override fun checkForValidationError(name: String): NameValidationErrorType? = when {
        name.isBlank() -> NameValidationErrorType.EMPTY_NAME
        quotations in name -> NameValidationErrorType.CONTAINS_QUOTATION
        backslash in name -> NameValidationErrorType.CONTAINS_BACKSLASH
        emojis in name -> NameValidationErrorType.CONTAINS_EMOJIS
        unprintableCharacters in name -> NameValidationErrorType.NON_PRINTABLE_CHARS
        name.countCodePoints() > MAX_POINTS -> NameValidationErrorType.MAX_LENGTH
        else -> null
    }
}
