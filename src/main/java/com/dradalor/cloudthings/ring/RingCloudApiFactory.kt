/*
 * Creates Ring cloud API wrappers that authenticate every request with a bearer token. getApi
 * reads the base URL from EnvironmentEngine and hands that same URL both to RingCloudApi and to
 * buildCommunicator. buildCommunicator wires an OkHttp client that adds Authorization and
 * Content-Type headers before logging.
 */
package com.dradalor.cloudthings.ring

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.cloudthings.helpers.LutRetrofitLoggingInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

object RingCloudApiFactory {

    /**
     * The token is captured by the interceptor when the client is built, so a changed token
     * requires building a new communicator.
     */
    internal fun buildCommunicator(baseRingUrl: String, accessToken: String): RingCloudCommunicator {

        /* Interceptor to add headers to each HTTP request */
        val headerInterceptor = Interceptor { chain ->
            var request = chain.request()
            request = request.newBuilder()
                .addHeader("Authorization", "Bearer $accessToken")
                .addHeader("Content-Type", "application/json")
                .build()
            chain.proceed(request)
        }

        // No timeouts are set here, so OkHttp's default timeouts apply.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(headerInterceptor)
            .addInterceptor(LutRetrofitLoggingInterceptor("RingCloud"))
            .build()

        // Unknown JSON properties still fail deserialization under Jackson's defaults, while
        // unrecognised enum values map to the constant marked @JsonEnumDefaultValue.
        val retrofit = Retrofit.Builder()
            .baseUrl("$baseRingUrl/")
            .addConverterFactory(JacksonConverterFactory.create(ObjectMapper().enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)))
            .client(okHttpClient)
            .build()

        return retrofit.create(RingCloudCommunicator::class.java)
    }

    fun getApi(systemId: String, accessToken: String): RingCloudApi {
        // The base URL is read on each getApi call, so environment changes apply to APIs created
        // afterwards.
        val baseURL = EnvironmentEngine.ringCloud.baseURL
        return RingCloudApi(
            baseRingUrl = baseURL,
            systemId = systemId,
            accessToken = accessToken,
            communicator = buildCommunicator(baseURL, accessToken)
        )
    }

}
