/*
 * Builds the Retrofit communicator for the Cygnus IoT cloud from a companion function, since the
 * class can't be instantiated. Each call creates a fresh OkHttp client with 10-second connect and
 * read timeouts. It stamps a JSON Content-Type header on every request, then logs the request, and
 * decodes responses with a Kotlin-aware Jackson mapper that skips unknown fields.
 */
package com.dradalor.cloudthings.cygnusIot

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.dradalor.cloudthings.helpers.LutRetrofitLoggingInterceptor
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

@Suppress("JAVA_CLASS_ON_COMPANION", "unused")
class CygnusIotCloudApiFactory private constructor() {

    companion object {
        /**
         * Typed as a nullable String because KClass.simpleName is nullable.
         */
        val LOGGER_TAG = CygnusIotCloudApiFactory::class.simpleName

        @JvmStatic
        fun buildCommunicator(baseUrl: String): CygnusIotCloudCommunicator {

            /* Interceptor to add headers to each HTTP request */
            val headerInterceptor = Interceptor { chain ->
                var request = chain.request()
                val requestBuilder = request.newBuilder().addHeader("Content-Type", "application/json")

                request = requestBuilder.build()
                chain.proceed(request)
            }

            // Application interceptors run in the order added, so the logger sees the Content-Type
            // header already attached.
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(headerInterceptor)
                .addInterceptor(LutRetrofitLoggingInterceptor("CygnusIotCloud"))
                .build()

            // registerKotlinModule lets Jackson build Kotlin data classes through their primary
            // constructors, using parameter names and default values.
            val retrofit = Retrofit.Builder()
                .baseUrl("$baseUrl/")
                .addConverterFactory(JacksonConverterFactory.create(ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).registerKotlinModule()))
                .client(okHttpClient)
                .build()

            return retrofit.create(CygnusIotCloudCommunicator::class.java)
        }

    }

}
