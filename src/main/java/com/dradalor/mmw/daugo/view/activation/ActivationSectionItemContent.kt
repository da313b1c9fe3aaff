/*
 * Composes the section at a given index for an indexed lazy items call. It wraps the section in
 * divider and padding and passes each field of the data to ActivationSection.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ActivationSectionItemContent(
    private val items: List<ActivationSectionData>,
    private val sections: List<ActivationSectionData>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val data = items[index]
        // The divider is left out only for an item equal to the last element of sections, which
        // need not be the same list as items.
        ApplyDividerAndPadding(sections.last() != data) {
            ActivationSection(
                name = data.name,
                activatedDevices = data.activatedDevices,
                totalDevices = data.totalDevices,
                isExpanded = data.isExpanded,
                autoAssign = data.autoAssign,
                logicalDevices = data.childDevices
            )
        }
    }
}
