/*
 * Exposes one shared Event predicate that can be passed straight to a list filter call.
 */
package com.dradalor.mmw.repositories.timeclockEvent

import com.dradalor.mmw.datastore.dao.generated.Event

object TimeclockEventDatesReoccurAnnuallyFilter {
    // Currently accepts every event
    val filter: (event: Event) -> Boolean = {
        true
    }
}
