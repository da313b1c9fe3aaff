/*
 * Turns a base URL into a Retrofit communicator for the country restriction service. Each call
 * builds a new OkHttp client with 10-second connect and read timeouts. Requests pass through a
 * pass-through interceptor and then a logging interceptor, and JSON is read with Jackson, ignoring
 * unknown fields.
 */
package com.dradalor.cloudthings.countryRestriction

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.dradalor.cloudthings.helpers.LutRetrofitLoggingInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

class CountryRestrictionFactory{

    /**
     * Callers need an instance, since this is a plain class rather than an object. Every call gets
     * its own OkHttp client and connection pool.
     */
    fun buildCommunicator(baseUrl: String): CountryRestrictionCommunicator {

        /* Interceptor that rebuilds each HTTP request unchanged before passing it on */
        val headerInterceptor = Interceptor { chain ->

            var request = chain.request()
            request = request.newBuilder().build()
            chain.proceed(request)

        }

        val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(headerInterceptor)
                .addInterceptor(LutRetrofitLoggingInterceptor("CountryRestriction"))
                .build()

        val retrofit = Retrofit.Builder()
                .baseUrl("$baseUrl/")
                .addConverterFactory(JacksonConverterFactory.create(ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)))
                .client(okHttpClient)
                .build()

        return retrofit.create(CountryRestrictionCommunicator::class.java)

    }

}
