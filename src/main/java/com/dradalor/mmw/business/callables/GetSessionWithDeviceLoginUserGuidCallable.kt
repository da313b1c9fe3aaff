/*
 * Builds a customer SessionEntity from an access token passed in through setParams, and looks up
 * the user GUID with the device-login communicator. setParams must run before call(), or the token
 * stays null.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.cloudthings.AuthorizationException
import com.dradalor.cloudthings.ProcessingException
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.roomdb.model.SecureString
import com.dradalor.taskframework.interfaces.TimedCallable
import com.dradalor.unifiedbackend.io.UserRole

class GetSessionWithDeviceLoginUserGuidCallable : TimedCallable<SessionEntity> {

    private var accessToken: String? = null

    override fun getTimeout(): Int {
        return 5 * 1000
    }

    override fun setParams(params: List<Any?>?) {
        // A null list, an empty list or a first element that is not a String leaves any earlier
        // token in place.
        if (params != null && params.isNotEmpty() && params[0] is String) {
            accessToken = params[0] as String
        }
    }

    @Throws(AuthorizationException::class, ProcessingException::class)
    override fun call(): SessionEntity {
        // With no token the lookup is skipped, and both SecureString values wrap null.
        val userGuid = accessToken?.let {
            DeviceLoginCommunicatorManager.getCommunicator().getCurrentUserGuid(it)
        }
        return SessionEntity(
            0L,
            UserRole.CUSTOMER,
            SecureString(accessToken),
            null,
            null,
            System.currentTimeMillis(),
            SecureString(userGuid)
        )
    }
}
