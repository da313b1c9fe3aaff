/*
 * Keeps an ordered list of use cases and tells attached observers about each one as it is added.
 * Removing a use case runs its cleanUp and notifies nobody.
 */
package com.dradalor.mmw.senseofcalm.data

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.mmw.senseofcalm.usecase.IUseCase
import com.dradalor.sharedutils.interfaces.Observer

@StabilityInferred(parameters = 0)
class UseCaseRegistry(startingUseCases: List<IUseCase>? = null) {
    private var registry: MutableList<IUseCase> = mutableListOf()
    private val observers: MutableList<Observer<IUseCase>> = mutableListOf()

    /**
     * This runs before observe can be called, so the starting use cases notify no observer.
     */
    init {
        startingUseCases?.forEach {
            register(it)
        }
    }

    /**
     * Returns a copy, so callers cannot alter the registry.
     */
    fun getUseCases(): List<IUseCase> {
        return registry.toList()
    }

    fun observe(observer: Observer<IUseCase>) {
        observers.add(observer)
    }

    fun register(vararg useCase: IUseCase) {
        for (iuc in useCase) {
            registry.add(iuc)
            observers.forEach {
                it.update(iuc)
            }
        }
    }

    /**
     * cleanUp runs even if the use case was never registered. The filter drops every equal entry,
     * so duplicates added by register are all removed.
     */
    fun unregister(useCase: IUseCase) {
        useCase.cleanUp()
        registry = registry.filter {
            useCase != it
        }.toMutableList()
    }
}
