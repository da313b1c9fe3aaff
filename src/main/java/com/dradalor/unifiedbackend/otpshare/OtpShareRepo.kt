package com.dradalor.unifiedbackend.otpshare

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.logger.Logger

import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlin.coroutines.cancellation.CancellationException

@AlphaFeatureExperimental
class OtpShareRepo(
    private val claimCodeEndpoint: String ) {

    private val client = HttpClient {
        install(ContentNegotiation) {
            // Lets setBody serialize OtpClaimRequest as JSON.
            json()
        }
        //if 4xx or 5xx, call expectSuccess = true,
        // and the client will throw a ClientRequestException or a ServerResponseException, respectively.
        expectSuccess = true
    }


    /**
     * Returns true only for a 2xx status. Any exception other than cancellation, including the
     * 4xx/5xx errors that expectSuccess turns into throws, is logged and yields false.
     */
    suspend  fun claimCode( otp:String, authToken:String):Boolean {
        try{
            val request =  OtpClaimRequest( otp)
            Logger.info("OTP Request")
              val response: HttpResponse = client.post( claimCodeEndpoint  ) {
                  contentType(ContentType.Application.Json)
                  setBody(request)
                  headers {
                      // The token is used as the whole Authorization value; no scheme prefix is
                      // added here.
                      append(HttpHeaders.Authorization,  authToken)
                      append(HttpHeaders.UserAgent, "kmm ktor client")
                  }
              }

            Logger.debug("OTP claim response ${response}")
            return response.status.isSuccess()
        }
        catch (ex:CancellationException){
            throw ex
        }
        catch (ex:Exception){
            Logger.error("OTP claim error ${ex}")
        }
        return false;
    }


}
