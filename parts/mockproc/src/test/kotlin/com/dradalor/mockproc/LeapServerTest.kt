/*
 * Exercises the mock processor's LEAP server end to end. A response template is filled in with
 * MutableLeapResponse and bound to a URL with respondToUrl or to a regex with respondTo. A JSON
 * request handed to giveRequest is then answered by polling getResponse. giveRequest only reports
 * whether the request was taken, and matching or configuration errors show up later at
 * getResponse. The last test checks the template and multi-replace checks on their own.
 */
package com.dradalor.mockproc

import com.dradalor.mockproc.errors.InvalidServerConfiguration
import com.dradalor.mockproc.errors.InvalidTemplateError
import com.dradalor.mockproc.errors.RegexReplacementConflict
import com.dradalor.mockproc.models.LeapMessageModel
import com.dradalor.mockproc.response.MutableLeapResponse
import com.dradalor.mockproc.system.MockSystem
import com.dradalor.mockproc.system.MockSystemTypeEnum
import com.dradalor.mockproc.templates.OneZoneDefinition_ReadResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class LeapServerTest {
    /**
     * Builds a ReadRequest body and writes the ClientTag field only when tag is non-null. So
     * request("/zone/1", "t") gives
     * {"CommuniqueType":"ReadRequest","Header":{"Url":"/zone/1","ClientTag":"t"}}, and a null tag
     * leaves the header with just the Url.
     */
    private fun request(url: String, tag: String?) =
        """{"CommuniqueType":"ReadRequest","Header":{"Url":"$url"${if (tag != null) ",\"ClientTag\":\"$tag\"" else ""}}}"""

    @Test
    fun answersARequestWithTheConfiguredResponseUnderItsClientTag() {
        val system = MockSystem("1", "Home", "0001", MockSystemTypeEnum.CASETA)
        val zone = MutableLeapResponse(OneZoneDefinition_ReadResponse)
        // The name check below expects the template to carry the text LAMP where the zone name
        // goes.
        zone.replace("LAMP", "Kitchen")
        system.leapServer.respondToUrl("/zone/1", zone.evaluate())

        assertTrue(system.leapServer.giveRequest(request("/zone/1", "tag-7")))
        val response = Json.decodeFromString(LeapMessageModel.serializer(), system.leapServer.getResponse()!!)

        assertEquals("tag-7", response.header!!.clientTag)
        assertEquals("OneZoneDefinition", response.header!!.messageBodyType)
        assertEquals("Kitchen", response.body!!["Zone"]!!.jsonObject["Name"]!!.jsonPrimitive.content)
        // each request is answered once
        assertNull(system.leapServer.getResponse())
    }

    @Test
    fun refusesUntaggedOrUnreadableRequestsAndDropsUnmatchedOnes() {
        val server = MockSystem("1", "Home", "0001", MockSystemTypeEnum.CASETA).leapServer
        server.respondToUrl("/zone/1", MutableLeapResponse(OneZoneDefinition_ReadResponse).evaluate())

        // An untagged request and text that is not JSON are both refused, while a tagged request
        // for an unconfigured URL is taken but produces no response.
        assertFalse(server.giveRequest(request("/zone/1", null)))
        assertFalse(server.giveRequest("not json"))
        assertTrue(server.giveRequest(request("/zone/2", "t")))
        assertNull(server.getResponse())
    }

    @Test
    fun aRequestMatchingTwoConfigurationsIsASetupError() {
        val server = MockSystem("1", "Home", "0001", MockSystemTypeEnum.CASETA).leapServer
        // Every request built by request() contains ReadRequest, so this regex and the URL binding
        // both match /zone/1; the conflict is only raised when the response is fetched.
        server.respondToUrl("/zone/1", MutableLeapResponse().evaluate())
        server.respondTo(Regex("ReadRequest"), MutableLeapResponse().evaluate())

        server.giveRequest(request("/zone/1", "t"))
        assertThrows(InvalidServerConfiguration::class.java) { server.getResponse() }
    }

    @Test
    fun templatesAreCheckedWhenEvaluated() {
        val broken = MutableLeapResponse(OneZoneDefinition_ReadResponse)
        // Stripping the closing brace and any trailing whitespace leaves JSON that no longer
        // parses, and the error comes from evaluate rather than from replace.
        broken.replace("\\}\\s*$", "")
        assertThrows(InvalidTemplateError::class.java) { broken.evaluate() }

        assertThrows(RegexReplacementConflict::class.java) {
            // Both patterns match at index 0 of "abc" and overlap on "a", which is reported as a
            // conflict.
            MockProcUtils.multiReplace("abc", listOf(Regex("a") to "x", Regex("ab") to "y"))
        }
        // Patterns are matched against the original text, not chained: a to b and b to c on "abc"
        // give "bcc", where chaining would give "ccc".
        assertEquals("bcc", MockProcUtils.multiReplace("abc", listOf(Regex("a") to "b", Regex("b") to "c")))
    }
}
