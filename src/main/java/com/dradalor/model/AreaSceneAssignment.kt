/*
 * Holds an area scene assignment's hrefs and, as an IPresetAssignment, passes itself to the
 * visitor's area-scene method so callers can branch on the concrete type.
 */
package com.dradalor.model

import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.model.interfaces.IPresetAssignmentVisitor

class AreaSceneAssignment(href: String?) : DradalorDomainObjectBase(null, href), IPresetAssignment {

    // The LEAP object properties.
    var assignableResourceHref: String? = null
    var areaSceneHref: String? = null
    var parentHref: String? = null

    override fun accept(pav: IPresetAssignmentVisitor) {
        pav.visitAreaSceneAssignment(this)
    }
}
