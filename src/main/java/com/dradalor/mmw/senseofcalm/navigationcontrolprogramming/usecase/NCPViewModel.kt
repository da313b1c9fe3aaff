/*
 * Android ViewModel that forwards trait actions and programming changes to a
 * NavControlProgrammingUseCase, so the use case shares the view model's lifecycle across
 * configuration changes.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModel
import com.dradalor.mmw.senseofcalm.usecase.NavControlProgrammingUseCase
import com.dradalor.model.actions.traitActions.ITraitAction
import com.dradalor.model.changes.IChange
import com.dradalor.model.filters.ITraitFilter
import com.dradalor.model.properties.IProperty

class NCPViewModel(override val useCase: NavControlProgrammingUseCase) : ViewModel(), IUseCaseViewModel {
    /**
     * Both methods delegate their arguments unchanged and return whatever the use case returns.
     */
    fun handleAction(action: ITraitAction, property: IProperty, filter: ITraitFilter) =
        useCase.handleAction(action, property, filter)

    fun handleProgramming(changes: List<IChange>) =
        useCase.handleProgramming(changes)
    /**
     * Ignores modelClass and always builds an NCPViewModel around the given use case; the
     * unchecked cast holds only when NCPViewModel is the requested class.
     */
    class ViewModelFactory(private val useCase: NavControlProgrammingUseCase) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NCPViewModel(useCase) as T
        }
    }
}
