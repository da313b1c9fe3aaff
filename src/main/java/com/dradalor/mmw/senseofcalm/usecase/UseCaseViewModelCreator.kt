/*
 * Maps a concrete use case to a new provider and, as a side effect, creates the matching view
 * model in the given store owner with a factory that carries the use case. The providers hold no
 * use case, so a later provider.get relies on that stored instance;
 * SettingUseCaseViewModelProvider, for one, looks it up without a factory.
 */
package com.dradalor.mmw.senseofcalm.usecase

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.NCPUseCaseViewModelProvider
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.NCPViewModel
import com.dradalor.mmw.senseofcalm.schedules.usecase.SchedulesUseCaseViewModelProvider
import com.dradalor.mmw.senseofcalm.schedules.usecase.SchedulesViewModel
import com.dradalor.mmw.senseofcalm.setting.usecase.SettingUseCaseViewModel
import com.dradalor.mmw.senseofcalm.setting.usecase.SettingUseCaseViewModelProvider

class UseCaseViewModelCreator {
     fun getViewModelProvider(
        useCase: IUseCase,
        viewModelStoreOwner: ViewModelStoreOwner
    ): IUseCaseViewModelProvider {
        val iUseCaseViewModelProvider: IUseCaseViewModelProvider
        // If the owner already holds a view model of the same class, ViewModelProvider returns it
        // and this factory's use case goes unused.
        if (useCase is NavControlProgrammingUseCase) {
            iUseCaseViewModelProvider = NCPUseCaseViewModelProvider()
            val viewModelProvider =
                ViewModelProvider(
                    viewModelStoreOwner,
                    NCPViewModel.ViewModelFactory(useCase)
                )
            // Result is discarded; the call only ensures the view model exists in the owner's
            // store before the provider is returned.
            viewModelProvider.get(NCPViewModel::class.java)
        } else if (useCase is SchedulesUseCase) {
            iUseCaseViewModelProvider = SchedulesUseCaseViewModelProvider()
            val viewModelProvider =
                ViewModelProvider(
                    viewModelStoreOwner,
                    SchedulesViewModel.ViewModelFactory(useCase)
                )
            viewModelProvider.get(SchedulesViewModel::class.java)
        } else if (useCase is SettingUseCase) {
            iUseCaseViewModelProvider = SettingUseCaseViewModelProvider()
            val viewModelProvider =
                ViewModelProvider(
                    viewModelStoreOwner,
                    SettingUseCaseViewModel.ViewModelFactory(useCase)
                )
            viewModelProvider.get(SettingUseCaseViewModel::class.java)
        } else {
            // Any other IUseCase type throws here.
            throw UnsupportedOperationException()
        }
        return iUseCaseViewModelProvider
    }
}
