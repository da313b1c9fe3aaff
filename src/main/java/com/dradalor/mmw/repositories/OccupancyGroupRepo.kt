/*
 * Loads an occupancy group by href from the local store and sends updates through
 * LeapResourceDataSource. An update converts the group with DaoToLeap and builds the request with
 * OccupancyGroupRequestCreator. It returns either a LeapCommunicationError or an OccupancyGroup.
 */
package com.dradalor.mmw.repositories

import com.dradalor.leaplib.requestcreator.OccupancyGroupRequestCreator
import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider
import com.dradalor.sharedutils.helper.Either
import kotlinx.coroutines.withContext

class OccupancyGroupRepo(
    private val leapResourceDataSource: LeapResourceDataSource,
    private val dispatchers: DispatcherProvider = DefaultDispatcherProvider
) {
    /**
     * The load runs on dispatchers.IO so that callers on the main thread don't block, and it
     * returns whatever OccupancyGroup.load returns.
     */
    suspend fun get(occupancyGroupHref: String) = withContext(dispatchers.IO) {
        OccupancyGroup.load(occupancyGroupHref)
    }

    suspend fun update(occupancyGroup: OccupancyGroup): Either<out LeapCommunicationError, OccupancyGroup> {
        val updateRequest = OccupancyGroupRequestCreator.getUpdateRequest(
            DaoToLeap.from(occupancyGroup)
        )
        return leapResourceDataSource.update(updateRequest, OccupancyGroup::class.java)
    }
}
