/*
 * Builds the DropDownStringInput a form needs from a link drop-down's UI attribute data, reading
 * the selected item, the item list and the metadata.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.kmm.data.DropDownStringInput
import com.dradalor.unifiedbackend.data.DropDownMetadata
import com.dradalor.unifiedbackend.datamodel.LinkModel
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

/**
 * Factory for creating DropDownStringInput settings.
 */
internal object DropDownStringInputFactory {

    /**
     * Shows the selected item's procName, or the metadata hint when nothing is selected. Options
     * keep data.list order, so each position matches that list. The input, title and error pass
     * through unchanged.
     */
    @Composable
    operator fun invoke(
        dropDownUiData: UiAttributeData<Int?, Int?, DropDownMetadata, ListAttributeData<LinkModel, DropDownMetadata>, ListAttribute<LinkModel, DropDownMetadata>>
    ) = DropDownStringInput(
        dropDownUiData.data.item?.procName ?: dropDownUiData.metadata.hint,
        dropDownUiData.data.list.map { it.procName },
        dropDownUiData.input,
        dropDownUiData.metadata.title,
        dropDownUiData.metadata.error
    )
}
