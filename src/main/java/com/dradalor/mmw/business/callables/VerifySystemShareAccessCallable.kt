package com.dradalor.mmw.business.callables

import com.dradalor.cloudthings.designTime.DesignTimeCloudCommunicator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.authstore.ResultContainer
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.repositories.Authenticator
import com.dradalor.taskframework.interfaces.TimedCallable
import kotlinx.coroutines.runBlocking

/**
 * Callable that verifies share access for a system and returns whether the current user
 * associated with the access token is allowed or not.
 *
 * @property designTimeCloudCommunicator Delegate to run cloud requests
 */
class VerifySystemShareAccessCallable(
        private val designTimeCloudCommunicator: DesignTimeCloudCommunicator,
        private val systemHref: String
) : TimedCallable<Boolean> {

    override fun call() = runBlocking {
        // blockingGet() waits for the stored token. requireNotNull throws IllegalArgumentException
        // when the container holds no token, so no cloud request is made without one.
        val accessToken = requireNotNull((SessionManager.getInstance().session.authStore.accessToken
                .blockingGet() as ResultContainer<String?>)
                .get())

        // If the first result or its allowed field is null, a warning is logged and
        // IllegalStateException is thrown. The call never falls back to false.
        Authenticator().executeCloudApi {
            designTimeCloudCommunicator.verifyShareAccess(systemHref, accessToken)
        }.first?.allowed
                ?: LutLog.w(LOGGER_TAG, "Invalid response received")
                .run { throw IllegalStateException("Invalid response received") }
    }

    override fun getTimeout() = 10000

    override fun setParams(params: MutableList<Any>?) {
        // No-op, all data is required in constructor
    }
}
