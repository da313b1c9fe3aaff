/*
 * Part of the cloud stand-in (CloudStandIn): the firmware coordination server that the app asks, as it sets up a
 * bridge, whether the bridge's firmware needs the update workaround (the app's BridgeFWUpdateAssistanceCallable): a
 * bridge whose code version is below the first that needs none does, and is given the workaround's DNS address.
 */
package standin.cloud

class FirmwareCoordination : Service {
    override fun answer(call: Call) = when {
        call.on("GET", "/api/v1/client/check") -> call.json(200,
            if (older(call.query["CODEVER"].orEmpty(), NO_WORKAROUND_FROM)) mapOf("Required" to true, "Address" to WORKAROUND_DNS)
            else mapOf("Required" to false))
        else -> call.json(404, mapOf("message" to "not found"))
    }

    companion object {
        /** The first code version that needs no workaround, and the DNS server that the workaround points a bridge at. */
        const val NO_WORKAROUND_FROM = "1.108"
        const val WORKAROUND_DNS = "127.0.0.1"

        /** Whether dotted version [a] comes before [b], part by part as numbers. */
        fun older(a: String, b: String): Boolean {
            val (x, y) = listOf(a, b).map { v -> v.split('.').map { it.toIntOrNull() ?: 0 } }
            return (0 until maxOf(x.size, y.size)).map { (x.getOrElse(it) { 0 }).compareTo(y.getOrElse(it) { 0 }) }
                .firstOrNull { it != 0 }?.let { it < 0 } ?: false
        }
    }
}
