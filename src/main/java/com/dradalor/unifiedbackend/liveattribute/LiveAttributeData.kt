/*
 * Snapshot contract: value, metadata and AccessMode; concept is deprecated and defaults to INFO.
 */
package com.dradalor.unifiedbackend.liveattribute

import com.dradalor.unifiedbackend.concept.Concept

interface LiveAttributeData<U, M> {
    val value: U
    val metadata: M
    val mode: AccessMode
    @Deprecated(message = "ignore this in the UI and do not set it in KMM", replaceWith = ReplaceWith("metadata"))
    val concept: Concept get() = Concept.INFO
}
