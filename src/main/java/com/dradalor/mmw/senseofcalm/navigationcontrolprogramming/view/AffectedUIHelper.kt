/*
 * Turns lighting "affected" options into display text and picks which options fit a zone's control
 * type. The control type comes from the first selected property as a string, and that string
 * decides both the option list and the description text. If the control type cannot be read, the
 * Unknown type's string is used, so the caller gets no options and an empty description.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.LiveData
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.ZonePropertyAdapter
import com.dradalor.model.properties.IProperty
import com.dradalor.model.traits.AffectedType

internal object AffectedUIHelper {

    @Composable
    internal fun getAffectedOptionStringBasedOnAffectedType(affectedType: AffectedType): String {
        return if (affectedType == AffectedType.AllAffected) {
            // All affected gets a combined label: the "all" tab title and the affected label,
            // joined by one space. Every other type uses the single-label lookup below.
            String.format("%s %s", stringResource(id = R.string.tab_title_all), stringResource(id = R.string.lbl_title_affected))
        } else {
            getAffectedStatusString(affectedType)
        }
    }

    @Composable
    internal fun getAffectedStatusString(affectedType: AffectedType): String {
        // This when has no else branch. Because it is used as an expression, it must cover every
        // AffectedType value, so adding a new value means adding a case here.
        val resourceId = when (affectedType) {
            AffectedType.AllAffected -> R.string.lbl_title_affected
            AffectedType.IntensityOnly -> R.string.lbl_intensity_only
            AffectedType.ColorOnly -> R.string.lbl_color_only
            AffectedType.AllUnaffected -> R.string.lbl_unaffected
        }
        return stringResource(id = resourceId)
    }

    internal fun getAllAffectedTypesForControlType(controlType: String): List<AffectedType> {
        return when (ZoneControlTypeEnum.safeValueOf(controlType)) {
            // Both tunable types offer all four options in this order. Switched and dimmed offer
            // only affected or unaffected. Any other result gives an empty list.
            ZoneControlTypeEnum.WhiteTune, ZoneControlTypeEnum.SpectrumTune ->
                listOf(
                    AffectedType.AllAffected,
                    AffectedType.IntensityOnly,
                    AffectedType.ColorOnly,
                    AffectedType.AllUnaffected
                )
            ZoneControlTypeEnum.Switched, ZoneControlTypeEnum.Dimmed -> listOf(AffectedType.AllAffected, AffectedType.AllUnaffected)
            else -> emptyList()
        }
    }

    /**
     * Only the first selected property counts. A null LiveData, a null value, an empty list or a
     * non-adapter property all give the Unknown type's string.
     */
    internal fun getControlTypeFromSelectedProperty(selectedProperties: LiveData<List<IProperty>>?): String {
        return (selectedProperties?.value?.firstOrNull() as? ZonePropertyAdapter)
            ?.adaptedControlType ?: ZoneControlTypeEnum.Unknown.toString()
    }

    internal fun getDescriptionTextForPropertyType(context: Context, controlType: String): String {
        // An unmatched control type returns an empty string rather than throwing.
        return when (ZoneControlTypeEnum.safeValueOf(controlType)) {
            ZoneControlTypeEnum.SpectrumTune, ZoneControlTypeEnum.WhiteTune -> context.resources.getString(R.string.lbl_choose_properties_of_zone_affected_for_ketra_zone_description)
            ZoneControlTypeEnum.Switched, ZoneControlTypeEnum.Dimmed -> context.resources.getString(R.string.lbl_choose_if_the_zone_should_be_affected_for_non_ketra_zone_description)
            else -> ""
        }
    }

}
