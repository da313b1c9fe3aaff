/*
 * Composable adapter that turns a basic attribute with Unit input and String metadata into a
 * LabeledAction whose label is the metadata and whose action comes from writing the attribute.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.runtime.Composable

import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

object AddDeviceWriteAction : @Composable (UiAttributeData<Unit, Unit, String, BasicData<Unit, String>, BasicAttribute<Unit, String>>, Unit) -> LabeledAction<String> {
    @Composable
    override fun invoke(
        readable: UiAttributeData<Unit, Unit, String, BasicData<Unit, String>, BasicAttribute<Unit, String>>,
        p2: Unit
    ): LabeledAction<String> {
        // readable.write(Unit) is called on every recomposition of this function, and the second
        // Unit argument is ignored.
        return LabeledAction(
            value = readable.metadata,
            action = readable.write(Unit)
        )
    }
}
