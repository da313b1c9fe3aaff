/*
 * Composable mapper from a live list attribute of phase types to a DropDownStringInput. Both the
 * options and the current selection are shown by their phaseName, while the input, title and error
 * pass straight through from the attribute.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.runtime.Composable

import com.dradalor.leap.data.PhaseTypeEnum
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.kmm.data.DropDownStringInput
import com.dradalor.unifiedbackend.data.DropDownMetadata
import com.dradalor.unifiedbackend.data.phaseName
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

object PhaseTypeDropDownInput :
    @Composable (UiAttributeData<Int?, Int?, DropDownMetadata, ListAttributeData<PhaseTypeEnum, DropDownMetadata>, ListAttribute<PhaseTypeEnum, DropDownMetadata>>) -> DropDownStringInput {
    @Composable
    override fun invoke(
        readable: UiAttributeData<Int?, Int?, DropDownMetadata, ListAttributeData<PhaseTypeEnum, DropDownMetadata>, ListAttribute<PhaseTypeEnum, DropDownMetadata>>
    ): DropDownStringInput {
        // With no selected item, the metadata hint is shown in place of a selection, so an empty
        // choice still displays prompt text.
        val selectedItem = readable.data.item?.phaseName ?: readable.metadata.hint
        return DropDownStringInput(
            selectedItem,
            readable.data.list.map { item -> item.phaseName },
            readable.input,
            title = readable.metadata.title,
            error = readable.metadata.error
        )
    }
}
