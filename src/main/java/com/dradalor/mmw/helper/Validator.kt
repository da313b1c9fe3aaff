package com.dradalor.mmw.helper

import com.dradalor.sharedutils.CommonUtils

import kotlin.jvm.JvmStatic

object Validator {

    /**
     * Checks if the trimmed text starts with a letter or digit, ends with a letter, digit
     * or closing parenthesis, and in between holds only letters, digits, marks, spaces,
     * punctuation or tabs; a single letter or digit is also accepted.
     */
    @JvmStatic
    fun validateForVoice(stringToCheck: String?): Boolean {
        if (stringToCheck == null) {
            return false
        }
        return if (CommonUtils.isNullOrEmpty(stringToCheck.trim())) {
            false
        } else (stringToCheck.trim()
            .matches("[\\p{L}|\\p{N}][\\p{L}|\\p{N}|\\p{M}|\\p{Zs}|\\p{P}|\t]*?[\\p{L}|\\p{N}|)|\uFF09]|[\\p{L}|\\p{N}]".toRegex()))
    }
}
