/*
 * Builds the Retrofit communicator for the design-time cloud through a companion function on a
 * class that can't be instantiated. Each call makes a new OkHttp client with 10-second connect and
 * read timeouts. The client adds a JSON Content-Type header and then logs each request, and
 * parsing uses a plain Jackson mapper that ignores unknown fields.
 */
package com.dradalor.cloudthings.designTime

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.dradalor.cloudthings.helpers.LutRetrofitLoggingInterceptor
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

@Suppress("JAVA_CLASS_ON_COMPANION")
class DesignTimeCloudApiFactory private constructor() {

    companion object {
        @JvmStatic
        fun buildCommunicator(baseUrl: String): DesignTimeCloudCommunicator {

            /* Interceptor to add headers to each HTTP request */
            val headerInterceptor = Interceptor { chain ->
                var request = chain.request()
                val requestBuilder = request.newBuilder().addHeader("Content-Type", "application/json")

                request = requestBuilder.build()
                chain.proceed(request)
            }

            // The header interceptor comes first, so the logging interceptor records requests with
            // the added header.
            val okHttpClient = OkHttpClient.Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .addInterceptor(headerInterceptor)
                    .addInterceptor(LutRetrofitLoggingInterceptor("DesignTimeCloud"))
                    .build()

            // The trailing slash satisfies Retrofit's base-URL rule; this mapper has no Kotlin
            // module, so response types must suit plain Jackson.
            val retrofit = Retrofit.Builder()
                    .baseUrl("$baseUrl/")
                    .addConverterFactory(JacksonConverterFactory.create(ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)))
                    .client(okHttpClient)
                    .build()

            return retrofit.create(DesignTimeCloudCommunicator::class.java)
        }
    }

}
