/*
 * Builds the alias list for one area, grouped by keypad control station, and keeps a snapshot of
 * which buttons already had an alias at load time. For each station, its keypad devices' supported
 * buttons are paired with a keypad view model, sorted, and turned into AliasDataModel rows. Each
 * row also goes into the inherited allAliases, and rows that start checked are copied into
 * originalSelection. Both collections are cleared at the start of every load, so selectedAliasData
 * reflects only the most recent loadSectionedAliasData call.
 */
package com.dradalor.mmw.repositories

import android.content.Context

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.AliasDataModel
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.helper.keypad.strategy.KeypadButtonViewModelFactory
import com.dradalor.mmw.datastore.dao.generated.AffectedResource
import com.dradalor.mmw.datastore.dao.generated.Alias
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.extension.canAlias
import com.dradalor.mmw.extension.resourceName
import com.dradalor.sharedutils.CommonUtils

class SceneVoiceAliasRepo(private val configHref: String, private val area: Area) :
    BaseVoiceAliasRepo(configHref, area) {
    /**
     * Copies of the aliases that were already assigned when the data was loaded.
     */
    private val originalSelection = ArrayList<AliasDataModel>()

    override val unsupportedItemMessage: Int get() = R.string.alert_message_scene_incompatible_with_voice

    override suspend fun loadSectionedAliasData(context: Context): Map<String, List<AliasDataModel>> {
        originalSelection.clear()
        allAliases.clear()

        val result = mutableMapOf<String, MutableList<AliasDataModel>>()

        // Process KeypadControlStations and their devices.
        for (controlStation in area.keypadControlStations) {
            // A control station with a null name throws a NullPointerException here and aborts the
            // whole load.
            val controlStationName = controlStation.name!!
            val list = ArrayList<AliasDataModel>()

            for (keypadDevice in controlStation.keypadDevices) {
                // Add an empty model as a separator between the buttons of consecutive devices.
                if (list.isNotEmpty()) {
                    // Empty models are added only once the list already holds rows, so a device
                    // that contributes no buttons before any rows exist gets no leading separator.
                    list.add(AliasDataModel())
                }
                // Devices without a type fall back to Unknown, so the factory still receives a
                // non-null type.
                val deviceType = keypadDevice.deviceType ?: DeviceTypeEnum.Unknown
                for (buttonGroup in keypadDevice.buttonGroups) {
                    // Buttons for which the factory returns no view model are dropped entirely and
                    // never reach allAliases.
                    val viewModels = buttonGroup.supportedButtons
                        .mapNotNull { button ->
                            // Get the ViewModel for each button.
                            val keypadButtonViewModel = KeypadButtonViewModelFactory.getKeypadViewModel(
                                deviceType,
                                button
                            )
                            // Return a Pair if keypadButtonViewModel is not null.
                            if (keypadButtonViewModel != null) {
                                Pair(keypadButtonViewModel, button)
                            } else {
                                null // Return null for invalid items, cleaned up by mapNotNull.
                            }
                        }
                        // Sort the list by comparing the UiPosition first, and if equal, compare by ButtonNumber.
                        .sortedWith { o1, o2 ->
                            val uiPositionComparison = o1.first.uiPosition.compareTo(o2.first.uiPosition) // Compare UiPosition.
                            // For example, two buttons at uiPosition 1 with buttonNumber 5 and 3
                            // sort as 3 then 5.
                            if (uiPositionComparison == 0) {
                                // If UiPosition is the same, compare ButtonNumber.
                                o1.second.buttonNumber.compareTo(o2.second.buttonNumber)
                            } else {
                                uiPositionComparison
                            }
                        }
                        // Then map to AliasDataModel
                        .map { (_, button) ->
                            val resourceHref = button.href
                                ?: throw IllegalArgumentException("Required value was null.")

                            val alias = Alias.loadAliasWithResource(resourceHref)
                            val affectedResource = alias?.let {
                                AffectedResource.load(configHref, alias.href)
                            }
                            // The alias name is shown only when the alias exists and an affected
                            // resource loads for its href; otherwise the row counts as unassigned.
                            val aliasName = if (alias != null && affectedResource != null) {
                                alias.name
                            } else {
                                null
                            }
                            val resourceName = button.resourceName()
                            // A null or empty alias name both leave the row unchecked.
                            val isAssignedAlias = !CommonUtils.isNullOrEmpty(aliasName)

                            AliasDataModel(
                                title = resourceName,
                                resourceHref = resourceHref,
                                alias = aliasName,
                                isSupported = button.canAlias()
                            ).apply {
                                isChecked = isAssignedAlias
                                if (isChecked) {
                                    // The snapshot holds a separate object, flagged checked,
                                    // rather than the row placed in the list and allAliases.
                                    originalSelection.add(this.copy().apply { isChecked = true })
                                }
                            }.also {
                                allAliases.add(it)
                            }
                        }

                    list.addAll(viewModels)
                }
            }

            // Stations whose devices yield no rows are left out of the map, so the map has no
            // empty sections.
            if (list.isNotEmpty()) {
                result[controlStationName] = list
            }
        }

        // Return the result map.
        return result
    }

    override fun getResourceName(   context: Context, resourceId: String): String? {
        return Button.load(resourceId)?.resourceName()
    }

    /**
     * Returns the live list, which is cleared and rebuilt by the next load.
     */
    override val selectedAliasData: List<AliasDataModel> get() {
        return originalSelection
    }

}
