/*
 * Supplies the navigation-control-programming view model through the general use-case provider
 * interface.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModel
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModelProvider
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModelProviderVisitor

class NCPUseCaseViewModelProvider: IUseCaseViewModelProvider {
    /**
     * The visitor learns this is the NCP provider by being called through visitNcp.
     */
    override fun accept(visitor: IUseCaseViewModelProviderVisitor) {
        visitor.visitNcp(this)
    }

    /**
     * Looks up NCPViewModel in the owner's store, so repeated calls with the same owner return the
     * stored instance.
     */
    override fun get(viewModelStoreOwner: ViewModelStoreOwner): IUseCaseViewModel {
        return ViewModelProvider(viewModelStoreOwner).get(NCPViewModel::class.java)
    }
}
