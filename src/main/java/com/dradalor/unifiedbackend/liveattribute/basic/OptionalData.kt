package com.dradalor.unifiedbackend.liveattribute.basic

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData

/**
 * An implementation of LiveAttributeData that is a nullable type (value can be null)
 *
 * @param value A nullable variable of type T
 * @param mode See the AccessMode enum
 * @param concept See the Concept enum
 */
data class OptionalData<T, M>(
    override val value: T?,
    override val mode: AccessMode,
    override val metadata: M,
    @Deprecated(
        message = "ignore this in the UI and do not set it in KMM",
        replaceWith = ReplaceWith("metadata")
    )
    override val concept: Concept = Concept.INFO
) : LiveAttributeData<T?, M>
