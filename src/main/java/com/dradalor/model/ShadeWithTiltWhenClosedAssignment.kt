/*
 * Carries level, tilt and zone scene for a shade preset assignment; accept routes it to the
 * visitor's matching method.
 */
package com.dradalor.model

import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.model.interfaces.IPresetAssignmentVisitor

class ShadeWithTiltWhenClosedAssignment(href: String?) : ZoneAssignmentBase(null, href), IPresetAssignment {
    var level: Int? = null
    var tilt: Int? = null
    var zoneScene: ZoneSceneDO? = null

    override fun accept(pav: IPresetAssignmentVisitor) {
        pav.visitShadeWithTiltWhenClosedAssignment(this)
    }
}
