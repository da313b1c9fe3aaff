/*
 * Sends read, create, update and delete requests for services and the resources tied to them:
 * system actions, resource groups, affected resources and detection groups. Some methods call
 * CommunicationManager.sendCommandSuspending directly, check that the returned list holds only the
 * expected type, and reduce it to one element. Others go through LeapResourceDataSource. Protocol
 * failures come back as Either.Left with a LeapCommunicationError. The exceptions are
 * createService and deleteService, which catch protocol and timeout exceptions and return false
 * instead. getResourceGroup only works after the system action has been stored locally, because it
 * loads that action by href before it sends any request.
 */
package com.dradalor.mmw.repositories

import android.content.Context
import com.dradalor.leaplib.leapmodel.LeapDetectionGroupModel
import com.dradalor.leaplib.requestcreator.BaseRequestCreator
import com.dradalor.leaplib.requestcreator.DetectionGroupRequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.callables.LeapResourceDeleteCallable
import com.dradalor.mmw.business.callables.ServiceCreateCallable
import com.dradalor.mmw.business.request.creator.keypad.AffectedResourceRequestCreator
import com.dradalor.mmw.business.request.creator.nest.SystemActionRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.datastore.dao.generated.AffectedResource
import com.dradalor.mmw.datastore.dao.generated.DetectionGroup
import com.dradalor.mmw.datastore.dao.generated.ResourceGroup
import com.dradalor.mmw.datastore.dao.generated.SystemAction
import com.dradalor.mmw.datastore.dao.model.IService
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.left
import com.dradalor.sharedutils.helper.right
import com.dradalor.taskframework.callSuspending
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext

/**
 * By default the data source is built from the same appContext and communicationManager, so both
 * paths send through one manager. The dispatcher is used only to move the local load in
 * getResourceGroup off the caller's thread.
 */
class ServiceRepo(
    private val appContext: Context,
    private val communicationManager: CommunicationManager = CommunicationManager.getInstance(),
    private val leapResourceDataSource: LeapResourceDataSource = LeapResourceDataSource(
        appContext, communicationManager
    ),
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider
) {
    suspend fun getSystemAction(followsHref: String): Either<LeapCommunicationError, SystemAction?> {
        // Send read command for system action that follows the service
        val systemActionRequest = BaseRequestCreator.getBaseReadRequest(followsHref)
        val systemActionResetResult = communicationManager
            .sendCommandSuspending(appContext, systemActionRequest)
        return when (systemActionResetResult) {
            is Either.Right -> Either.Right(
                systemActionResetResult.b?.let { list ->
                    require(list.all { it is SystemAction })
                    // A null response list becomes Right(null). If any element is not a
                    // SystemAction, require throws IllegalArgumentException. single throws if the
                    // filtered list is empty or has two or more entries, so an empty list fails
                    // here instead of yielding null.
                    list.filterIsInstance<SystemAction>().single()
                }
            )
            is Either.Left -> systemActionResetResult.a.left()
        }
    }

    suspend fun getResourceGroup(systemActionHref: String): Either<LeapCommunicationError, ResourceGroup?> {
        // The stored SystemAction is read on the IO dispatcher. If nothing is stored under that
        // href, or its resourceGroupHref is null, the method returns Right(null) without sending a
        // request.
        val resourceGroupHref = withContext(dispatcher.IO) {
            SystemAction.load(systemActionHref)?.resourceGroupHref
        } ?: return Either.Right(null)

        // Send read command for the resource group associated with the system action
        val resourceGroupRequest = BaseRequestCreator.getBaseReadRequest(resourceGroupHref)
        val callableResponse = communicationManager
            .sendCommandSuspending(appContext, resourceGroupRequest)
        return when (callableResponse) {
            is Either.Right -> Either.Right(
                callableResponse.b?.let { list ->
                    require(list.all { it is ResourceGroup })
                    // The checks match getSystemAction: a null list gives Right(null), a wrong
                    // type throws from require, and zero or several groups make single throw.
                    list.filterIsInstance<ResourceGroup>().single()
                }
            )
            is Either.Left -> callableResponse.a.left()
        }
    }

    /**
     * True only means callSuspending returned without throwing. Only LeapExceptionModel and a
     * timeout are turned into false, and any other exception reaches the caller.
     */
    suspend fun createService(saveService: IService): Boolean  {
        return try {
            val serviceCreateCallable = ServiceCreateCallable(appContext, saveService)
            serviceCreateCallable.callSuspending()
            true
        } catch (error: LeapExceptionModel) {
            false
        } catch (error : TimeoutCancellationException) {
            false
        }
    }

    suspend fun updateSystemAction(systemAction: SystemAction):
             Either<LeapCommunicationError, SystemAction?> {
        // The second argument to getUpdateRequest is passed as null. If the creator returns no
        // request, the !! throws NullPointerException before anything is sent.
        val updateRequest = SystemActionRequestCreator().getUpdateRequest(systemAction, null)
        return leapResourceDataSource.update(updateRequest!!, SystemAction::class.java)
    }

    suspend fun deleteService(service: IService): Boolean {
        val href = service.href
        // A service with no href fails here with IllegalArgumentException, before any delete is
        // attempted.
        requireNotNull(href) { "Service href should not be null." }

        try {
            val leapDeleteAction = LeapResourceDeleteCallable(appContext, href)
            leapDeleteAction.callSuspending()
            // Reaching this block means the delete call returned normally. It logs success and
            // returns true.
            try {
                LutLog.i(LOGGER_TAG, "Service with href $href deleted successfully.")
                return true
            } catch (error : LeapExceptionModel) {
                LutLog.e(LOGGER_TAG, "Unable to delete service with href $href", error)
            } catch (error: TimeoutCancellationException) {
                LutLog.e(LOGGER_TAG, "Unable to delete service with href $href", error)
            }

            return false
        } catch (error: LeapExceptionModel) {
            LutLog.e(LOGGER_TAG, "Unable to delete service with href $href", error)
            return false
        } catch (error: TimeoutCancellationException) {
            LutLog.e(LOGGER_TAG, "Unable to delete service with href $href", error)
            return false
        }
    }

    suspend fun createAffectedResource(
        affectedResource: AffectedResource,
    ): Either<LeapCommunicationError, AffectedResource?> {
        // Both hrefs must be present before the request is built, otherwise
        // IllegalArgumentException is thrown and nothing is sent.
        requireNotNull(affectedResource.childHref) { "Affected resource child href is null." }
        requireNotNull(affectedResource.parentHref) { "Affected resource parent href is null." }

        val createRequest =
            AffectedResourceRequestCreator().getCreateRequest(affectedResource)

        return when (val response =
            leapResourceDataSource.create(createRequest!!, AffectedResource::class.java)) {
            is Either.Right -> {
                val resource = response.b
                // The parentHref from the input is copied onto the created resource before it is
                // inserted locally. As a result, the stored row keeps its parent even if the
                // response did not carry it.
                resource.parentHref = affectedResource.parentHref
                resource.insert()
                Either.Right(resource)
            }
            is Either.Left -> response.a.left()
        }
    }

    suspend fun createDetectionGroup(
        parentServiceHref: String,
        detectionGroup: LeapDetectionGroupModel
    ): Either<LeapCommunicationError, DetectionGroup?> {
        // The create request targets a child path of the service. For example, a parentServiceHref
        // of "/service/5" becomes "/service/5/persondetection".
        val createRequest = DetectionGroupRequestCreator.getCreateRequest(
            "$parentServiceHref/persondetection", detectionGroup
        )
        return leapResourceDataSource.create(createRequest!!, DetectionGroup::class.java)
    }

    suspend fun deleteDetectionGroup(detectionGroup: DetectionGroup): LeapCommunicationError? {
        val href = detectionGroup.href
        requireNotNull(href) { "Detection group href is null." }
        // The data source's delete result is passed through unchanged.
        return leapResourceDataSource.delete(href)
    }

    suspend fun updateDetectionGroup(
        detectionGroup: LeapDetectionGroupModel
    ): Either<LeapCommunicationError, DetectionGroup> {
        val updateRequest = DetectionGroupRequestCreator.getUpdateRequest(detectionGroup)
        // Unlike the read methods, a null response list fails requireNotNull instead of giving a
        // null result, which matches the non-null DetectionGroup return type. A wrong element type
        // makes require throw, and an empty list or more than one group makes single throw.
        return when (val response =
            communicationManager.sendCommandSuspending(appContext, updateRequest)) {
            is Either.Right ->
                requireNotNull(
                    response.b?.let { list ->
                        require(list.all { it is DetectionGroup })
                        list.filterIsInstance<DetectionGroup>()
                    }
                ).single().right()

            is Either.Left -> response.a.left()
        }
    }
}
