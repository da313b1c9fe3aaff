/*
 * Stand-in for one BLE device (a light, keypad or wireless node) that the app claims, selects, resets and diagnoses
 * over Bluetooth: it hears the phone's advertisement, answers with its own, and keeps the state that the app's GATT
 * reads and writes change. It is a plain stand-in, not a device's firmware.
 */
package standin.ble

import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/**
 * A device with its serial number, device class, form factor and system type as it advertises them (the app's
 * manufacturer data layout), the claiming-set group it belongs to, the diagnostic features it supports (bit mask)
 * and the signal strength at which the phone hears it.
 */
class BleDevice(
    val serial: Long,
    val deviceClass: Long,
    val formFactor: Int,
    val systemType: Int = RA,
    val deviceSet: Int = LAMPS,
    val supportedFeatures: Long = 0b1,
    val rssi: Int = -40,
) {
    /** The mode the phone's advertisement put the device in (CLAIMING, DIAGNOSTIC), null before it heard one. */
    @Volatile var mode: Int? = null
        private set
    @Volatile var touchless = true
        private set
    @Volatile var selected = false
        private set
    @Volatile var claimerGuid: UUID? = null
        private set
    var networkName: String? = null
        private set
    var panId: ByteArray? = null
        private set
    var extendedPanId: ByteArray? = null
        private set
    var channel: Int? = null
        private set
    var networkMasterKey: ByteArray? = null
        internal set
    var activationTimeoutMinutes: Int? = null
        private set
    var claimedAt: Long? = null
        private set
    /** How often the device went back to its out-of-box state. */
    @Volatile var resets = 0
        private set
    private var selectedFeature: Int? = null
    /** Where the device tells what the phone made it do (selected, claimed, back to the box...). */
    @Volatile var report: (String) -> Unit = {}

    /** Claimed once it holds a whole network: the claimer, the key and the channel, which the claim writes last. */
    val claimed: Boolean get() = claimerGuid != null && networkMasterKey != null && channel != null

    val address: String = "D0:" + (0 until 5).joinToString(":") { "%02X".format((serial shr (8 * (4 - it))) and 0xff) }

    internal val tls = GattTls(this)

    /** Starts the device out of the box, or claimed by another claimer, as a device already in use is. */
    fun claimedBy(claimer: UUID, network: String = "network-$serial") = apply {
        claimerGuid = claimer
        networkName = network
        networkMasterKey = ByteArray(16) { (serial + it).toByte() }
        panId = byteArrayOf(0x12, 0x34)
        extendedPanId = ByteArray(8) { it.toByte() }
        channel = 25
    }

    /**
     * The phone's advertised service UUID: a base per workflow with the RSSI threshold, claiming timeout,
     * brightness, device set and mode written into its top three bytes. The device follows it when it is near
     * enough and in the set.
     */
    fun hear(serviceUuid: UUID) {
        val base = serviceUuid.mostSignificantBits and 0xffffffffffL
        val workflow = BASES.entries.firstOrNull { (it.key.mostSignificantBits and 0xffffffffffL) == base && it.key.leastSignificantBits == serviceUuid.leastSignificantBits }
            ?: return
        val top = serviceUuid.mostSignificantBits
        val threshold = (top shr 56).toByte().toInt()
        val modeAndSet = ((top shr 40) and 0xff).toInt()
        val set = (modeAndSet shr 2) and 0b1111
        val heardMode = (modeAndSet shr 6) and 0b11
        if (rssi < threshold || (set != ALL && set != deviceSet)) return
        if (heardMode == DIAGNOSTIC_ONLY_IF_CLAIMED && !claimed) return
        touchless = workflow.value
        val heard = if (heardMode == CLAIMING) CLAIMING else DIAGNOSTIC
        if (heard != mode) report(if (heard == CLAIMING) "in claiming mode" else "in diagnostic mode")
        mode = heard
    }

    /**
     * The scan record the device sends while in a mode: flags, then the manufacturer data (serial, device class,
     * system type, form factor and firmware little endian from byte 3, and mode, claimed and workflow bits in byte 21).
     */
    fun advertisement(): ByteArray? {
        val mode = mode ?: return null
        val data = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
            .position(3).putInt(serial.toInt()).putInt(deviceClass.toInt()).putShort(systemType.toShort())
            .putInt(formFactor).putInt(FIRMWARE)
        val flags = (if (mode == CLAIMING) 0x80 else 0) or (if (claimed) 0x40 else 0) or (if (touchless) 0x20 else 0)
        data.put(21, flags.toByte())
        return byteArrayOf(2, 0x01, 0x06, (data.capacity() + 3).toByte(), 0xff.toByte(), 0xde.toByte(), 0x04) + data.array()
    }

    /** The value of a characteristic the app reads; null when the device has no such characteristic. */
    @Synchronized
    fun read(uuid: UUID): ByteArray? = when (uuid) {
        SERIAL_NUMBER -> le(serial, 4)
        DEVICE_CLASS -> le(deviceClass, 4)
        SUPPORTED_FEATURES -> le(supportedFeatures, 4)
        STATIC_ADDRESS -> InetAddress.getByName("fd00::%x:%x".format(serial shr 16, serial and 0xffff)).address
        JOINER_IID -> le(serial * 0x10001, 8)
        JOINER_CREDENTIAL -> "J%08X".format(serial).toByteArray()
        NONCE -> tls.nonce
        else -> null
    }

    /** Takes a value the app writes; false when the device has no such characteristic or refuses the value. */
    @Synchronized
    fun write(uuid: UUID, value: ByteArray): Boolean {
        when (uuid) {
            SELECT -> {
                selected = value.firstOrNull() == 1.toByte()
                report(if (selected) "selected (flashing)" else "deselected")
            }
            UNCLAIM -> if (value.firstOrNull() == 1.toByte()) outOfBox()
            SELF_ACTIVATION_TIMEOUT -> activationTimeoutMinutes = long(value).toInt()
            CLAIMER_GUID -> {
                if (value.size != 16) return false
                val buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)
                val least = buffer.long
                claimerGuid = UUID(buffer.long, least)
                networkMasterKey = null
                channel = null
            }
            TIMESTAMP -> claimedAt = long(value)
            NETWORK_NAME -> networkName = String(value)
            PAN_ID -> panId = value
            EXTENDED_PAN_ID -> extendedPanId = value
            CHANNEL -> if (claimerGuid != null && networkMasterKey != null) {
                channel = value[0].toInt() and 0xff
                report("claimed by $claimerGuid on network $networkName, channel $channel")
            } else {
                return false
            }
            FEATURE_SELECTION -> selectedFeature = long(value).toInt()
            AUTHENTICATE -> return diagnose(String(value))
            TLS -> tls.receive(value)
            TLS_RESET -> tls.reset()
            else -> return false
        }
        return true
    }

    /** Runs the selected diagnostic feature; resetting to the box needs no password, the others are not kept here. */
    private fun diagnose(password: String): Boolean {
        val feature = selectedFeature ?: return false
        if ((supportedFeatures shr feature) and 1L == 0L || feature != OOB_WITHOUT_AUTHENTICATION && password.isEmpty()) {
            report("refused diagnostic feature $feature")
            return false
        }
        outOfBox()
        return true
    }

    internal fun outOfBox() {
        claimerGuid = null
        networkName = null
        panId = null
        extendedPanId = null
        channel = null
        networkMasterKey = null
        claimedAt = null
        selected = false
        resets++
        report("back to the box")
    }

    /** Ends the phone's connection: the device stops flashing. */
    internal fun disconnected() {
        selected = false
        tls.reset()
    }

    override fun toString() = "device $serial (${if (claimed) "claimed" else "out of box"}${if (selected) ", selected" else ""})"

    companion object {
        const val CLAIMING = 2
        const val DIAGNOSTIC = 0
        private const val DIAGNOSTIC_ONLY_IF_CLAIMED = 1
        const val RA = 6
        const val HOMEWORKS = 7
        const val ATHENA = 8
        const val LAMPS = 2
        const val WALLBOX = 1
        private const val ALL = 0b111
        private const val OOB_WITHOUT_AUTHENTICATION = 0
        private const val FIRMWARE = 0x01020304

        /** The phone's advertisement bases: touch, and touchless (true). */
        private val BASES = mapOf(
            UUID.fromString("000000ff-631a-4bc3-a207-164fcf831e06") to false,
            UUID.fromString("000000ff-64ef-4dc4-acb0-3c5b19238f29") to true,
        )

        val DEVICE_INFO_SERVICE: UUID = UUID.fromString("d3dc5bca-78eb-4b46-90a8-8746e574640a")
        val CONTROL_SERVICE: UUID = UUID.fromString("f17e8e78-d0ef-4dee-bc7a-c187529520da")
        val CLAIMING_SERVICE: UUID = UUID.fromString("ac675724-afe5-4eb7-9e81-e295357329f6")
        val TLS_SERVICE: UUID = UUID.fromString("8737a882-8893-4737-a5c8-d3fdcb48deff")

        val SERIAL_NUMBER: UUID = UUID.fromString("93553a72-e3eb-45c1-aa7c-cccf759f925a")
        val DEVICE_CLASS: UUID = UUID.fromString("1e84ea2f-5b8b-4fe0-9aeb-5592c950defc")
        val SELECT: UUID = UUID.fromString("c6788176-4c46-4b17-88af-dbe56a76ef66")
        val UNCLAIM: UUID = UUID.fromString("df1e9cf5-02a5-421f-a963-64d1d79b228f")
        val SUPPORTED_FEATURES: UUID = UUID.fromString("69350b85-96a0-4bf9-8a3e-027e42760d3e")
        val FEATURE_SELECTION: UUID = UUID.fromString("dad86b82-353c-4485-afcd-098b47e62e7d")
        val AUTHENTICATE: UUID = UUID.fromString("1185363c-735c-406a-a432-e405d11cfe1b")
        val STATIC_ADDRESS: UUID = UUID.fromString("9343f399-1b0f-4317-aa3a-da93c6f14bb6")
        val JOINER_IID: UUID = UUID.fromString("d6b205bb-612c-4835-b999-c7e83085458e")
        val JOINER_CREDENTIAL: UUID = UUID.fromString("b71e22e4-be90-4458-9ce2-1ae2f2b78b14")
        val PAN_ID: UUID = UUID.fromString("12a9dfb5-f803-481b-ae17-822db941370d")
        val EXTENDED_PAN_ID: UUID = UUID.fromString("ae42994a-9e0e-4ab5-ad9e-825b3d56f917")
        val NETWORK_NAME: UUID = UUID.fromString("de1e4128-69de-4496-bed7-dadc7b6cbfcf")
        val CHANNEL: UUID = UUID.fromString("6f1ce709-444c-4bb7-b8a6-f62998f51d87")
        val CLAIMER_GUID: UUID = UUID.fromString("a1cadfb5-68da-4fb4-b0c6-07f6051173c1")
        val SELF_ACTIVATION_TIMEOUT: UUID = UUID.fromString("c9c6a139-ac2e-4614-804c-e72ac9706af9")
        val TIMESTAMP: UUID = UUID.fromString("8ee8f1a3-4166-429f-97e5-868994476a0c")
        val NONCE: UUID = TLS_SERVICE
        val TLS: UUID = UUID.fromString("b4bd2094-480b-487a-88f3-ef9bd5e9c153")
        val TLS_RESET: UUID = UUID.fromString("5edfdd4d-fa8f-4ecf-96a8-9cab0ba87400")

        /** The device's GATT table: service, then its characteristics. Notifying characteristics: [TLS]. */
        val SERVICES = mapOf(
            DEVICE_INFO_SERVICE to listOf(SERIAL_NUMBER, DEVICE_CLASS, SUPPORTED_FEATURES),
            CONTROL_SERVICE to listOf(SELECT, UNCLAIM, FEATURE_SELECTION, AUTHENTICATE),
            CLAIMING_SERVICE to listOf(STATIC_ADDRESS, JOINER_IID, JOINER_CREDENTIAL, PAN_ID, EXTENDED_PAN_ID,
                NETWORK_NAME, CHANNEL, CLAIMER_GUID, SELF_ACTIVATION_TIMEOUT, TIMESTAMP),
            TLS_SERVICE to listOf(NONCE, TLS, TLS_RESET),
        )

        private fun le(value: Long, size: Int) = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array().copyOf(size)
        private fun long(value: ByteArray) = ByteBuffer.wrap(value.copyOf(8)).order(ByteOrder.LITTLE_ENDIAN).long
    }
}
