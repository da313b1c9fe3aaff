/*
 * Holds a nullable float reading with its range and step, all zero by default, plus access mode
 * and caller-chosen metadata, typed so that consumers of LiveAttributeData see a Float? value.
 */
package com.dradalor.unifiedbackend.liveattribute.float_

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData

/**
 * A null value is allowed here, unlike Int1DData.
 */
data class OptionalFloat1DData<M>(
    override val value: Float?,
    val min: Float = 0f,
    val max: Float = 0f,
    val step: Float = 0f,
    override val mode: AccessMode,
    override val metadata: M,
    @Deprecated("ignore this in the UI and do not set it in KMM. use metadata instead", ReplaceWith("metadata"))
    override val concept: Concept = Concept.INFO,
) : LiveAttributeData<Float?, M>
