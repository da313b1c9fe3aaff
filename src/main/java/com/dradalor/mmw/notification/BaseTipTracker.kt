/*
 * Keeps per-tip show and received counters in Tip records keyed by tip UID; subclasses supply
 * getTips, and deleteTips deletes each of their records.
 */
package com.dradalor.mmw.notification

import com.dradalor.featurerecommendation.interfaces.ITipTracker
import com.dradalor.mmw.datastore.dao.generated.Tip

abstract class BaseTipTracker : ITipTracker {

    override fun deleteTips() {
        getTips().forEach { tip ->
            Tip.safeLoad(tip.uID).delete()
        }
    }

    override fun getShowCount(tipUID: String?): Int {
        return Tip.safeLoad(tipUID).showCount
    }

    override fun incrementShowCount(tipUID: String?) {
        // The counter is raised on the loaded record, then the record is saved with insert.
        Tip.safeLoad(tipUID).apply {
            showCount += 1
        }.insert()
    }

    override fun getTipReceivedByUserCount(tipUID: String?): Int {
        return Tip.safeLoad(tipUID).receivedCount
    }

    override fun incrementTipReceivedByUserCount(tipUID: String?) {
        Tip.safeLoad(tipUID).apply {
            receivedCount += 1
        }.insert()
    }
}
