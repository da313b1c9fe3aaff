/*
 * Declares a setup UI that visits presenters, is attached to presenters and profile constructors,
 * and receives the final setup output.
 */
package com.dradalor.bridgesetup.interfaces

import com.dradalor.bridgesetup.BridgeSetupOutput

interface ISetupUI : IPresenterVisitor {

    // Actions
    fun attachToPresenter(presenterVisitable: IVisitablePresenter)
    fun attachToProfileConstructionHelper(profileConstructionHelper: IProfileConstructor)
    fun setupComplete(output: BridgeSetupOutput)
}
