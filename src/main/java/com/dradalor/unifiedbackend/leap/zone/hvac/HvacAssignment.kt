/*
 * Exposes the URL reference of an HVAC assignment.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.common.url.IHvacAssignmentUrl

interface HvacAssignment {
    val href: IHvacAssignmentUrl
}
