package com.dradalor.unifiedbackend.presetAssignment

import com.dradalor.leap.common.model.IPresetAssignment as LeapPresetAssignment
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.base.ResponseUrl

public object PresetAssignmentTransformer {
    public fun toPresetAssignment(
        leapPresetAssignment: LeapPresetAssignment
    ): IPresetAssignment = PresetAssignmentData(
        parentPresetHref = leapPresetAssignment.parent.href as PresetHref,
        assignableResourceHref = leapPresetAssignment.assignableResource.href as ResponseUrl
    )
}
