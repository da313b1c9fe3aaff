package com.dradalor.mmw.business.callables

import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.communication.DataApiCommunicatorFactory
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * Callable that reads the URL of the privacy preferences page.
 */
class FetchPrivacyUrlCallable : TimedCallable<String?> {

    override fun getTimeout(): Int = 5000

    /**
     * blockingGet holds the calling thread until the token arrives. A null token throws
     * IllegalStateException before the page is requested.
     */
    @Throws(Exception::class)
    override fun call(): String? {

        // The page request needs the current access token
        val accessToken = SessionManager.getSession().authStore.accessToken.blockingGet().get()
                ?: throw IllegalStateException("Access token was null")
        val dataApiCommunicator = DataApiCommunicatorFactory.getDataApiCommunicator()
        return dataApiCommunicator.getPrivacyPreferencesPage(accessToken)
    }

    override fun setParams(params: List<Any?>?) {}
}
