/*
 * Builds a row of title and subtitle attributes for one LinkData, which also serves as the row's
 * id. The create factory starts both attributes empty with AccessMode.NONE, then sets the link
 * name as title and an activated-over-total device count as subtitle, making both readable.
 */
package com.dradalor.unifiedbackend.lag.common

import com.dradalor.unifiedbackend.activation.cca.linksActivation.data.LinkData
import com.dradalor.unifiedbackend.common.Tag
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

import kotlinx.coroutines.CoroutineScope

class RowSelectionLAG(coroutineScope: CoroutineScope, override val id: Any): Tag {

    val title = BasicAttribute(
        coroutineScope,
        BasicData("", AccessMode.NONE, Concept.NAME))

    val subtitle = BasicAttribute(
        coroutineScope,
        BasicData("", AccessMode.NONE, Concept.NAME))

    companion object {
        fun create(coroutineScope: CoroutineScope, linkData: LinkData): RowSelectionLAG {
            // Passing linkData as id means the row id compares the way LinkData itself compares.
            val item = RowSelectionLAG(coroutineScope, linkData).apply {
                // copy keeps the existing concept and only replaces value and mode.
                title.setData(title.data.copy(
                    value = linkData.name,
                    mode = AccessMode.R))
                // For example, 3 activated and 2 unactivated devices give total 5 and subtitle "3
                // / 5".
                val totalDevices = linkData.numberOfActivatedDevices + linkData.numberOfUnActivatedDevices
                val subtitleValue = "${linkData.numberOfActivatedDevices} / $totalDevices"
                subtitle.setData(subtitle.data.copy(
                    value = subtitleValue,
                    mode = AccessMode.R))
            }
            return item
        }
    }
}
