/*
 * Visiting a NavControlProgrammingUseCase sets useCaseName. Reading it before any visit throws.
 */
package com.dradalor.mmw.senseofcalm.usecase


internal class UseCaseTitleVisitor: IUseCaseVisitor {
    lateinit var useCaseName: String

    override fun visitNcp(useCase: NavControlProgrammingUseCase) {
        useCaseName = ""
    }
}
