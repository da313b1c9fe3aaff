/*
 * Visitor contract: implementers handle a NavControlProgrammingUseCase through visitNcp.
 */
package com.dradalor.mmw.senseofcalm.usecase


interface IUseCaseVisitor {

    fun visitNcp(useCase: NavControlProgrammingUseCase)

}
