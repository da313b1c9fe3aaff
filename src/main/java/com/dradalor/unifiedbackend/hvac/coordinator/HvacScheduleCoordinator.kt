/*
 * Coordinates a set of registered models by sending visitor objects to each one, and launches
 * every operation as a Job in the supplied coroutine scope. Callers add or remove models, then
 * call setEditMode, save, cancel or showError. save calls the start listener and runs one save
 * visitor per model concurrently. It then reports the first bad-request result it finds and passes
 * whether none occurred to the completion listener. cancel asks the models whether anything
 * changed, then either sends them a cancel visitor or leaves edit mode with changes discarded.
 */
package com.dradalor.unifiedbackend.hvac.coordinator

import com.dradalor.unifiedbackend.hvac.coordinator.visitor.HvacCancelVisitor
import com.dradalor.unifiedbackend.hvac.coordinator.visitor.HvacChangeVisitor
import com.dradalor.unifiedbackend.hvac.coordinator.visitor.HvacEditVisitor
import com.dradalor.unifiedbackend.hvac.coordinator.visitor.HvacErrorVisitor
import com.dradalor.unifiedbackend.hvac.coordinator.visitor.HvacSaveVisitor
import com.dradalor.unifiedbackend.hvac.data.repository.IHvacRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class HvacScheduleCoordinator constructor(private val repository: IHvacRepo, private val coroutineScope: CoroutineScope) {

    /**
     * Being a set, adding the same model twice keeps a single entry.
     */
    private val models: MutableSet<HvacCoordinatable> = mutableSetOf()
    internal var completionListener : ((success: Boolean) -> Unit)? = null
    internal var startListener : (() -> Unit)? = null

    fun add(model: HvacCoordinatable) {
        models.add(model)
    }

    fun remove(model: HvacCoordinatable) {
        models.remove(model)
    }

    fun setEditMode(mode: Boolean, discardChanges: Boolean) : Job {
        return coroutineScope.launch {

            val values = HvacEditVisitor(mode, discardChanges)
            models.forEach {  it.accept(values) }
        }
    }

    fun save() : Job {
        return coroutineScope.launch {

            startListener?.invoke()

            // Each model saves in its own child coroutine, and all of them are awaited so every
            // visitor is collected before errors are checked.
            val visitors = models.map {  model ->
                async {
                    HvacSaveVisitor(repository).also { model.accept(it) }
                }
            }.awaitAll()

            // A non-null errorIsBadRequest marks a failed save, and the first one in the set's
            // iteration order is reported.
            val visitor = visitors.firstOrNull {
                it.errorIsBadRequest != null
            }

            if (visitor != null) {

                showError(visitor.errorIsBadRequest)
            }

            completionListener?.invoke(visitor == null)
        }
    }

    fun cancel() : Job {
        return coroutineScope.launch {

            val changeValues = HvacChangeVisitor()
            // One change visitor is shared, and any stops at the first changed model, so later
            // models are not visited; an isChanged of null counts as unchanged.
            val shouldDiscardChanges = models.any { model ->
                model.accept(changeValues)
                changeValues.isChanged() == true
            }

            if (shouldDiscardChanges) {

                val values = HvacCancelVisitor()
                models.forEach { model ->
                    model.accept(values)
                }
            }
            else {
                // Joining keeps cancel's job running until the edit-mode job finishes.
                setEditMode(false, true).join()
            }
        }
    }

    fun showError(isBadRequest: Boolean?) : Job {
        return coroutineScope.launch {

            val values = HvacErrorVisitor(isBadRequest)
            models.forEach {  it.accept(values) }
        }
    }
}
