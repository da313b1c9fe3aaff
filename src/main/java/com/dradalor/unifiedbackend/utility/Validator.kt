package com.dradalor.unifiedbackend.utility

object Validator : IValidator {

    /**
     * Minimum characters for names.
     */
    const val MIN_CHARACTERS = 1

    /**
     * Maximum characters for names.
     */
    const val MAX_CHARACTERS = 50

    /**
     * Matches names of [MIN_CHARACTERS] to [MAX_CHARACTERS] characters, none of which is of Unicode general
     * category Cc (control), Cn (unassigned) or Cs (surrogate).
     */
    val printableCharactersRegex = Regex("^[^\\p{Cc}\\p{Cn}\\p{Cs}]{$MIN_CHARACTERS,$MAX_CHARACTERS}$")

    /**
     * matches tests the whole string, so an empty name or one over 50 characters fails; spaces
     * pass.
     */
    override fun validateName(name: String): Boolean {
        return printableCharactersRegex.matches(name)
    }
}
