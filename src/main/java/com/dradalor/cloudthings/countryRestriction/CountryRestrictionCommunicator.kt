/*
 * Retrofit interface whose single suspend GET to access returns the raw Response wrapper.
 */
package com.dradalor.cloudthings.countryRestriction

import retrofit2.Response
import retrofit2.http.GET

interface CountryRestrictionCommunicator {
    @GET("access")
    suspend fun checkValidCountryAccessAllowed(): Response<CountryAccessAllowedResponseModel>
}
