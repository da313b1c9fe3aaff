/*
 * Supplies the lazy-list body for the activation screen. It emits one keyed row per activation
 * section, each wrapped with divider and padding, and then an add-device button. The button is
 * added only when that attribute currently has a value.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.unifiedbackend.daugo.lag.DaugoActivationSectionLAG
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

private class ActivationScreenLazyContent(
    private val readable: UiAttributeData<Int, Int, Unit, ListAttributeData<DaugoActivationSectionLAG, Unit>, ListAttribute<DaugoActivationSectionLAG, Unit>>,
    private val addDevice: UiAttributeData<Unit, Unit, Unit, BasicData<Unit, Unit>, BasicAttribute<Unit, Unit>>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val activationSections = readable.data.list
        // Rows are keyed by section id, so ids must be unique within the list; duplicate keys make
        // the lazy list throw.
        scope.items(activationSections, key = { it.section.id }) { lag ->
            // Every row except the last one gets a divider
            ApplyDividerAndPadding(readable.data.list.last() != lag) {
                ActivationSectionRow(lag)
            }
        }
        // A null value from addDevice hides the button.
        if (addDevice.value != null) {
            scope.item { AddDeviceButton() }
        }
    }
}
