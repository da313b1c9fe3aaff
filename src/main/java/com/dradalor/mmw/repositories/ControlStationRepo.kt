/*
 * Resolves a set of control station IDs into ControlStation objects. IDs already stored locally
 * are loaded inside a DaoSession transaction, and the rest are requested at the same time from
 * LeapResourceDataSource. Either.Left carries the first communication error in request order;
 * Either.Right carries the merged set of stations.
 */
package com.dradalor.mmw.repositories

import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.DaoSession
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.left
import com.dradalor.sharedutils.helper.right
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class ControlStationRepo(private val leapResourceDataSource: LeapResourceDataSource) {
    fun getControlStation(id: String): ControlStation? =
        ControlStation.load(id)

    suspend fun load(controlStationIDs: Set<String>, session: DaoSession): Either<LeapCommunicationError, Set<ControlStation>> {
        val controlStationsLeap = mutableSetOf<ControlStation>()
        val deferredRequests = mutableListOf<Deferred<Either<LeapCommunicationError, ControlStation>>>()
        // async does not suspend, so the transaction block only starts requests; coroutineScope
        // then waits for every request to complete, and rethrows if one throws.
        coroutineScope {
            session.runInTx {
                for (controlStationID in controlStationIDs) {
                    getControlStation(controlStationID)?.let {
                        controlStationsLeap += it
                    } ?: run {
                        deferredRequests += async {
                            leapResourceDataSource.read(controlStationID, ControlStation::class.java)
                        }
                    }
                }
            }
        }
        val leapResponse = deferredRequests.awaitAll()
        // For example, with IDs {A, B}, A stored and B fetched as Right(station), the result is
        // Right({A, B}); if B gives Left(err), the result is Left(err) and A is dropped.
        for (controlStationResponse in leapResponse) {
            when (controlStationResponse) {
                is Either.Right -> {
                    // A successful response with a null payload is skipped rather than treated as
                    // an error.
                    controlStationResponse.b?.let {
                        controlStationsLeap += it
                    }
                }

                is Either.Left -> {
                    return Either.Left(controlStationResponse.a)
                }
            }
        }
        return Either.Right(controlStationsLeap)
    }
}
