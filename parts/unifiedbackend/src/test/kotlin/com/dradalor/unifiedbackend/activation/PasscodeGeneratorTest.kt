/*
 * Checks that PasscodeGenerator, through PasscodeGeneratorRepo, sends a POST asking for a one-time
 * administrator passcode for an entity and turns the cloud's JSON reply into a passcode, and that
 * a failed request gives null. The Cloud fake records the last request and decodes its canned
 * reply with the serializer the caller passes, so the reply text must fit the model the repo asks
 * for.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.procactivation.PasscodeGenerator
import com.dradalor.unifiedbackend.activation.procactivation.enums.PasscodeClaimingStatus
import com.dradalor.unifiedbackend.activation.procactivation.enums.PasscodeTypeEnum
import com.dradalor.unifiedbackend.activation.procactivation.enums.RoleNameEnum
import com.dradalor.unifiedbackend.activation.procactivation.models.PasscodeGenerationRequest
import com.dradalor.unifiedbackend.activation.procactivation.repo.PasscodeGeneratorRepo
import com.dradalor.unifiedbackend.cloudService.ICloudServiceClient
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * A processor passcode from the cloud through PasscodeGenerator and PasscodeGeneratorRepo; the
 * made-up cloud decodes its JSON reply with the caller's serializer.
 */
class PasscodeGeneratorTest {
    /**
     * reply is either the raw JSON to decode or the failure to return unchanged, since Result.map
     * leaves a failure as it is.
     */
    private class Cloud(private val reply: Result<String>) : ICloudServiceClient {
        var request: Triple<String, Map<String, String>, Any?>? = null

        override suspend fun <T : Any> requestJson(
            url: String, requestType: String, requestHeader: Map<String, String>, body: Any?,
            timeoutMillis: Long, serializer: DeserializationStrategy<T>,
        ): Result<T> {
            // Stores method and URL together, the headers and the body object before decoding, so
            // a failing reply still leaves the request recorded.
            request = Triple("$requestType $url", requestHeader, body)
            // JSON that does not fit the serializer throws out of decodeFromString rather than
            // becoming a failed Result, because map does not catch.
            return reply.map { Json.decodeFromString(serializer, it) }
        }

        override suspend fun requestStatus(
            url: String, requestType: String, requestHeader: Map<String, String>, body: Any?, timeoutMillis: Long,
        ): Result<HttpStatusCode> = error("not used")
    }

    @Test
    fun aOneTimeAdministratorPasscodeIsRequestedForTheEntity() = runBlocking {
        val cloud = Cloud(Result.success("""{"entityHref":"/project/1","codeType":"one_time","passcode":"123456","status":"unclaimed","expiryDate":"2027-01-01"}"""))

        // The last argument is the expiry date, which appears unchanged in the request body.
        val passcode = PasscodeGenerator(PasscodeGeneratorRepo(cloud)).generatePasscode("https://cloud/passcodes", "/project/1", "token-1", "2027-01-01")

        assertEquals("123456", passcode!!.passcode)
        assertEquals(PasscodeClaimingStatus.unclaimed, passcode.status)
        // The reply JSON carries no role field, yet the passcode's role is administrator.
        assertEquals(RoleNameEnum.administrator, passcode.roleName)
        // The entity href and the token go into the headers unchanged; no scheme is prefixed to
        // Authorization.
        assertEquals(
            Triple(
                "POST https://cloud/passcodes",
                mapOf("Entity-Href" to "/project/1", "Authorization" to "token-1"),
                PasscodeGenerationRequest(PasscodeTypeEnum.one_time, RoleNameEnum.administrator, "2027-01-01"),
            ),
            cloud.request,
        )
    }

    @Test
    fun aRefusedRequestGivesNoPasscode() = runBlocking {
        val cloud = Cloud(Result.failure(IllegalStateException("401")))

        // A null expiry is accepted, and the cloud's failure comes back as null rather than being
        // thrown.
        assertNull(PasscodeGenerator(PasscodeGeneratorRepo(cloud)).generatePasscode("https://cloud/passcodes", "/project/1", "t", null))
    }
}
