/*
 * Part of the cloud stand-in (CloudStandIn): the support-file upload (the app's SupportLogsRepo). A POST with an API
 * key hands out an upload URL and a tracker code; the file PUT to that URL is kept under the code (CloudState's
 * supportFiles), whether the app or the bridge (its log package) sends it.
 */
package standin.cloud

import java.util.UUID

class SupportUpload(private val state: CloudState) : Service {
    override fun answer(call: Call) = when {
        call.on("POST", "/supportfiles") -> if (call.header("x-api-key").isNullOrEmpty()) call.json(403, mapOf("message" to "Forbidden")) else {
            val code = UUID.randomUUID().toString().take(8).uppercase()
            state.supportFiles[code] = null
            call.json(200, mapOf("UploadURL" to "https://${call.host}/supportfiles/$code", "TrackerCode" to code))
        }
        call.on("PUT", "/supportfiles/{code}") && call.params["code"] in state.supportFiles && call.bytes.isNotEmpty() -> {
            state.supportFiles[call.params["code"]!!] = call.bytes
            call.json(200, mapOf("TrackerCode" to call.params["code"], "Size" to call.bytes.size))
        }
        else -> call.json(404, mapOf("message" to "not found"))
    }
}
