/*
 * Carries Kelvin, level and fade period for a white-tuning preset assignment, all null until set;
 * accept calls the matching visitor method.
 */
package com.dradalor.model

import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.model.interfaces.IPresetAssignmentVisitor
import org.joda.time.Period

class WhiteTuningAssignment(href: String?) : ZoneAssignmentBase(null, href), IPresetAssignment {
    var kelvin: Int? = null
    var level: Int? = null
    var fade: Period? = null

    override fun accept(pav: IPresetAssignmentVisitor) {
        pav.visitWhiteTuningAssignment(this)
    }
}
