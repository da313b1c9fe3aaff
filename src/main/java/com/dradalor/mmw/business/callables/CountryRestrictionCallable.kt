/*
 * Asks the country restriction service whether access is allowed and returns the answer as a
 * Boolean. The communicator is built from a swappable factory with the base URL from
 * EnvironmentEngine. Its suspending check runs under runBlocking on the calling thread. Each path
 * that yields no explicit answer returns true.
 */
package com.dradalor.mmw.business.callables

import androidx.annotation.VisibleForTesting

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.dradalor.cloudthings.countryRestriction.CountryRestrictionCommunicator
import com.dradalor.cloudthings.countryRestriction.CountryRestrictionFactory
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.networkclient.clients.constants.StatusCode
import com.dradalor.taskframework.interfaces.TimedCallable

import java.io.IOException

import kotlinx.coroutines.runBlocking

import com.dradalor.cloudthings.countryRestriction.CountryAccessAllowedResponseModel

class CountryRestrictionCallable : TimedCallable<Boolean> {

    /**
     * call reads this afresh on each run, so a factory set for tests applies to later calls.
     */
    private var countryRestrictionFactory = CountryRestrictionFactory()

    // Used for testing only
    @VisibleForTesting
    fun setCountryRestrictionFactory(factory: CountryRestrictionFactory) {
        countryRestrictionFactory = factory
    }

    override fun setParams(params: MutableList<Any?>?) {
    }

    override fun getTimeout(): Int = 10000

    @Throws(IOException::class, InterruptedException::class)
    override fun call(): Boolean {
        val countryRestrictionCommunicator: CountryRestrictionCommunicator =
            countryRestrictionFactory.buildCommunicator(EnvironmentEngine.countryRestriction.baseURL)
        val countryRestrictionResponse = runBlocking {
            countryRestrictionCommunicator.checkValidCountryAccessAllowed()
        }
        if (countryRestrictionResponse.isSuccessful) {
            // On success, a missing body or a null accessAllowed counts as allowed.
            return countryRestrictionResponse.body()?.accessAllowed ?: true
        } else if (countryRestrictionResponse.code() == StatusCode.Forbidden.value) {
            countryRestrictionResponse.errorBody()?.string()?.let {
                return jacksonObjectMapper()
                    .readValue<CountryAccessAllowedResponseModel>(it)
                    .accessAllowed ?: true
            }
        }
        // Other status codes, and a Forbidden response with no error body, fall through to
        // allowed.
        return true
    }
}
