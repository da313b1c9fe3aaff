package com.dradalor.unifiedbackend

import com.dradalor.unifiedbackend.data.execute
import com.dradalor.unifiedbackend.data.SharedRepository
import com.dradalor.unifiedbackend.hvac.IHvacStatus
import com.dradalor.unifiedbackend.hvac.viewmodel.HvacStatusViewModel
import com.dradalor.unifiedbackend.hvac.viewmodel.HvacViewModel
import com.dradalor.unifiedbackend.leap.zone.responses.MultipleZoneExpandedStatusResponse
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * This class is essentially a factory class that produces other view models
 */
class SystemViewModel(private val repository: SharedRepository, private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Main) :
    CoroutineScope by CoroutineScope(coroutineDispatcher) {
    /**
     * Retrieves the complete list of HVAC units in the system.
     *
     * This method makes an asynchronous call to the underlying repository to fetch all HVAC statuses,
     * transforms them into a list of [HvacViewModel] objects, and passes the result to the completion.
     *
     * @param completion A higher-order function that will be called with the resulting list
     *                   of HVAC units or null if an error occurs during the data retrieval process.
     *                   Note: This callback is not being executed on the main thread unless the dispatcher
     *                   chosen during construction was Dispatchers.Main
     */
    fun getAllHVACs(completion: (list: List<HvacViewModel>?) -> Unit) {
        launch(coroutineDispatcher) {
            // A status whose HvacViewModel constructor throws IllegalArgumentException is logged
            // and dropped, so one bad unit does not fail the whole list. A null response or null
            // statuses maps to null.
            val response = Result.execute(repository::getAllHvacStatus) { response: MultipleZoneExpandedStatusResponse? ->
                response?.statuses?.mapNotNull { try {it?.let { status -> HvacViewModel(status, repository) }} catch (e: IllegalArgumentException) { Logger.error("Unable to create HvacViewModel ${e.message}"); null} }
            }
            // Any non-success result reaches the caller as null, with no cause attached.
            completion(response.getOrNull())
        }
    }

    /**
     * Creates a HvacStatusViewModel, which can be used to manipulate, read the state of HvacViewModels, retrieve the counts of leap hvacs and dali hvacs connected
     * to the system.
     *
     * @param completion Returns the HvacStatusViewModel and is executed on the dispatcher chosen during construction.
     */
    fun getHvacStatusViewModel(completion: (HvacStatusViewModel) -> Unit): Job = getHvacStatusViewModel(null, completion)

    /**
     * Runs on the dispatcher given at construction.
     */
    fun getHvacStatusViewModel(existingHvacs: List<IHvacStatus>?, completion: (HvacStatusViewModel) -> Unit): Job = getHvacStatusViewModel(existingHvacs, completion, coroutineDispatcher)

    /**
     * The view model gets this coroutine as its scope. Completion runs only after refreshLeapCount
     * and, when existingHvacs is not null, refreshCount have returned.
     */
    fun getHvacStatusViewModel(existingHvacs: List<IHvacStatus>?, completion: (HvacStatusViewModel) -> Unit, dispatcher: CoroutineDispatcher): Job = launch(dispatcher) {
        HvacStatusViewModel(repository, this).also {
            it.refreshLeapCount()
            if (existingHvacs != null) it.refreshCount(existingHvacs)
            completion(it)
        }
    }

}
