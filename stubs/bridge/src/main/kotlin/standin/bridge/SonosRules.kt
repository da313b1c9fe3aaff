// Bridge stand-in (stubs/bridge): the households of the Sonos account that the app links to a Sonos service. The app
// hands the service the code of its Sonos sign-in (an update of SonosProperties.Account, which the store keeps); once
// the service holds one, the account's households are the home's (SonosHousehold resources, with their speakers and
// favourites, which the store reads), and none before.
package standin.bridge

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import standin.bridge.Leap.Companion.obj

fun sonosRules(home: Home) = listOf(
    Rule("ReadRequest", Regex("(/service/\\d+)/account/household")) { _, match ->
        val sonos = home[match.groupValues[1]]?.fields?.get("SonosProperties") as? JsonObject ?: return@Rule null
        val code = ((sonos["Account"] as? JsonObject)?.get("AuthorizationCode") as? JsonPrimitive)?.contentOrNull
        val households = if (code.isNullOrEmpty()) listOf() else home.all().filter { it.type == "SonosHousehold" }
        Reply(Leap.OK, "MultipleSonosAccountHouseholdDefinition",
            obj("SonosAccountHouseholds" to JsonArray(households.map { obj("LocalHousehold" to obj("href" to JsonPrimitive(it.href))) })))
    },
)
