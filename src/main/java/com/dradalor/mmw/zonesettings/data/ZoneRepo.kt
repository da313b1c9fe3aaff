package com.dradalor.mmw.zonesettings.data

import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.datastore.dao.generated.DaoSession
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.left
import com.dradalor.sharedutils.helper.right

class ZoneRepo(private val leapResourceDataSource: LeapResourceDataSource) {

    /**
     * Load a set of zones for a given set of zone HREFs.
     */
    suspend fun load(
        zoneIDs: Set<String>, session: DaoSession
    ): Either<LeapCommunicationError, Set<Zone>> {
        val set = mutableSetOf<Zone>()
        val needToFetchIds = mutableSetOf<String>()

        // The cache is read inside one transaction. The network fetch below runs after it, outside
        // the transaction.
        session.runInTx {
            // collect the zones cached locally and note the ids that still need fetching
            zoneIDs.forEach {
                val zone = Zone.load(it)
                // A cached zone with no name counts as not loaded, so it is fetched again.
                if (zone?.name != null) {
                    set += zone
                } else {
                    needToFetchIds += it
                }
            }
        }

        // When every zone was found in the cache, no request is made.
        return if (needToFetchIds.isEmpty()) {
            set.right()
        } else {
            // fetch the missing zones and add them to the cached ones
            return when (val result = leapResourceDataSource.readMultipleInBatches("/zone", needToFetchIds.toMutableList(), resultClass = Zone::class.java)) {
                is Either.Right -> {
                    // Fetched zones join the cached ones. On an error the cached zones are dropped
                    // and only the error is returned.
                    set += result.b
                    set.right()
                }

                is Either.Left -> result.a.left()
            }
        }
    }
}
