/*
 * Drives a screen for renaming a control station, exposing the name, the parent area, save and
 * back as BasicAttribute objects built on the given coroutine scope. Edits to the name flow
 * through onNameAttrChanged, which stores the text and enables save only while it differs from the
 * model's current name. Save normalizes and validates the text. An unchanged name just navigates
 * back, an invalid one reverts with an alert, and a valid one launches a repository update. That
 * update blocks input, then either stores the returned name and navigates back, or reverts and
 * maps the error to an alert.
 */
package com.dradalor.unifiedbackend.controlstationsettings.data.lag

import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapExceptionStatusCode
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.controlstationsettings.data.repository.IControlStationRepo
import com.dradalor.unifiedbackend.enum_.NameUpdateErrorCode
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.INameValidator
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.NameValidator
import com.dradalor.unifiedbackend.utility.trimMultipleAndAroundSpace

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * controlStationModel is replaced after each successful rename, so change checks and reverts
 * compare against the last saved name.
 */
class EditControlStationLAG(
    private val coroutineScope: CoroutineScope,
    private var controlStationModel: ControlStationModel,
    parentAreaName: String,
    private val controlStationRepo: IControlStationRepo,
    private val analyticsReporter: IAnalyticsReporter = AnalyticsReporter,
    private val nameValidator: INameValidator = NameValidator,
    private val backNavigation: () -> Unit,
    private val showAlert: (String) -> Unit,
    private val analyticsUserRole: String,
    private val blockInput: (String) -> Unit,
    private val unblockInput: () -> Unit,) {

    private fun invalidNameMessage(): String {
        return L10n.errorInvalidNameVerbose()
    }

    /**
     * Called only from the success path of updateName, so one Rename_Resource event is tagged per
     * completed rename.
     */
    private fun addAnalyticsOnRenameControlStation() {
        val properties = hashMapOf(
            "Resource_Type" to "Control_Station",
            "User_Type" to analyticsUserRole.lowercase()
        )
        analyticsReporter.tagEvent("Rename_Resource", properties)
    }

    /**
     * Editable attribute seeded from the model; each change it delivers goes to onNameAttrChanged.
     */
    val name = BasicAttribute(
            coroutineScope,
            BasicData(controlStationModel.Name, AccessMode.RW, Concept.NAME)
    ) { onNameAttrChanged(it) }

    /**
     * Read-only; its value fills the alert for a name that is not unique within the area.
     */
    val parentAreaName =
        BasicAttribute(coroutineScope, BasicData(parentAreaName, AccessMode.R, Concept.AREA))

    /**
     * Compares the raw attribute text, so a value differing only in spacing still enables save.
     */
    private fun isNameValueChanged(): Boolean {
        return controlStationModel.Name != name.data.value
    }

    /**
     * Starts in R mode until the name differs; pressing it validates whatever the name attribute
     * currently holds.
     */
    val save =
        BasicAttribute(
            coroutineScope,
            BasicData(Unit, AccessMode.R, Concept.SAVE)
        ) { validateAndUpdateName(name.data.value) }

    val back = BasicAttribute(
        coroutineScope,
        BasicData(Unit, AccessMode.RW, Concept.CANCEL)
    ) { backNavigation() }

    private fun onNameAttrChanged(controlStationName: String) {
        // The value must be stored first because setSaveButtonAccessMode reads name.data.value.
        name.setData(name.data.copy(value = controlStationName))
        setSaveButtonAccessMode()
    }

    private fun setSaveButtonAccessMode() {
        if (isNameValueChanged()) {
            save.setData(save.data.copy(mode = AccessMode.RW))
        } else {
            save.setData(save.data.copy(mode = AccessMode.R))
        }
    }


    private fun validateAndUpdateName(controlStationName: String) {
        val trimmedName = controlStationName.trimMultipleAndAroundSpace()
        // Normalized text equal to the saved name means nothing to persist, so it navigates back
        // without a repository call.
        if (trimmedName == controlStationModel.Name) {
            backNavigation.invoke()
            return
        }

        // validate name
        val errorStatus = nameValidator.checkForValidationError(trimmedName)
        // A null result means valid; any non-null status gets the same message, so its content is
        // ignored.
        if (errorStatus == null) {
            // valid name
            coroutineScope.launch {
                updateName(trimmedName)
            }
        } else {
            // show a single error for any invalid name
            name.setData(name.data.copy(value = controlStationModel.Name))
            showAlert(invalidNameMessage())
            setSaveButtonAccessMode()
            Logger.info("Invalid control station name : $trimmedName")
        }
    }

    private suspend fun updateName(controlStationName: String) {

        // Both result branches call unblockInput first, so input is released whether the rename
        // succeeds or fails.
        blockInput(L10n.progressMessageLoading())

        val result =
            controlStationRepo.updateName(
                controlStationModel.href, controlStationName)
        result.onSuccess {
            unblockInput()
            // Stores the name the repository returned, not the requested text.
            name.setData(name.data.copy(value = it))
            // Updating the model keeps isNameValueChanged and later reverts consistent with the
            // new name.
            controlStationModel = controlStationModel.copy(Name = it)
            addAnalyticsOnRenameControlStation()
            backNavigation()
        }.onFailure {
            unblockInput()
            name.setData(name.data.copy(value = controlStationModel.Name))
            // Only a BadRequest LeapExceptionResponse with a known error code gets a specific
            // message; all other failures get the generic string.
            when (it) {
                is LeapExceptionResponse -> {
                    if (it.statusCode == LeapExceptionStatusCode.BadRequest) {
                        when (it.errorCode) {
                            NameUpdateErrorCode.INVALID_INPUT.errorCode ->
                                showAlert(invalidNameMessage())
                            NameUpdateErrorCode.NOT_UNIQUE.errorCode ->
                                showAlert(L10n.errNonUniqueNameWithinArea(parentAreaName.data.value))
                            else -> {
                                showAlert(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation())
                            }
                        }
                    } else {
                        showAlert(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation())
                    }
                }
                else -> {
                    showAlert(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation())
                }
            }
        }

        // Runs after either branch; the name then equals the model, so save returns to R.
        setSaveButtonAccessMode()
    }
}
