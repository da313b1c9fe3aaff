/*
 * Keeps a SchedulesUseCase for the life of the view model and exposes it through the
 * IUseCaseViewModel contract; the nested factory builds the view model with that use case passed
 * in.
 */
package com.dradalor.mmw.senseofcalm.schedules.usecase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModel
import com.dradalor.mmw.senseofcalm.usecase.SchedulesUseCase

class SchedulesViewModel(useCase: SchedulesUseCase) : ViewModel(), IUseCaseViewModel {
    class ViewModelFactory(private val useCase: SchedulesUseCase): ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds a SchedulesViewModel around the stored use case whatever modelClass is
            // requested.
            return SchedulesViewModel(useCase) as T
        }
    }

    private val _useCase: SchedulesUseCase = useCase
    override val useCase get() = _useCase
}
