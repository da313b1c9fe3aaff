package com.dradalor.mmw.senseofcalm.usecase

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.NavControlProgrammingUseCase

internal class UseCaseTitleVisitor: IUseCaseVisitor {
    /**
     * Assigned only by a visit call; reading it earlier throws.
     */
    lateinit var useCaseName: String

    override fun visitNcp(useCase: NavControlProgrammingUseCase) {
        useCaseName = ""
    }
}
