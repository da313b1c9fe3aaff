/*
 * Exposes the use case that a use-case view model carries.
 */
package com.dradalor.mmw.senseofcalm.usecase

interface IUseCaseViewModel {
    val useCase: IUseCase
}
