/*
 * Checks the JSON that the LEAP request creators and models write, and the replies they read back,
 * all through the shared JSON parser under Robolectric. The tests cover command requests, a
 * preset's parent reference, and nested reply bodies parsed into separate models.
 */
package com.dradalor.leaplib

import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum
import com.dradalor.leaplib.leapenum.SessionStatusEnum
import com.dradalor.leaplib.leapmodel.LeapDeviceStatusModel
import com.dradalor.leaplib.leapmodel.LeapPresetModel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.leapmodel.twotouchextraction.LeapPairedDeviceExtractionSessionModel
import com.dradalor.leaplib.requestcreator.SupportLogRequestCreator
import com.dradalor.leaplib.requestcreator.ZoneRequestCreator
import com.dradalor.sharedutils.parser.ParserFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LeapMessagesTest {
    private val parser = ParserFactory.getJsonParser()

    @Test
    fun commandsAreCreateRequestsToTheCommandProcessorWithTheirParameters() {
        // A fan-speed command becomes a CreateRequest to the zone's href plus "/commandprocessor",
        // with the speed under FanSpeedParameters; in this output the keys come out in
        // alphabetical order.
        assertEquals("{\"Body\":{\"Command\":{\"CommandType\":\"GoToFanSpeed\",\"FanSpeedParameters\":{\"FanSpeed\":\"High\"}}}," +
            "\"CommuniqueType\":\"CreateRequest\",\"Header\":{\"Url\":\"/zone/5/commandprocessor\"}}",
            parser.parseToString(ZoneRequestCreator.getGoToFanSpeedRequest("/zone/5", "High")))
        // The request is round-tripped through a string back into LeapRequestResponseModel, so its
        // body can be queried by a JSON pointer path.
        val session = parser.parse(parser.parseToString(SupportLogRequestCreator.getCreateSessionRequest("tok-1")),
            LeapRequestResponseModel::class.java)
        assertEquals("tok-1", session.body.at("/Command/GenerateLogPackageSession/Token").asText())
    }

    @Test
    fun aNewPresetGivenAParentWritesItAsAnHrefReference() {
        // setParent takes an href string and writes it as {"href":...}, and the preset's unset
        // fields don't appear in the output.
        val preset = LeapPresetModel().apply { href = "/preset/7"; setParent("/button/4") }

        assertEquals("{\"href\":\"/preset/7\",\"Parent\":{\"href\":\"/button/4\"}}", parser.parseToString(preset))
    }

    @Test
    fun repliesReadIntoTheirModels() {
        val reply = parser.parse("{\"CommuniqueType\":\"ReadResponse\",\"Header\":{\"Url\":\"/device/3/status\"}," +
            "\"Body\":{\"DeviceStatus\":{\"href\":\"/device/3/status\",\"FailedTransfers\":{\"Count\":2}}," +
            "\"PairedDeviceExtractionSession\":{\"href\":\"/session/4\",\"Status\":\"InProgress\"}}}", LeapRequestResponseModel::class.java)

        assertEquals(CommuniqueTypeEnum.ReadResponse, reply.communiqueType)
        // Each object under Body is parsed into its own model from the body node, and Count 2
        // lands in failedTransfers.count.
        val status = parser.parse(reply.body.get("DeviceStatus"), LeapDeviceStatusModel::class.java)
        assertEquals(2, status.failedTransfers.count)
        val extraction = parser.parse(reply.body.get("PairedDeviceExtractionSession"), LeapPairedDeviceExtractionSessionModel::class.java)
        assertEquals("/session/4", extraction.href)
        // The Status text "InProgress" reads into the matching SessionStatusEnum value.
        assertEquals(SessionStatusEnum.InProgress, extraction.status)
    }
}
