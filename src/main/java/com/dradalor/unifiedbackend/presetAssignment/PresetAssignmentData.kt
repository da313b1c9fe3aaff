/*
 * Immutable holder for the two assignment hrefs; data class equality compares both of them.
 */
package com.dradalor.unifiedbackend.presetAssignment

import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.base.ResponseUrl

public data class PresetAssignmentData(
    override val parentPresetHref: PresetHref,
    override val assignableResourceHref: ResponseUrl
) : IPresetAssignment
