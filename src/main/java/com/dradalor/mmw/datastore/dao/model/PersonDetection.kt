/*
 * Extends LeapHrefModel with a nullable list of DetectionGroup entries that stays null until it is
 * assigned.
 */
package com.dradalor.mmw.datastore.dao.model

import com.dradalor.leaplib.leapmodel.LeapHrefModel
import com.dradalor.mmw.datastore.dao.generated.DetectionGroup

class PersonDetection : LeapHrefModel() {
    var detectionGroups: List<DetectionGroup>? = null
}
