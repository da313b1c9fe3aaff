/*
 * Immutable holder for an optional load type, phase type, tape type and link.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import com.dradalor.leap.data.LoadTypeEnum
import com.dradalor.leap.data.PhaseTypeEnum
import com.dradalor.leap.data.TapeType
import com.dradalor.unifiedbackend.datamodel.LinkModel

/**
 * Every field defaults to null, so a no-argument call gives an instance with no value set; copy()
 * can replace one field and keep the others.
 */
data class LastSelectedProperties(
    val loadTypeEnum: LoadTypeEnum? = null,
    val phaseTypeEnum: PhaseTypeEnum? = null,
    val tapeType: TapeType? = null,
    val link: LinkModel? = null,
)
