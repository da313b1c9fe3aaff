/*
 * Creates a service on the system from the type of a local IService. It sends a blocking create
 * request and returns the first element of the response as the created service.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.leapmodel.LeapBaseServiceModel
import com.dradalor.leaplib.requestcreator.ServiceRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.model.IService
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

class ServiceCreateCallable(private val appContext: Context, private val saveService: IService) :
    TimedCallable<IService> {

    override fun call(): IService {
        // Only the type is copied into the fresh LEAP model. A null type skips the request, and
        // the elvis below throws IllegalArgumentException.
        saveService.type?.let { serviceType ->
            val mService = LeapBaseServiceModel()
            mService.type = (serviceType)
            var saveResponse = CommunicationManager.getInstance().sendCommandBlocking(
                appContext,
                ServiceRequestCreator.getCreateRequest(mService)
            )
            // Only the first element is type-checked. A null or empty response, or one whose first
            // element is not an IService, becomes InvalidObjectException.
            if (saveResponse.isNullOrEmpty() || saveResponse[0] !is IService) {
                throw InvalidObjectException("Couldn't create the service")
            }
            return saveResponse[0] as IService
        }
        ?: throw IllegalArgumentException("Service type is not provided")
    }

    override fun getTimeout(): Int {
        // A timeout of 30000, three times the 10000 used by most sibling callables.
        return 30000
    }

    override fun setParams(params: List<Any>?) = Unit
}
