/*
 * Carries level, fade period and curve dimming href for a warm-dimming preset assignment, all
 * starting null; accept passes it to the matching visitor method.
 */
package com.dradalor.model

import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.model.interfaces.IPresetAssignmentVisitor
import org.joda.time.Period

class WarmDimmingAssignment(href: String?) : ZoneAssignmentBase(null, href), IPresetAssignment {
    var level: Int? = null
    var fade: Period? = null
    var curveDimmingHref: String? = null

    override fun accept(pav: IPresetAssignmentVisitor) {
        pav.visitWarmDimmingAssignment(this)
    }
}
