/*
 * Builds an AlexaCloudApi from EnvironmentEngine's skill path and integration service URL, with a
 * Retrofit communicator over an OkHttp client. The first interceptor adds a JSON Content-Type to
 * each request. It also turns a "write-timeout" header into a per-call write timeout in
 * milliseconds and strips that header before sending. The logging interceptor is added after it,
 * so it sees the rewritten request. Jackson reads unknown enum values as their default.
 */
package com.dradalor.cloudthings.alexa

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.cloudthings.helpers.LutRetrofitLoggingInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

object AlexaCloudApiFactory {

    fun getApi(): AlexaCloudApi {
        // The skill path serves as the integration ID in every URL the API builds.
        val integrationId = EnvironmentEngine.alexaSkill.path
        val baseUrl = EnvironmentEngine.alexaIntegrationService.baseURL
        val buildCommunicator = buildCommunicator(baseUrl)
        return AlexaCloudApi(baseUrl, integrationId, buildCommunicator)
    }

    internal fun buildCommunicator(baseUrl: String): AlexaCloudCommunicator {
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                var request = chain.request()
                val builder = request.newBuilder()

                // The value must parse as an Int; a non-numeric value makes toInt throw
                // NumberFormatException inside the interceptor.
                val writeTimeout = request.header("write-timeout")
                if (!writeTimeout.isNullOrEmpty()) {
                    builder.removeHeader("write-timeout")
                    request = builder.addHeader("Content-Type", "application/json").build()
                    chain.withWriteTimeout(
                        writeTimeout.toInt(),
                        TimeUnit.MILLISECONDS
                    ).proceed(request)
                } else {
                    request = builder.addHeader("Content-Type", "application/json").build()
                    chain.proceed(request)
                }
            }
            .addInterceptor(LutRetrofitLoggingInterceptor("AlexaCloud"))
            .build()
        return Retrofit.Builder()
            .baseUrl("$baseUrl/")
            .addConverterFactory(
                JacksonConverterFactory.create(ObjectMapper().enable(
                    DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE))
            )
            .client(okHttpClient).build().create(AlexaCloudCommunicator::class.java)
    }
}
