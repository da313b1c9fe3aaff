/*
 * Backs a zone edit screen by exposing live attributes that the UI binds to: icon, name, area,
 * voice info, trim settings, save and back. User actions come back through each attribute's
 * uiChange callback. loadData is what moves most attributes out of their initial AccessMode.NONE:
 * it fills the name and area rows and voice alias info when the classic view flag is set, checks
 * load controllers for dimmed zones and enables the icon picker. A rename runs through updateZone,
 * which trims and validates locally, then sends the update on the coroutine scope and, on success,
 * writes the name to the cache. zoneData is the shared record of the last saved name and icon; the
 * save button is RW only while the name attribute differs from it.
 */
package com.dradalor.unifiedbackend.zonesettings.lag

import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.ZoneUpdateModel
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapExceptionStatusCode
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.alias.data.AliasRepo
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.enum_.NameUpdateErrorCode
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.INameValidator
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.NameValidator
import com.dradalor.unifiedbackend.utility.trimMultipleAndAroundSpace
import com.dradalor.unifiedbackend.zonesettings.data.datasource.local.IZoneRepoCache
import com.dradalor.unifiedbackend.zonesettings.data.datasource.local.model.ZoneCacheData
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo
import com.dradalor.unifiedbackend.zonesettings.helper.ZoneIconHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * zoneData is a var because successful icon and name saves replace it with a copy, and later
 * comparisons use that copy. blockInput and unblockInput are called in pairs around loadData and
 * around a name update request.
 */
class EditZoneLAG(
    private val coroutineScope: CoroutineScope,
    private val zoneRepo: IZoneRepo,
    private val zoneRepoCache: IZoneRepoCache,
    private var zoneData: ZoneCacheData,
    private val aliasRepo: AliasRepo,
    private val hydraHetLetFeatureEnabled: Boolean,
    private val hydraEditZoneNameClassicViewEnabled: Boolean,
    /**
     * This function should present the screen allowing the user to edit the trim settings for this zone.
     */
    private val presentTrimSettingsScreen: () -> Unit,
    private val alertPresenter: IOverlayPresenter,

    /**
     * This lambda will be used to show a voice alias alert.
     */
    private val showVoiceAliasAlert: (msg: String) -> Unit,
    private val analyticsReporter: IAnalyticsReporter = AnalyticsReporter,
    private val isHomeOwner: Boolean,
    private val analyticsUserRole: String,
    private val backNavigation: () -> Unit,
    /** function called to block user input while backend is doing an async task */
    private val blockInput: (msg: String) -> Unit,
    /** function called to unblock user input once backend is done with the async task */
    private val unblockInput: () -> Unit,
    private val nameValidator: INameValidator = NameValidator,
    private val readVoiceAliases: Boolean
) {
    /** This flag indicates if some error occurred while fetching loadControllers in loadLoadController */
    private var errorFetchingLoadControllers = false

    /**
     * Icons are taken once from the zone's control type. The picker's index is the position of the
     * saved icon in that list, so it is -1 when the saved icon is not in it.
     */
    private val zoneIcons: List<DomainObjectIcon> = ZoneIconHelper.getIcons(zoneData.controlType)
    /**
     * The UI reports a picked index; a null pick is ignored, and any other index is checked and
     * stored by updateIcon.
     */
    val icon: ListAttribute<DomainObjectIcon, Unit> = ListAttribute(
        coroutineScope,
        ListAttributeData( // initial value
            value = zoneIcons.indexOf(zoneData.selectedIcon),
            list = zoneIcons,
            mode = AccessMode.NONE,
            concept = Concept.ICON
        ),
        uiChange = { newIcon -> newIcon?.let { updateIcon(newIcon = it) } }
    )

    /**
     * After a failed load controller fetch the button is still made RW, so a tap shows the failure
     * alert instead of opening the trim screen.
     */
    val exploreTrimSettings: BasicAttribute<Unit, Unit> = BasicAttribute(
        coroutineScope,
        uiChange = {
            if (errorFetchingLoadControllers) {
                createOkAlert(L10n.alertMessageFailedToDownloadLoadControllers()).show()
            } else {
                presentTrimSettingsScreen()
            }
        },
        data = BasicData(value = Unit, mode = AccessMode.NONE, concept = Concept.EDIT) // initial value
    )

    /** Shows the voice alias alert, with a message depending on the user type. */
    val voiceInfoSelected: BasicAttribute<Unit, Unit> = BasicAttribute(
        coroutineScope,
        uiChange = {
            val msg = if (isHomeOwner) {
                L10n.editDeviceNameHomeownerVoiceAliasMessage()
            } else {
                L10n.editDeviceNameProUserVoiceAliasMessage()
            }
            showVoiceAliasAlert(msg)
        },
        data = BasicData( // initial value
            value = Unit,
            mode = AccessMode.NONE,
            concept = Concept.INFO
        )
    )
    /**
     * Stays empty with mode NONE unless loadAliases fills it in.
     */
    val voiceInfo: BasicAttribute<String, Unit> = BasicAttribute(
        coroutineScope,
        data = BasicData("", AccessMode.NONE, Concept.INFO)
    )

    /**
     * Every keystroke goes through onNameAttrChanged, which stores the raw text and re-evaluates
     * the save button.
     */
    val name: BasicAttribute<String, Unit> = BasicAttribute(
        coroutineScope,
        data = BasicData("", AccessMode.NONE, Concept.NAME), uiChange = { onNameAttrChanged(it) }
    )
    val parentAreaName: BasicAttribute<String, Unit> = BasicAttribute(
        coroutineScope,
        data = BasicData("", AccessMode.NONE, Concept.AREA)
    )

    /**
     * The current, untrimmed name value is passed on; trimming and validation happen in
     * updateZone.
     */
    val save: BasicAttribute<Unit, Unit> = BasicAttribute(
        coroutineScope, uiChange = { updateZone(name.data.value) },
        data = BasicData(Unit, AccessMode.NONE, Concept.SAVE) // initial value
    )

    val back: BasicAttribute<Unit, Unit> = BasicAttribute(
        coroutineScope, uiChange = { backNavigation() },
        data = BasicData(Unit, AccessMode.RW, Concept.BACK) // initial value
    )

    /**
     * User role is lowercased before tagging, so analytics sees one spelling whatever case the
     * caller passed.
     */
    private fun addAnalyticsOnRename(resourceType: String) {
        val property = HashMap<String, String>().apply {
            put("Resource_Type", resourceType)
            put("User_Type", analyticsUserRole.lowercase())
        }
        analyticsReporter.tagEvent("Rename_Resource", property)
    }

    /**
     * Called with the already updated zoneData, so New_Icon reports the icon just saved.
     */
    private fun addAnalyticsOnSave(zoneData: ZoneCacheData) {
        val property = HashMap<String, String>().apply {
            put("Zone_Type", zoneData.controlType.toString())
            put("New_Icon", zoneData.selectedIcon.toString())
        }
        analyticsReporter.tagEvent("Zone_Icon_Changed", property)
    }

    private fun createOkAlert(message: String) = BasicAlert.ok(
        message = message,
        presenter = alertPresenter
    ) { }

    private fun invalidNameMessage(): String {
        return L10n.errorInvalidNameVerbose()
    }

    /**
     * Compares the raw attribute text with the saved name, so text that differs only in spacing
     * counts as changed until updateZone trims it.
     */
    private fun isNameValueChanged(): Boolean {
        return (zoneData.name != name.data.value)
    }

    /**
     * Does nothing unless readVoiceAliases is set. Pro users always get the pro info text without
     * a repository lookup. Homeowners get text only when an alias exists for the zone href;
     * otherwise voiceInfo and voiceInfoSelected keep their initial NONE mode.
     */
    private suspend fun loadAliases() {
        if (!readVoiceAliases) {
            return
        }
        if (!isHomeOwner) { // Pro User
            voiceInfo.setData(voiceInfo.data.copy(
                value = L10n.editDeviceNameProUserVoiceAliasInfo(),
                mode = AccessMode.R
            ))
            voiceInfoSelected.setData(voiceInfoSelected.data.copy(mode = AccessMode.RW))
        } else { // home owner
            val aliasHref = zoneData.href
            if (aliasRepo.aliasExists(aliasHref)) {
                voiceInfo.setData(voiceInfo.data.copy(
                    L10n.editDeviceNameHomeownerVoiceAliasInfo(),
                    mode = AccessMode.R
                ))
                voiceInfoSelected.setData(voiceInfoSelected.data.copy(mode = AccessMode.RW))
            } else {
                Logger.info("unable to get an alias associated with the zone")
            }
        }
    }

    /**
     * The repository returns a result carrying either a list or an exception, and the trim
     * settings button's access mode is derived from which one it holds.
     */
    private suspend fun loadLoadController() {
        val result = zoneRepo
            .getAllLoadControllers(ZoneHref(zoneData.href))

        // On failure the flag is set first, so the exploreTrimSettings tap handler shows the alert
        // rather than the screen.
        result.exceptionOrNull()?.let {
            val errorCode = (it as? LeapExceptionResponse)?.errorCode
            val message = (it as? LeapExceptionResponse)?.message
            Logger.error("There was an Error loading the LoadControllers for the zone: $errorCode -  $message")
            errorFetchingLoadControllers = true
            exploreTrimSettings.setData(exploreTrimSettings.data.copy(
                mode = AccessMode.RW
            ))
            return
        }

        // The fetched value is stored in loadControllers even when null. Example: 0 controllers
        // gives NONE; 1 controller gives RW only if it is Dimmed with a TuningSettings href; 2 or
        // more give RW without checking each one.
        result.getOrNull().also { this.loadControllers = it }?.also { loadControllers ->
            when (loadControllers.size) {
                0 -> exploreTrimSettings.setData(exploreTrimSettings.data.copy(
                    mode = AccessMode.NONE
                ))

                1 -> {
                    if (loadControllers.singleOrNull()
                            ?.let { it as? LoadController.Dimmed }
                            ?.properties
                            ?.TuningSettings
                            ?.href != null
                    ) {
                        // enable button
                        exploreTrimSettings.setData(exploreTrimSettings.data.copy(
                            mode = AccessMode.RW
                        ))
                    } else {
                        // disable button
                        exploreTrimSettings.setData(exploreTrimSettings.data.copy(
                            mode = AccessMode.NONE
                        ))
                    }
                }

                else -> { // enable button
                    exploreTrimSettings.setData(exploreTrimSettings.data.copy(
                        mode = AccessMode.RW
                    ))
                }
            }
        }
    }

    /**
     * Starts as an empty list and is replaced by the fetch result in loadLoadController, which can
     * be null.
     */
    internal var loadControllers: List<LoadController>? = emptyList()

    private fun onNameAttrChanged(zoneName: String) {
        name.setData(name.data.copy(value = zoneName))
        setSaveButtonAccessMode()
    }

    /**
     * Input is unblocked straight after the request returns, before success or failure is handled;
     * this pairs with the blockInput call in updateZone.
     */
    private suspend fun sendAndProcessNameUpdate(updatedName: String) {
        val result = zoneRepo.update(
            zoneHref = zoneData.href,
            leapZoneUpdateModel = ZoneUpdateModel(name = updatedName)
        )
        unblockInput()

        // On any failure the name field is put back to the last saved name, and the save button
        // then drops back to R.
        result.exceptionOrNull()?.also { error ->
            name.setData(name.data.copy(
                value = zoneData.name
            ))
            // Only a BadRequest carrying a known error code gets a specific message; the
            // non-unique case names the parent area. Every other failure gets the generic alert.
            val badRequest = (error as? LeapExceptionResponse)
                .takeIf { it?.statusCode == LeapExceptionStatusCode.BadRequest }
            if (badRequest != null) {
                val errorCode = badRequest.errorCode
                val webErrorMessage = error.message
                Logger.error("Error occurred while updating the zone name, Error code: $errorCode, Message: $webErrorMessage")
                when (errorCode) {
                    NameUpdateErrorCode.INVALID_INPUT.errorCode -> {
                        createOkAlert(invalidNameMessage()).show()
                    }
                    NameUpdateErrorCode.NOT_UNIQUE.errorCode -> {
                        createOkAlert(L10n.errNonUniqueNameWithinArea(parentAreaName.data.value)).show()
                    }
                    else -> {
                        createOkAlert(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()).show()
                    }
                }
            } else {
                createOkAlert(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()).show()
            }
            setSaveButtonAccessMode()
            return
        }

        // The name returned by the server is preferred; if the response has none, the name that
        // was sent is used.
        val responseModel = result.getOrNull()
        val publicZoneName = responseModel?.name ?: updatedName
        Logger.info("Zone name updated : $publicZoneName")

        // zoneData only advances when the cache write succeeds. If it fails, the next lines reset
        // the field to the previous saved name even though the server call succeeded.
        if (zoneRepoCache.setZoneName(zoneData.href, publicZoneName)) {
            zoneData = zoneData.copy(name = publicZoneName)
        } else {
            createOkAlert(
                L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()
            ).show()
            Logger.info("There was error in updating the zone name in database : $publicZoneName")
        }

        name.setData(name.data.copy(value = zoneData.name))
        setSaveButtonAccessMode()
        addAnalyticsOnRename("Zone")
    }

    /**
     * When the name is unchanged, save is set to R rather than NONE, so it stays visible but
     * cannot be tapped.
     */
    private fun setSaveButtonAccessMode() {
        if (isNameValueChanged()) {
            save.setData(save.data.copy(mode = AccessMode.RW))
        } else {
            save.setData(save.data.copy(mode = AccessMode.R))
        }
    }

    /**
     * newIcon is an index into zoneIcons. An out-of-range index or a failed cache write shows the
     * generic alert and leaves both the attribute and zoneData unchanged.
     */
    private fun updateIcon(newIcon: Int) {
        val selectedNewIcon = zoneIcons.getOrNull(newIcon)
        if (selectedNewIcon == null || !zoneRepoCache.setZoneIcon(
                zoneData.href,
                selectedNewIcon
            )
        ) {
            createOkAlert(
                L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()
            ).show()
        } else {
            icon.setData(icon.data.copy(newIcon))
            // The icon is looked up again by index, which is the same non-null icon that was just
            // written to the cache.
            zoneData = zoneData.copy(selectedIcon = zoneIcons.getOrNull(newIcon))
            addAnalyticsOnSave(zoneData)
        }
    }

    /**
     * Save starts as R because the name field has just been set equal to the saved name.
     */
    private fun updateNameAndAreaRow() {
        name.setData(name.data.copy(
            value = zoneData.name,
            mode = AccessMode.RW
        ))
        parentAreaName.setData(parentAreaName.data.copy(
            value = zoneData.parentAreaName,
            mode = AccessMode.R
        ))
        save.setData(save.data.copy(
            mode = AccessMode.R
        ))
    }

    /**
     * Steps run one after another in a single coroutine; each suspend call finishes before the
     * next check, and input stays blocked until the end. The icon picker becomes RW only when the
     * control type has icons.
     */
    internal fun loadData() = coroutineScope.launch {
        blockInput(L10n.progressMessageLoading())
        if (hydraEditZoneNameClassicViewEnabled) {
            updateNameAndAreaRow()
            loadAliases()
        }
        if (zoneData.controlType == ZoneControlType.Dimmed && hydraHetLetFeatureEnabled) {
            loadLoadController()
        }
        if (icon.data.list.isNotEmpty()) {
            icon.setData(icon.data.copy(
                mode = AccessMode.RW
            ))
        } else {
            icon.setData(icon.data.copy(
                mode = AccessMode.NONE
            ))
        }
        unblockInput()
    }

    /**
     * If trimming makes the name equal to the saved one, no request is sent; the field is just
     * replaced with the trimmed text and the save button is recomputed.
     */
    internal fun updateZone(zoneName: String) {
        val trimmedName = zoneName.trimMultipleAndAroundSpace()
        if (trimmedName == zoneData.name) {
            // Name is not changed.
            // Ensure that the name value in the attribute is trimmed
            name.setData(name.data.copy(value = trimmedName))
            setSaveButtonAccessMode()
            return
        }

        // A non-null validator result means the name is rejected locally: the field reverts to the
        // saved name and no request is sent.
        if (nameValidator.checkForValidationError(trimmedName) != null) {
            name.setData(name.data.copy(value = zoneData.name))
            createOkAlert(invalidNameMessage()).show()
            setSaveButtonAccessMode()
            Logger.info("Invalid zone name : $trimmedName")
        } else {
            // Input stays blocked until sendAndProcessNameUpdate gets the response from the
            // server.
            blockInput(L10n.progressMessageLoading())
            coroutineScope.launch {
                sendAndProcessNameUpdate(updatedName = trimmedName)
            }
        }
    }
}
