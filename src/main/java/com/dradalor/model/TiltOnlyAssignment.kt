/*
 * Carries only a tilt and a zone scene for a preset assignment; accept routes it to the visitor's
 * tilt-only method.
 */
package com.dradalor.model

import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.model.interfaces.IPresetAssignmentVisitor

class TiltOnlyAssignment(href: String?) : ZoneAssignmentBase(null, href), IPresetAssignment {
    var tilt: Int? = null
    var zoneScene: ZoneSceneDO? = null

    override fun accept(pav: IPresetAssignmentVisitor) {
        pav.visitTiltOnlyAssignment(this)
    }
}
