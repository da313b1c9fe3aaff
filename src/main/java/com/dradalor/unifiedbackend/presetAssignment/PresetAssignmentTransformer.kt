/*
 * Converts a leap-model assignment into this module's form, keeping only the href of its parent
 * and the href of its assignable resource.
 */
package com.dradalor.unifiedbackend.presetAssignment

import com.dradalor.leap.common.model.IPresetAssignment as LeapPresetAssignment

public object PresetAssignmentTransformer {
    public fun toPresetAssignment(
        leapPresetAssignment: LeapPresetAssignment
    ): IPresetAssignment = PresetAssignmentData(
        parentPresetHref = leapPresetAssignment.parent.href,
        assignableResourceHref = leapPresetAssignment.assignableResource.href
    )
}
