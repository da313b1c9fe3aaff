package com.dradalor.mmw.senseofcalm.usecase

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.NavControlProgrammingUseCase

interface IUseCaseVisitor {

    /**
     * Handles a NavControlProgrammingUseCase; each implementation supplies its own behaviour.
     */
    fun visitNcp(useCase: NavControlProgrammingUseCase)

}
