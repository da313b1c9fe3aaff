/*
 * Sealed, so every implementer must live in this module and package.
 */
package com.dradalor.mmw.senseofcalm.usecase

sealed interface IUseCase {
    fun cleanUp()
}
