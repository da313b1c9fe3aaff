/*
 * Gets the single-action preset for a virtual button, either straight from the programming model
 * it already carries or by fetching the model by href through the repo on a coroutine. Outcomes
 * are published as one-shot events on three LiveData: a progress message (null means dismiss), the
 * preset, and an error string resource. Failures inside the fetch post a null progress event
 * before the error; success paths post none.
 */
package com.dradalor.mmw.presenter

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.VirtualButton
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.repositories.EditTweakingRepo
import com.dradalor.sharedutils.helper.ConsumableEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class SystemActionProgrammingViewModel(
    context: Context,
    private val editTweakingRepo: EditTweakingRepo = EditTweakingRepo(context),
    coroutineScope: CoroutineScope? = null
) : ViewModel() {

    private val _showErrorAlertDialog = MutableLiveData<ConsumableEvent<Int>>()
    val showErrorAlertDialog: LiveData<ConsumableEvent<Int>> = _showErrorAlertDialog

    private val _updatePreset = MutableLiveData<ConsumableEvent<Preset>>()
    val updatePreset: LiveData<ConsumableEvent<Preset>> = _updatePreset

    private val _showProgressDialog = MutableLiveData<ConsumableEvent<Int?>>()
    val showProgressDialog: LiveData<ConsumableEvent<Int?>> = _showProgressDialog

    /**
     * With no injected scope, fetches run in viewModelScope and are cancelled when the view model
     * is cleared.
     */
    private val _coroutineScope = coroutineScope ?: viewModelScope

    @JvmOverloads
    fun loadSceneData(
        virtualButton: VirtualButton?,
        dispatcher: CoroutineDispatcher = Dispatchers.Default,
    ) {
        // Three cases: a model with a preset posts it without any fetch; a model without one is
        // fetched by its own href; no model at all falls back to the button's
        // programmingModelHref.
        virtualButton?.let { scene ->
            scene.programmingModel?.let { programmingModel ->
                _showProgressDialog.postValue(ConsumableEvent(R.string.progress_message_loading))
                programmingModel.singleActionPreset?.let { preset ->
                    _updatePreset.postValue(ConsumableEvent(preset))
                } ?: kotlin.run {
                    fetchProgrammingModelFromRepo(
                        programmingModel.href,
                        dispatcher
                    )
                }
            } ?: kotlin.run {
                fetchProgrammingModelFromRepo(
                    scene.programmingModelHref,
                    dispatcher
                )
            }
        } ?: kotlin.run {
            // A null button posts only the error; no progress event is sent, so none needs
            // dismissing.
            LutLog.i(LOGGER_TAG, "Manual Scene is null")
            _showErrorAlertDialog.postValue(
                ConsumableEvent(
                    R.string.err_too_many_scenes_emergency_scene_failed
                )
            )
        }
    }

    /**
     * Both callers pass their dispatcher on, so the default here applies only to a call that omits
     * it.
     */
    private fun fetchProgrammingModelFromRepo(
        programmingModelHref: String?,
        dispatcher: CoroutineDispatcher = Dispatchers.Default
    ) {
        programmingModelHref?.let { href ->
            LutLog.i(LOGGER_TAG, "Fetching ProgrammingModel")
            // launch returns at once and the results arrive from the dispatcher's thread, which is
            // why every update uses postValue.
            _coroutineScope.launch(dispatcher) {
                try {
                    // When reached from loadSceneData with a model present, loading was already
                    // posted, so this posts it a second time.
                    _showProgressDialog.postValue(ConsumableEvent(R.string.progress_message_loading))
                    // A null model and a model without a preset end the same way: log, dismiss
                    // progress, show the timeout error.
                    editTweakingRepo.fetchProgrammingModelByHref(href)?.let { programmingModel ->
                        programmingModel.singleActionPreset?.let { preset ->
                            _updatePreset.postValue(ConsumableEvent(preset))
                        } ?: kotlin.run {
                            LutLog.i(
                                LOGGER_TAG,
                                "Preset not found"
                            )
                            _showProgressDialog.postValue(ConsumableEvent(null))
                            _showErrorAlertDialog.postValue(ConsumableEvent(R.string.err_request_timeout))
                        }
                    } ?: kotlin.run {
                        LutLog.i(
                            LOGGER_TAG,
                            "ProgrammingModel is null"
                        )
                        _showProgressDialog.postValue(ConsumableEvent(null))
                        _showErrorAlertDialog.postValue(ConsumableEvent(R.string.err_request_timeout))
                    }
                } catch (e: Exception) {
                    // Any exception from the repo call is logged with its throwable and then
                    // handled like the null cases.
                    LutLog.e(
                        LOGGER_TAG,
                        "Failed to fetch programming models.",
                        e
                    )
                    _showProgressDialog.postValue(ConsumableEvent(null))
                    _showErrorAlertDialog.postValue(
                        ConsumableEvent(
                            R.string.err_request_timeout
                        )
                    )
                }
            }
        } ?: kotlin.run {
            // No coroutine is launched on this path. Progress is dismissed before the error is posted.
            LutLog.e(
                LOGGER_TAG,
                "programming model href is null"
            )
            _showProgressDialog.postValue(ConsumableEvent(null))
            _showErrorAlertDialog.postValue(
                ConsumableEvent(
                    R.string.err_request_timeout
                )
            )
        }
    }

    @StabilityInferred(parameters = 0)
    class NestSceneViewModelFactory(
        private val context: Context
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only the context is passed, so the default EditTweakingRepo(context) and
            // viewModelScope are used.
            return SystemActionProgrammingViewModel(context) as T
        }
    }
}
