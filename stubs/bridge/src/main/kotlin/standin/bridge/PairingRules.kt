// Bridge stand-in (stubs/bridge): the paired organisations that the bridge keeps (its LEAP server's pairing list), and
// their removal, which LAP's Wipe command asks for with a subject filter naming the organisation.
package standin.bridge

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Drops the pairings of the organisation that a Wipe's `Parameters.Filter.Subject.Organization` names. */
fun wipeOrganization(home: Home, body: JsonObject?) {
    val organization = body?.get("Parameters")?.jsonObject?.get("Filter")?.jsonObject?.get("Subject")?.jsonObject
        ?.get("Organization")?.jsonPrimitive?.content ?: return
    val list = home.all().firstOrNull { it.type == "PairingList" } ?: return
    val pairings = list.fields["Pairings"]?.jsonArray ?: return
    home.put(Resource(list.type, JsonObject(list.fields + ("Pairings" to
        JsonArray(pairings.filter { it.jsonObject["Organization"]?.jsonPrimitive?.content != organization })))))
}
