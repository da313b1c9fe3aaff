/*
 * The contract for checking names, which Validator implements with a regex.
 */
package com.dradalor.unifiedbackend.utility

interface IValidator {
    fun validateName(name: String): Boolean
}
