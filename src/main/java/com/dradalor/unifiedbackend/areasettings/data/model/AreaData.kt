package com.dradalor.unifiedbackend.areasettings.data.model

import com.dradalor.unifiedbackend.leap.common.url.AreaHref

/**
 * AreaData holds the data of a single area.
 */
data class AreaData(

    /**
     * Href of the current area, must not be null.
     */
    val href: AreaHref,

    /**
     * Name of the current area.
     */
    val name: String?,

    /**
     * Parent area href of the current area, null for root area.
     */
    val parentHref: AreaHref?,

    /**
     * Indicates if this area is a leaf area (doesn't contain sub areas).
     */
    val isLeaf: Boolean,

    /**
     * Sort order of the current area.
     */
    val sortOrder: UInt
)
