/*
 * Backs a support request form: it copies the chosen category's inputs into userInputs, publishes
 * the visible ones as screen data once the screen starts observing, and builds an email when every
 * input passes validation. onInputUpdated writes typed values into userInputs, and validation,
 * warning events and email generation all read from that same list. A failed generateEmail sets a
 * flag that keeps the required-field warning on in later updates until all inputs become valid.
 */
package com.dradalor.mmw.supportfile.usecase.presenter

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.VariantEngine
import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.supportfile.data.datamodel.SupportCategoryViewModel
import com.dradalor.mmw.supportfile.data.datamodel.SupportDetailInputViewModel
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.ScreenState
import kotlinx.coroutines.launch

class SupportDetailFormViewModel(
        application: Application,
        currentCategoryViewModel: SupportCategoryViewModel
) : AndroidViewModel(application) {
    private val context = getApplication<Application>()

    private val validator = SupportDetailValidator()
    private val hintGenerator = SupportDetailHintGenerator()

    /**
     * A non-required input is always valid; a required one is valid only when its input has a
     * non-whitespace character, so "  " fails and "a" passes.
     */
    class SupportDetailValidator {
        fun validate(viewModel: SupportDetailInputViewModel) : Boolean {
            return !viewModel.required || viewModel.input.isNotBlank()
        }
    }

    /**
     * Required fields show their placeholder text as is; optional fields show it inserted into the
     * optional-prefix format string.
     */
    class SupportDetailHintGenerator {
        fun generateHint(
            context: Context,
            detail: SupportDetailInputViewModel
        ) : String {
            return if (detail.required) {
                context.getString(detail.placeholderResource)
            } else {
                context.getString(
                    R.string.label_optional_prefix,
                    context.getString(detail.placeholderResource)
                )
            }
        }
    }

    private val _screenState =
            MutableLiveData<ScreenState<ErrorDataModel, Int, SupportDetailData>>()
    /**
     * The builder block runs when screenState gains an active observer; emitSource is attached
     * first so that the Loading and Data values loadData posts to _screenState reach observers.
     */
    val screenState: LiveData<ScreenState<ErrorDataModel, Int, SupportDetailData>> =
            liveData {
                emitSource(_screenState)
                loadData()
            }

    private val _inputsUpdatedEvent =
            MutableLiveData<ConsumableEvent<RequiredInputsWarningData>>()
    val inputsUpdatedEvent: LiveData<ConsumableEvent<RequiredInputsWarningData>> =
            _inputsUpdatedEvent
    /**
     * Set by a generateEmail call made while inputs are invalid; cleared only in
     * updateValidationErrorState once every input is valid.
     */
    private var hasSendEmailBeenCalledWithErrors = false

    private val _emailGeneratedEvent =
            MutableLiveData<ConsumableEvent<EmailData>>()
    val emailGeneratedEvent: LiveData<ConsumableEvent<EmailData>> =
            _emailGeneratedEvent

    // used as a store of data to compare to most recently generated inputs
    private val userInputs = currentCategoryViewModel.inputs.map { it.copy() }
    /**
     * String resource id whose text becomes the category attribute on the email-generated
     * analytics event.
     */
    private val analyticsResource = currentCategoryViewModel.analyticsResource

    /**
     * Checks all of userInputs, hidden ones included; an empty list counts as valid.
     */
    private fun areInputsValid(): Boolean = userInputs.all { validator.validate(it) }

    /**
     * The subject starts from a format string; each includeInSubject field then appends "label
     * input" directly onto it, with no separator added between fields.
     */
    private fun generateSubjectAndBody(): EmailData {
        var subject = context.getString(
                R.string.email_log_subject,
                "Android",
                if (VariantEngine.nonCustomerSupportInfo()) "release" else " ",
                BaseApplication.appVersion,
                BaseApplication.appCode.toString(),
                ""
        )

        var body = ""
        userInputs.forEach { field ->
            if (field.includeInSubject) {
                val label = context.getString(field.abbreviatedFieldResource)
                subject += "$label ${field.input}"
            }
            var value = field.input
            // A field with inputResource shows that resource's text in the body instead of what
            // the user typed.
            field.inputResource?.let {
                value = context.getString(it)
            }
            val label = context.getString(field.elongatedFieldResource)
            // For example, label "Device" and value "Pixel" add "Device: Pixel" followed by a
            // blank line.
            body += "$label: $value\n\n"
        }

        body += "\n"

        return EmailData(subject, body)
    }

    /**
     * Hidden inputs are left out of the screen data but stay in userInputs, so they still count in
     * validation and the email. The screen gets its own copies, not the objects held in
     * userInputs. The first event keeps the warning off and enables sending only if inputs are
     * already valid.
     */
    private fun loadData() = viewModelScope.launch {
        _screenState.value = ScreenState.Loading(R.string.progress_message_loading)
        val dataModels = userInputs
                .filter { it.shouldShow }
                .map { it.copy() }
                .toMutableList()
        val objectData = SupportDetailData(
                dataModels,
                validator,
                hintGenerator
        )
        _screenState.value = ScreenState.Data(objectData)
        _inputsUpdatedEvent.value = ConsumableEvent(
                RequiredInputsWarningData(
                        shouldEnableRequiredFieldWarning = false,
                        shouldEnableSendEmail = areInputsValid()
                )
        )
    }

    /**
     * Runs only after a field's validity flips. The warning stays on only while the flag is set
     * and inputs are still invalid.
     */
    private fun updateValidationErrorState() {
        val emailIsReady = areInputsValid()
        if (emailIsReady) {
            hasSendEmailBeenCalledWithErrors = false
        }
        _inputsUpdatedEvent.value = ConsumableEvent(
                RequiredInputsWarningData(
                        shouldEnableRequiredFieldWarning = hasSendEmailBeenCalledWithErrors,
                        shouldEnableSendEmail = emailIsReady
                )
        )
    }

    fun onInputUpdated(detailInputViewModel: SupportDetailInputViewModel) {
        // Fields are matched by elongatedFieldResource, taking the first match; an update for an
        // unknown field is ignored.
        val currentInput = userInputs.find {
            it.elongatedFieldResource == detailInputViewModel.elongatedFieldResource
        }
        if (currentInput != null) {
            val originalValidity = validator.validate(currentInput)
            currentInput.input = detailInputViewModel.input
            // An event is sent only when validity changes, so typing a second character into a
            // filled required field emits nothing.
            if (validator.validate(currentInput) != originalValidity) {
                updateValidationErrorState()
            }
        }
    }

    fun generateEmail() {
        // When valid, this posts the email event and tags analytics; otherwise it sets the flag
        // and forces the warning on with sending disabled.
        if (areInputsValid()) {
            _emailGeneratedEvent.value = ConsumableEvent(generateSubjectAndBody())
            val analyticEvent = AnalyticEvent(context.getString(R.string.analytics_event_support_email_generated))
            analyticEvent.addAttribute(
                    context.getString(R.string.analytics_attr_support_category),
                    context.getString(analyticsResource)
            )
            DradalorAnalytics.tagAnalyticEvent(analyticEvent)
        } else {
            hasSendEmailBeenCalledWithErrors = true
            _inputsUpdatedEvent.value = ConsumableEvent(
                    RequiredInputsWarningData(
                            shouldEnableRequiredFieldWarning = true,
                            shouldEnableSendEmail = false
                    )
            )
        }
    }


    /**
     * Ignores modelClass and always builds this ViewModel, so the unchecked cast holds only when
     * it is requested for this class.
     */
    class ViewModelFactory(
        val application: Application,
        val currentCategoryViewModel: SupportCategoryViewModel
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SupportDetailFormViewModel(application, currentCategoryViewModel) as T
        }
    }
}
