/*
 * Keeps its own use-case registry, registers the navigation control programming use case on start,
 * and hands the registry's list to the view on each attach.
 */
package com.dradalor.mmw.launch.usecase

import com.dradalor.mmw.senseofcalm.data.UseCaseRegistry
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.NavControlProgrammingUseCase

class BetterHomePresenter : BetterHomeContract.Presenter {

    private var myView: BetterHomeContract.View? = null
    private val useCaseRegistry = UseCaseRegistry()

    override fun attach(view: BetterHomeContract.View) {
        myView = view
        // The list is read at attach time, so start must run first or the registered use case is
        // missing.
        view.setUseCases(useCaseRegistry.getUseCases())
    }

    override fun detach() {
        myView = null
    }

    override fun start() {
        useCaseRegistry.register(NavControlProgrammingUseCase::class)
    }
}
