/*
 * Resolves a keypad button href to the editing screen it needs and publishes that choice as a
 * one-shot event. navigateToAppropriateFragment loads the button from the datastore and picks its
 * label. It then wraps the programming model href in a RaiseLower or NonRaiseLower item, depending
 * on the model type. The view observes navigateToFragment and consumes each event once. The nested
 * factory passes the application and href into the constructor.
 */
package com.dradalor.mmw.presenter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.enums.ProgrammingModelTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.resourceName
import com.dradalor.sharedutils.helper.ConsumableEvent

class EditKeypadButtonViewModel(
    application: Application,
    val buttonHref: String
) : AndroidViewModel(application) {

    /**
     * Navigation payload. RaiseLower always carries an empty btnHref, so only NonRaiseLower passes
     * the button href on to its screen.
     */
    sealed class EditKeypadButtonItems(val programmingModelHref: String, val btnEngraving: String, val btnHref: String) {
        class RaiseLower(programmingModelHref: String, btnEngraving: String): EditKeypadButtonItems(programmingModelHref, btnEngraving, "")
        class NonRaiseLower(programmingModelHref: String, btnEngraving: String, btnHref: String) : EditKeypadButtonItems(programmingModelHref, btnEngraving, btnHref)
    }

    private val _navigateToFragment = MutableLiveData<ConsumableEvent<EditKeypadButtonItems>>()

    val navigateToFragment: LiveData<ConsumableEvent<EditKeypadButtonItems>>
        get() = _navigateToFragment

    /**
     * If the button or its programming model href cannot be loaded, this only logs an error, so
     * observers get no event. postValue lets this be called from any thread.
     */
    fun navigateToAppropriateFragment() {
        Button.load(buttonHref)?.let { button ->
            val programmingModel = button.programmingModel
            // Engraving falls back to resourceName() when the text is null or empty: "" yields the
            // resource name, while "Dim" is used as is.
            val engraving = if (button.engravingText != null) {
                if(button.engravingText != "") button.engravingText ?: "" else button.resourceName()
            }
            else{
                button.resourceName()
            }

            programmingModel?.href?.let {
                // Single-scene raise and lower models both go to the RaiseLower item; every other
                // value returned by safeValueOf goes to NonRaiseLower.
                when (ProgrammingModelTypeEnum.safeValueOf(programmingModel.programmingModelType)) {
                    ProgrammingModelTypeEnum.SingleSceneRaiseProgrammingModel,
                    ProgrammingModelTypeEnum.SingleSceneLowerProgrammingModel -> _navigateToFragment.postValue(
                        ConsumableEvent(
                            EditKeypadButtonItems.RaiseLower(it, engraving)
                        )
                    )
                    else -> {
                        _navigateToFragment.postValue(
                            ConsumableEvent(
                                EditKeypadButtonItems.NonRaiseLower(it, engraving, buttonHref)
                            )
                        )
                    }
                }
            } ?: LutLog.e(LOGGER_TAG, "programming model entity or href is null")
        } ?: LutLog.e(LOGGER_TAG, "button entity is null")
    }

    class EditKeypadButtonViewModelFactory(
        val application: Application,
        val buttonHref: String
    ) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EditKeypadButtonViewModel(application, buttonHref) as T
        }
    }

}
