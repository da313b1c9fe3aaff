// Bridge stand-in (stubs/bridge): the bridge's mDNS service _dradalor._tcp.local. on the loopback interface only, with
// the text properties that the app's bridge finder reads (BridgeServiceInfoParser).
package standin.bridge

import java.net.InetAddress
import javax.jmdns.JmDNS
import javax.jmdns.ServiceInfo

class Discovery(home: Home, port: Int, claimed: Boolean = true, firmwareStatus: String = "1:NoUpdate") {
    private val jmdns = JmDNS.create(InetAddress.getLoopbackAddress(), "bridge-standin")

    init {
        // Announced on loopback only: with its multicast off (ip link set lo multicast on), nothing finds the bridge.
        val properties = mapOf(
            "MACADDR" to home.macAddress,
            "CODEVER" to home.firmwareVersion,
            "DEVCLASS" to home.systemType.deviceClass,
            // 1: no firmware update under way (the app's FirmwareStatusEnum); FirmwareCheck
            "FW_STATUS" to firmwareStatus,
            "CLAIM_STATUS" to if (claimed) "Claimed" else "Unclaimed",
        )
        jmdns.registerService(ServiceInfo.create(TYPE, "Bridge-${home.macAddress}", port, 0, 0, properties))
    }

    fun stop() = jmdns.close()

    companion object {
        const val TYPE = "_dradalor._tcp.local."
    }
}
