/*
 * Wraps two cloud communicators to fetch, list, rename and delete places and their systems, and to
 * check or use a place's sharing access; every public method returns an Either of CloudError or a
 * result. One-off calls go through Authenticator().executeCloudApi, whose lambda receives a token
 * and whose result destructures into a response and a status code. In most of them a non-null
 * response means success, otherwise a present code becomes ErrorResponse and a missing one a
 * NetworkError. Listing calls instead drain an HttpPager over a page source and map the
 * PagerResult error text through convertToCloudError.
 */
package com.dradalor.mmw.repositories

import androidx.annotation.VisibleForTesting
import com.dradalor.cloudthings.CloudError
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudCommunicator
import com.dradalor.cloudthings.cygnusIot.datamodels.SystemOuterResponseModel
import com.dradalor.cloudthings.cygnusIot.datamodels.SystemRenameRequest
import com.dradalor.cloudthings.designTime.DesignTimeCloudCommunicator
import com.dradalor.cloudthings.designTime.datamodels.AccessResponseModel
import com.dradalor.cloudthings.designTime.datamodels.PlaceResponseModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.pagesource.PlacePageSource
import com.dradalor.mmw.business.pagesource.PlaceSystemPageSource
import com.dradalor.mmw.common.enums.device.SystemDeployedStatusEnum
import com.dradalor.mmw.communication.paging.HttpPager
import com.dradalor.mmw.communication.paging.PagerResult
import com.dradalor.mmw.communication.paging.PagingError
import com.dradalor.mmw.dataModels.system.LogicalProcessorDataModel
import com.dradalor.mmw.dataModels.system.PlaceSystemDataModel
import com.dradalor.mmw.dataModels.system.SystemProcessorDataModel
import com.dradalor.mmw.datastore.dao.converter.CloudModelToDaoConverter
import com.dradalor.mmw.datastore.dao.generated.SystemMetadataEntity
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.fetchResult
import com.dradalor.networkclient.clients.constants.StatusCode
import com.dradalor.sharedutils.helper.Either
import java.io.IOException

/**
 * designTimeCloudCommunicator serves place deletion, share-access checks and access lists and
 * feeds PlacePageSource; cygnusIotCloudCommunicator serves system fetch, processor listing and
 * renaming and feeds PlaceSystemPageSource. Neither is changed, and no other state is kept between
 * calls.
 */
class PlaceRepo(
    internal val designTimeCloudCommunicator: DesignTimeCloudCommunicator,
    private val cygnusIotCloudCommunicator: CygnusIotCloudCommunicator
) {


    /**
     * Prefixes the token with "Bearer " for the Cygnus IoT call, while the design-time calls in
     * this class hand the bare token to their communicator.
     */
    private suspend fun fetchSystem(placeHref: String): Pair<SystemOuterResponseModel?, Int?> {
        return Authenticator().executeCloudApi { token: String ->
            LutLog.d(LOGGER_TAG, "fetching system for place href: $placeHref")
            cygnusIotCloudCommunicator.fetchSystem(placeHref = placeHref, authorization = "Bearer $token")
        }
    }

    /**
     * Only the first system in the response is used; an empty list or a null or empty thingName
     * yields InvalidResponse, so the DAO converter is only reached with a non-empty thing name.
     */
    suspend fun getSystemMetaDataForPlace(placeHref: String): Either<CloudError, SystemMetadataEntity> {
        val (response, responseCode) = fetchSystem(placeHref)
        if(response != null) {
            val systemResponse = response.systemResponseModels.getOrNull(0)
            systemResponse?.let {
                if (systemResponse.thingName.isNullOrEmpty()) {
                    return Either.Left(CloudError.InvalidResponse("Thing name is null or empty"))
                }
                return Either.Right(CloudModelToDaoConverter.toDao(systemResponse))
            } ?: return Either.Left(CloudError.InvalidResponse("Empty Components Array of System Response Found"))
        }
        else if(responseCode != null) {
            return Either.Left(CloudError.ErrorResponse(responseCode, "got the error while fetching system:$responseCode"))
        }
        else {
            return Either.Left(CloudError.NetworkError(IOException()))
        }
    }

    /**
     * Success needs both a null body and the NoContent status; any other present code, including
     * NoContent arriving with a body, becomes ErrorResponse, and a missing code a NetworkError.
     * Only accessId is taken from the model, and getUserListOfSharedPlacesAndDelete calls this
     * only after checking that accessId is non-null.
     */
    suspend fun deletePlace(placeHref:String,accessResponseModel: AccessResponseModel): Either<CloudError, Unit> {
        val (responses, responseCode) =  Authenticator().executeCloudApi { token: String ->
            LutLog.d(LOGGER_TAG, "deleting place href: $placeHref")
            designTimeCloudCommunicator.removePlace(placeHref, accessResponseModel.accessId, token)
        }
        if(responses==null && responseCode== StatusCode.NoContent.value){
            LutLog.d(LOGGER_TAG, "place is successfully deleted")
            return Either.Right(Unit)
        }
        else if(responseCode!=null)
            return Either.Left(CloudError.ErrorResponse(responseCode,"got http exception"))
        else
            return Either.Left(CloudError.NetworkError(IOException()))
    }

    /**
     * Goes through processPlaceResponse, so auth expiry and timeouts get their own CloudError
     * types, unlike the processor-based query below, which maps every error through
     * convertToCloudError.
     */
    private suspend fun getPlacesWithDeployedSystems(): Either<CloudError, List<PlaceResponseModel>> {
        val pager = HttpPager(
            PlacePageSource(
                designTimeCloudCommunicator = designTimeCloudCommunicator,
                hasDeployedSystems = true
            )
        )
        return processPlaceResponse(pager.fetchResult())
    }

    private suspend fun getPlacesWithSystemsContainingProcessors(): Either<CloudError, List<PlaceResponseModel>> {
        val pager = HttpPager(
            PlacePageSource(
                designTimeCloudCommunicator = designTimeCloudCommunicator,
                hasProcessors = true
            )
        )
        val placeResponse: PagerResult<PlaceResponseModel> = pager.fetchResult()
        // An error whose message is null is not acted on, and the paged data is returned as
        // success.
        placeResponse.error?.message?.let {
            return Either.Left(convertToCloudError(errorMessage = it))
        }
        return Either.Right(placeResponse.data)
    }

    suspend fun fetchPlaceSystems(
        placeId: String,
        systemEnum: SystemDeployedStatusEnum
    ): Either<CloudError, List<PlaceSystemDataModel>> {
        // DEPLOYED and every value other than BOTH fetch deployed systems only, and their errors
        // are passed on.
        return when (systemEnum) {
            SystemDeployedStatusEnum.DEPLOYED -> {
                getDeployedSystems(placeId)
            }
            SystemDeployedStatusEnum.BOTH -> {
               // BOTH always returns Right, because a failed leg contributes an empty list instead
               // of its error. The two legs run one after the other, and deployed systems come
               // first: if the deployed leg fails and the undeployed one yields [a, b], the result
               // is Right([a, b]); if both fail, Right([]).
               val deployedSystemResult = getDeployedSystems(placeId)
               var deployedSystemsList = if (deployedSystemResult is Either.Right) deployedSystemResult.b else listOf()

               val undeployedSystemResult = getUndeployedSystems(placeId)
               val undeployedSystemsList = if (undeployedSystemResult is Either.Right) undeployedSystemResult.b else listOf()

               Either.Right(deployedSystemsList+undeployedSystemsList)
            }

            else -> {
               getDeployedSystems(placeId)
            }
        }
    }
    /**
     * BOTH selects places whose systems contain processors; DEPLOYED and every other value select
     * places with deployed systems.
     */
    suspend fun getPlaces(systemEnum: SystemDeployedStatusEnum): Either<CloudError, List<PlaceResponseModel>>{
        return when(systemEnum){
            SystemDeployedStatusEnum.DEPLOYED ->{
                getPlacesWithDeployedSystems()
            }
            SystemDeployedStatusEnum.BOTH -> {
                getPlacesWithSystemsContainingProcessors()
            }
            else -> {
                getPlacesWithDeployedSystems()
            }
        }
    }

    /**
     * Requests undeployed systems with hasUnactivatedProcessors set, a filter the deployed query
     * in getDeployedSystems does not pass.
     */
    private suspend fun getUndeployedSystems(placeId:String): Either<CloudError, List<PlaceSystemDataModel>> {
        val pager = HttpPager(
            PlaceSystemPageSource(
                placeId = placeId,
                cygnusIotCloudCommunicator = cygnusIotCloudCommunicator,
                isDeployed = false,
                hasUnactivatedProcessors = true
            )
        )
        val placeSystemResponse: PagerResult<PlaceSystemDataModel> = pager.fetchResult()
        placeSystemResponse.error?.message?.let {
            return Either.Left(convertToCloudError(errorMessage = it))
        }
        return Either.Right(placeSystemResponse.data)
    }

    /**
     * Same error handling as getUndeployedSystems: an error with a message becomes a CloudError
     * via convertToCloudError, otherwise the paged data is returned.
     */
    private suspend fun getDeployedSystems(placeId: String):Either<CloudError, List<PlaceSystemDataModel>>{
        val placeSystemPageSource = PlaceSystemPageSource(
            placeId = placeId, cygnusIotCloudCommunicator = cygnusIotCloudCommunicator,
            isDeployed = true
        )
        val pager = HttpPager(
            pageSource = placeSystemPageSource
        )
        val placeSystemResponse: PagerResult<PlaceSystemDataModel> = pager.fetchResult()
        placeSystemResponse.error?.message?.let {
            return Either.Left(convertToCloudError(errorMessage = it))
        }
        return Either.Right(placeSystemResponse.data)
    }

    /**
     * Acts only when the error has a message: PageAuthExpiredException maps to InvalidCredentials,
     * PageTimedOutException to NetworkError wrapping the message, and anything else goes through
     * convertToCloudError. An error with a null message falls through to Right(data).
     */
    @VisibleForTesting
    fun processPlaceResponse(
        placeResult: PagerResult<PlaceResponseModel>
    ): Either<CloudError, List<PlaceResponseModel>> {
        // handle the error response
        placeResult.error?.message?.let { errorMessage ->
            return when (placeResult.error) {
                is PagingError.PageAuthExpiredException -> Either.Left(
                    CloudError.InvalidCredentials(
                        errorMessage
                    )
                )
                is PagingError.PageTimedOutException -> Either.Left(CloudError.NetworkError(IOException(errorMessage)))
                else -> Either.Left(convertToCloudError(errorMessage))
            }
        }
        return Either.Right(placeResult.data)
    }
    /**
     * allowed carries the answer; a response without it yields InvalidResponse rather than false.
     */
    suspend fun verifyShareAccessOfPlace(entityHref: String): Either<CloudError, Boolean>{
        val (response, responseCode) = Authenticator().executeCloudApi { token: String ->
            LutLog.d(LOGGER_TAG, "verifying share access for place href: $entityHref")
            designTimeCloudCommunicator.verifyShareAccess(
                entityHref,
                token
            )
        }
        if(response!= null){
            response.allowed?.let {
                return Either.Right(it)
            }?:run {
                LutLog.w(LOGGER_TAG, "Invalid response received")
                return Either.Left(CloudError.InvalidResponse("Invalid response received"))
            }
        } else if(responseCode!=null) {
            return Either.Left(CloudError.ErrorResponse(responseCode, "got http exception"))
        }
        return Either.Left(CloudError.NetworkError(IOException()))

    }
    /**
     * Makes two calls in sequence. It first checks share access, and only if access is allowed
     * does it fetch the access list; a disallowed check returns an empty list, not an error. A
     * missing allowed flag, a failed check or a failed list fetch each map to their own
     * CloudError.
     */
    suspend fun getUserListOfSharedPlaces(entityHref: String): Either<CloudError, List<AccessResponseModel>>{
        val (response, responseCode) = Authenticator().executeCloudApi { token: String ->
            LutLog.d(LOGGER_TAG, "verifying share access for entity href: $entityHref")
            designTimeCloudCommunicator.verifyShareAccess(
                entityHref,
                token
            )
        }
        if(response!= null){
            LutLog.w(LOGGER_TAG, "Got response from getUserListOfSharedPlaces :${response.allowed}")
            response.allowed?.let {
                 if(!it){
                     return Either.Right(listOf())
                 }else{
                    // This responseCode shadows the outer one, so the errors below report the
                    // access-list call's status, not the check's.
                    val (userList, responseCode) =  Authenticator().executeCloudApi { token: String ->
                        LutLog.d(LOGGER_TAG, "calling access list for entity href: $entityHref")
                        designTimeCloudCommunicator.fetchAccessResponseList(entityHref, token)
                    }
                     userList?.let{
                         return Either.Right(it)
                     }?:run {
                         if(responseCode!=null) {
                             return Either.Left(CloudError.ErrorResponse(responseCode, "got http exception"))
                         }
                         return Either.Left(CloudError.NetworkError(IOException()))
                     }
                 }
            }?:run {
                LutLog.w(LOGGER_TAG, "Invalid response received")
                return Either.Left(CloudError.InvalidResponse("Invalid response received"))
            }
        } else if(responseCode!=null) {
            return Either.Left(CloudError.ErrorResponse(responseCode, "got http exception"))
        }
        return Either.Left(CloudError.NetworkError(IOException()))

    }
    /**
     * Builds two lists in response order: processors keep thingName and href, and logical
     * processors keep xid and logicalSystem. Either list may be empty while the result is still
     * Right.
     */
    suspend fun fetchLogicalSystemProcessors(logicalSystemId: String): Either<CloudError, Pair<List<SystemProcessorDataModel>,List<LogicalProcessorDataModel> >> {
        val (response, responseCode) = Authenticator().executeCloudApi { token: String ->
            LutLog.d(LOGGER_TAG, "fetching processors for logical system: $logicalSystemId")
            cygnusIotCloudCommunicator.fetchV2SystemProcessors(
                logicalSystemId = logicalSystemId,
                authorization ="Bearer $token"
            )
        }
        if (response != null) {
            val processorList: MutableList<SystemProcessorDataModel> = mutableListOf()
            val logicalProcessorList:MutableList<LogicalProcessorDataModel> = mutableListOf()
            response.processors.forEach { processor ->
                processorList.add(SystemProcessorDataModel(processor.thingName,processor.href))
            }
            response.logical_processors.forEach { logicalProcesor ->
                logicalProcessorList.add(
                    LogicalProcessorDataModel(logicalProcesor.xid,logicalProcesor.logicalSystem)
                )
            }
            return Either.Right(Pair(processorList,logicalProcessorList))
        } else {
            // Unlike most methods here, the network error wraps an IOException carrying message
            // text.
            return responseCode?.let {
                Either.Left(CloudError.ErrorResponse(responseCode, "got http exception"))
            } ?: Either.Left(CloudError.NetworkError(IOException(" got network exception")))
        }
    }
    /**
     * Uses the same success rule as deletePlace: a null body plus NoContent. A body arriving with
     * NoContent becomes ErrorResponse, and a missing code becomes NetworkError.
     */
    suspend fun updatePlaceSystemName(
        logicalSystemId:String ,name:String
    ):
            Either<CloudError, Unit> {
        val (response, responseCode) =  Authenticator().executeCloudApi { token: String ->
            LutLog.d(LOGGER_TAG, "renaming place system: $logicalSystemId")
            val requestBody= SystemRenameRequest(name)
            cygnusIotCloudCommunicator.updateV2SystemName(
                logicalSystemId = logicalSystemId,
                authorization = "Bearer $token",
                requestBody = requestBody
            )
        }
        if (response == null && responseCode== StatusCode.NoContent.value) {
            LutLog.d(LOGGER_TAG, "system is successfully renamed")
            return Either.Right(Unit)
        } else if (responseCode != null)
            return Either.Left(CloudError.ErrorResponse(responseCode, "got http exception"))
        else
            return Either.Left(CloudError.NetworkError(IOException("got network exception")))
    }
    /**
     * Looks up the current user's own access entry and deletes the place through it. A null list
     * splits into ErrorResponse or NetworkError depending on the code, while an empty list or one
     * with no entry flagged isCurrentUser gives InvalidResponse.
     */
    suspend fun getUserListOfSharedPlacesAndDelete(placeHref:String):Either<CloudError, Unit>{
        val (userList, responseCode) =  Authenticator().executeCloudApi { token: String ->
            LutLog.d(LOGGER_TAG, "calling access list for place href: $placeHref")
            designTimeCloudCommunicator.fetchAccessResponseList(placeHref, token)
        }
        if(userList == null && responseCode != null)
            return Either.Left(CloudError.ErrorResponse(responseCode,"got http exception"))
        else if(userList == null)
            return Either.Left(CloudError.NetworkError(IOException()))

        if(userList.isNullOrEmpty()) {
            LutLog.w(LOGGER_TAG, "access response model is empty")
            return Either.Left(CloudError.InvalidResponse("Invalid response received"))
        }
        val ownerUserList= userList.filter {
            it.isCurrentUser
        }
        if(ownerUserList.isNullOrEmpty()) {
            LutLog.w(LOGGER_TAG, "never got current user in the list")
            return Either.Left(CloudError.InvalidResponse("Invalid response received"))
        }
        // Only the first current-user entry is checked. canBeRevoked must equal true and accessId
        // must be present; otherwise a CustomError with the cannot-be-removed string is returned
        // and no delete call is made.
        if(ownerUserList[0].canBeRevoked == true && ownerUserList[0].accessId!=null){
            LutLog.w(LOGGER_TAG, "delete place is called")
            return  deletePlace(placeHref, ownerUserList[0])
        }
        else{
            LutLog.w(LOGGER_TAG, "This place cannot be removed from your account")
            return Either.Left(CloudError.CustomError(R.string.alert_message_place_cannot_be_removed))
        }
    }

    /**
     * Splits the text by character class: all digits, wherever they sit, are joined into the code,
     * and the rest is kept as the message. For example, "HTTP 404 Not Found" gives code 404 and
     * message "HTTP  Not Found", while "error 500 retry 2" gives 5002. With no digits, or more
     * than an Int can hold, toInt throws NumberFormatException, and a NetworkError is returned
     * with the message and the exception text joined.
     */
    private fun convertToCloudError(errorMessage: String): CloudError {
        try {
            val code = errorMessage.filter { it.isDigit() }.toInt()
            val message = errorMessage.filter { !it.isDigit() }
            return CloudError.ErrorResponse(code, message)
        } catch (ex: NumberFormatException) {
            return CloudError.NetworkError(IOException(errorMessage + ex.message))
        }
    }
}
