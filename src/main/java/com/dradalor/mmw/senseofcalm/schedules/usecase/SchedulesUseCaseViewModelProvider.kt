/*
 * Supplies the schedules view model through the visitor-based provider contract, so a visitor can
 * single out the schedules case by double dispatch.
 */
package com.dradalor.mmw.senseofcalm.schedules.usecase

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModel
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModelProvider
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModelProviderVisitor

class SchedulesUseCaseViewModelProvider : IUseCaseViewModelProvider {
    override fun accept(visitor: IUseCaseViewModelProviderVisitor) {
        visitor.visitSchedules(this)
    }

    override fun get(viewModelStoreOwner: ViewModelStoreOwner): IUseCaseViewModel {
        // Fetches SchedulesViewModel from the owner's store, so repeated calls with the same owner
        // return the instance already kept there.
        return ViewModelProvider(viewModelStoreOwner)[SchedulesViewModel::class.java]
    }
}
