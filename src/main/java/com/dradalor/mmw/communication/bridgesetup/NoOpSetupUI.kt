package com.dradalor.mmw.communication.bridgesetup

import com.dradalor.bridgesetup.BridgeSetupOutput
import com.dradalor.bridgesetup.interfaces.IOTPContract
import com.dradalor.bridgesetup.interfaces.IProfileConstructor
import com.dradalor.bridgesetup.interfaces.ISetupUI
import com.dradalor.bridgesetup.interfaces.IVisitablePresenter

// ISetupUI implementation that doesn't do anything. Use this in place of the Bridge Setup UI
class NoOpSetupUI : ISetupUI {
    /**
     * Every callback is ignored, so no presenter, profile helper or setup output is kept or
     * referenced after the call.
     */
    override fun attachToPresenter(presenter: IVisitablePresenter) {}

    override fun attachToProfileConstructionHelper(iProfileConstructor: IProfileConstructor) {}

    override fun setupComplete(output: BridgeSetupOutput) {}

    override fun visitedOTPPresenter(presenter: IOTPContract.Presenter) {}
}
