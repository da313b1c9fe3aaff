/*
 * Visitor that, when handed the navigation-control use case, registers an NCPViewModel built by a
 * factory around it in the owner's store, then sets the provider field.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModelProvider
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseVisitor
import com.dradalor.mmw.senseofcalm.usecase.NavControlProgrammingUseCase

class UseCaseViewModelCreator(private val viewModelStoreOwner: ViewModelStoreOwner) : IUseCaseVisitor {
    /**
     * Reading this before any visit throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider : IUseCaseViewModelProvider

    override fun visitNcp(useCase: NavControlProgrammingUseCase) {
        val factory = NCPViewModel.ViewModelFactory(useCase)
        // Returns the instance already in the owner's store for this class if one exists; the
        // factory is used only to create one when none does.
        ViewModelProvider(viewModelStoreOwner, factory)[NCPViewModel::class.java]
        viewModelProvider = NCPUseCaseViewModelProvider()
    }
}
