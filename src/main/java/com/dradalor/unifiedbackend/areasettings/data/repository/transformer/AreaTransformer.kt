/*
 * Converts an ILeapArea into AreaData, keeping only the parent's href.
 */
package com.dradalor.unifiedbackend.areasettings.data.repository.transformer

import com.dradalor.unifiedbackend.areasettings.data.model.AreaData
import com.dradalor.unifiedbackend.leap.common.model.ILeapArea

internal object AreaTransformer {

    fun toAreaData(leapArea: ILeapArea): AreaData {
        // A null IsLeaf becomes false and a null sortOrder becomes 0u, because AreaData requires
        // non-null values.
        return AreaData(
            href = leapArea.href,
            name = leapArea.name,
            parentHref = leapArea.parent?.href,
            isLeaf = leapArea.IsLeaf ?: false,
            sortOrder = leapArea.sortOrder ?: 0u
        )
    }
}
