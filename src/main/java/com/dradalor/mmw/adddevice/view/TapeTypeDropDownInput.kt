/*
 * Composable mapper from a live list attribute of tape types to a DropDownStringInput. Both the
 * options and the current selection are shown by their tapeName, while the input, title and error
 * pass straight through from the attribute.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.runtime.Composable

import com.dradalor.leap.data.TapeType
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.kmm.data.DropDownStringInput
import com.dradalor.unifiedbackend.data.DropDownMetadata
import com.dradalor.unifiedbackend.data.tapeName
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

object TapeTypeDropDownInput :
    @Composable (UiAttributeData<Int?, Int?, DropDownMetadata, ListAttributeData<TapeType, DropDownMetadata>, ListAttribute<TapeType, DropDownMetadata>>) -> DropDownStringInput {
    @Composable
    override fun invoke(
        readable: UiAttributeData<Int?, Int?, DropDownMetadata, ListAttributeData<TapeType, DropDownMetadata>, ListAttribute<TapeType, DropDownMetadata>>
    ): DropDownStringInput {
        // The hint replaces a missing selection, and labels keep list order, so each dropdown
        // position matches the same index in readable.data.list.
        return DropDownStringInput(
            readable.data.item?.tapeName ?: readable.metadata.hint,
            readable.data.list.map { item -> item.tapeName },
            readable.input,
            title = readable.metadata.title,
            error = readable.metadata.error
        )
    }
}
