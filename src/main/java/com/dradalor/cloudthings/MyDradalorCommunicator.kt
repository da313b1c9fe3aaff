/*
 * Wraps the identity service's HTTP endpoints: fetching the user's full profile, exchanging an
 * authorization code for tokens, and refreshing tokens. Every method follows the same blocking
 * sequence: get a fresh HTTPS client from the factory, call initConnection with the URL, build
 * HttpRequestParams with method, headers and body, call sendRequest, then read client.response as
 * an HttpResponse. Base URLs, client id and client secret come from EnvironmentEngine.myDradalor,
 * so it must be configured before any call. Non-OK status codes surface as
 * CommunicatorFailureException carrying the code, except in getUserGuidFromProfile, which returns
 * a Retrofit Response instead of throwing.
 */
package com.dradalor.cloudthings

import com.dradalor.cloudthings.dataApi.models.CommunicatorFailureException
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.cloudthings.models.GetProfileResponse
import com.dradalor.cloudthings.models.LoginRequest
import com.dradalor.cloudthings.models.LoginResponse
import com.dradalor.cloudthings.models.PKCEHelper
import com.dradalor.cloudthings.models.RefreshRequest
import com.dradalor.networkclient.clients.AbstractBaseClient
import com.dradalor.networkclient.clients.ClientType
import com.dradalor.networkclient.clients.ConnectionClientFactory
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams
import com.dradalor.networkclient.clients.constants.HttpMethod
import com.dradalor.networkclient.clients.constants.StatusCode
import com.dradalor.networkclient.clients.requestparams.HttpRequestParams
import com.dradalor.networkclient.clients.response.HttpResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

class MyDradalorCommunicator {

    @Throws(Exception::class)
    fun getProfile(accessToken: String): GetProfileResponse {
        val host = "${EnvironmentEngine.myDradalor.profileURL}api/IdentityService/GetUserFullProfile"

        val client: AbstractBaseClient = ConnectionClientFactory.getClient(ClientType.HTTPS)
        val connectionParams = ConnectionParams().apply {
            url = host
        }
        client.initConnection(connectionParams)

        val httpRequestParams = HttpRequestParams()
        httpRequestParams.httpMethod = HttpMethod.POST
        httpRequestParams.addHeader("Content-Type", "application/json")
        httpRequestParams.addHeader("Authorization", "Bearer $accessToken")
        // sendRequest must run after initConnection, and client.response is only read afterwards;
        // the cast assumes the HTTPS client yields an HttpResponse.
        client.sendRequest(httpRequestParams)
        val httpResponse = client.response as HttpResponse

        return if (httpResponse.responseCode == StatusCode.Ok.value) {
            GetProfileResponse.from(httpResponse)
        } else {
            throw CommunicatorFailureException(httpResponse.responseCode)
        }
    }

    /**
     * Sends the same request as getProfile, but reduces the result to the user GUID and reports
     * failure through a Retrofit Response rather than an exception.
     */
    fun getUserGuidFromProfile(accessToken: String): Response<String> {
        val host = "${EnvironmentEngine.myDradalor.profileURL}api/IdentityService/GetUserFullProfile"

        val client: AbstractBaseClient = ConnectionClientFactory.getClient(ClientType.HTTPS)
        val connectionParams = ConnectionParams().apply {
            url = host
        }
        client.initConnection(connectionParams)

        val httpRequestParams = HttpRequestParams()
        httpRequestParams.httpMethod = HttpMethod.POST
        httpRequestParams.addHeader("Content-Type", "application/json")
        httpRequestParams.addHeader("Authorization", "Bearer $accessToken")
        client.sendRequest(httpRequestParams)
        val httpResponse = client.response as HttpResponse

        return if (httpResponse.responseCode == StatusCode.Ok.value) {
            val profileResponse = GetProfileResponse.from(httpResponse)
            // Any missing level of the profile makes userGuid null, so a successful Response can
            // still carry a null body.
            val userGuid = profileResponse.data?.userBasicProfile?.userGuid
            Response.success(userGuid)
        } else {
            // Any non-OK response is reported as unauthorized
            Response.error(
                StatusCode.Unauthorized.value,
                StatusCode.Unauthorized.status.toResponseBody(StatusCode.Unauthorized.status.toMediaTypeOrNull())
            )
        }
    }

    @Throws(Exception::class)
    fun postChallengeLogin(code: String): LoginResponse {
        val host = "${EnvironmentEngine.myDradalor.loginURL}Identity/Connect/Token"

        val client: AbstractBaseClient = ConnectionClientFactory.getClient(ClientType.HTTPS)
        val connectionParams = ConnectionParams().apply {
            url = host
        }
        client.initConnection(connectionParams)

        val httpRequestParams = HttpRequestParams()
        httpRequestParams.httpMethod = HttpMethod.POST

        val body = LoginRequest(
            clientId = EnvironmentEngine.myDradalor.clientID,
            clientSecret = EnvironmentEngine.myDradalor.clientSecret,
            redirectUri = EnvironmentEngine.myDradalor.authorizationRedirectURL,
            code = code,
            codeVerifier = PKCEHelper.verifier
        )

        // A second HttpRequestParams serves only to assemble the form fields; its query string
        // becomes the POST body, matching the form-urlencoded content type set below. grant_type
        // and scope come from the LoginRequest defaults.
        val queryParams = HttpRequestParams()
        queryParams.addQueryInputs("grant_type", body.grantType)
        queryParams.addQueryInputs("client_id", body.clientId)
        queryParams.addQueryInputs("client_secret", body.clientSecret)
        queryParams.addQueryInputs("scope", body.scope)
        queryParams.addQueryInputs("redirect_uri", body.redirectUri)
        queryParams.addQueryInputs("code", body.code)
        queryParams.addQueryInputs("code_verifier", body.codeVerifier)
        httpRequestParams.message = queryParams.query

        httpRequestParams.addHeader("Content-Type", "application/x-www-form-urlencoded")

        client.sendRequest(httpRequestParams)
        val httpResponse = client.response as HttpResponse

        // Status 200 returns the parsed tokens; any other code throws CommunicatorFailureException
        // carrying it.
        return if (httpResponse.responseCode == 200) {
            LoginResponse.from(httpResponse)
        } else {
            throw CommunicatorFailureException(httpResponse.responseCode)
        }
    }

    @Throws(Exception::class)
    fun refreshAuthToken(refreshToken: String): LoginResponse {
        val host = "${EnvironmentEngine.myDradalor.loginURL}Identity/Connect/Token"

        val client: AbstractBaseClient = ConnectionClientFactory.getClient(ClientType.HTTPS)
        val connectionParams = ConnectionParams().apply {
            url = host
        }
        client.initConnection(connectionParams)

        val httpRequestParams = HttpRequestParams()
        httpRequestParams.httpMethod = HttpMethod.POST

        val rbody = RefreshRequest(
            clientId = EnvironmentEngine.myDradalor.clientID,
            clientSecret = EnvironmentEngine.myDradalor.clientSecret,
            refreshToken = refreshToken
        )

        val refreshBody = HttpRequestParams()
        refreshBody.addQueryInputs("grant_type", rbody.grantType)
        refreshBody.addQueryInputs("client_id", rbody.clientId)
        refreshBody.addQueryInputs("client_secret", rbody.clientSecret)
        refreshBody.addQueryInputs("refresh_token", rbody.refreshToken)
        httpRequestParams.message = refreshBody.query

        httpRequestParams.addHeader("Content-Type", "application/x-www-form-urlencoded")

        client.sendRequest(httpRequestParams)
        val httpResponse = client.response as HttpResponse

        // Only status OK is parsed; any other code, for example 400 or 401, is thrown as
        // CommunicatorFailureException(code).
        return if (httpResponse.responseCode == StatusCode.Ok.value) {
            LoginResponse.from(httpResponse)
        } else {
            throw CommunicatorFailureException(httpResponse.responseCode)
        }
    }

}
