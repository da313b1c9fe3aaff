/*
 * Gives blocking access to two PlaceRepo cloud queries: the user list of a shared place and
 * whether a place can be shared. Each call builds a fresh PlaceRepo from the two communicators and
 * runs the repo call inside runBlocking on the IO dispatcher. The calling thread waits until an
 * Either holding a CloudError or the value is ready.
 */
package com.dradalor.mmw.helper

import com.dradalor.cloudthings.CloudError
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudCommunicator
import com.dradalor.cloudthings.designTime.DesignTimeCloudCommunicator
import com.dradalor.cloudthings.designTime.datamodels.AccessResponseModel
import com.dradalor.mmw.repositories.PlaceRepo
import com.dradalor.sharedutils.helper.Either

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class UserHelper {

    fun triggerGetUserListOfSharedPlaces(
        entityHref: String,
        designTimeCloudCommunicator: DesignTimeCloudCommunicator,
        cygnusIotCloudCommunicator: CygnusIotCloudCommunicator
    ): Either<CloudError, List<AccessResponseModel>> {
        // runBlocking holds the calling thread, including the main thread, until the repo call
        // finishes.
        return runBlocking(Dispatchers.IO) {
            val placeRepo = PlaceRepo(designTimeCloudCommunicator, cygnusIotCloudCommunicator)
            placeRepo.getUserListOfSharedPlaces(entityHref = entityHref)
        }
    }

    fun checkIfSystemCanShared(
        entityHref: String,
        designTimeCloudCommunicator: DesignTimeCloudCommunicator,
        cygnusIotCloudCommunicator: CygnusIotCloudCommunicator
    ): Either<CloudError, Boolean> {
        return runBlocking(Dispatchers.IO) {
            val placeRepo = PlaceRepo(designTimeCloudCommunicator, cygnusIotCloudCommunicator)
            placeRepo.verifyShareAccessOfPlace(entityHref)
        }
    }
}
