/*
 * Tests the Bluetooth claiming pieces against mocks and Robolectric shadows. It covers
 * ClaimDeviceCommand's write order, byte encodings and reply decoding, the scan permission check,
 * advertisement packing, firmware version text and RssiAdjustingBLEAdvertiser restarts. For the
 * claim tests, the mocked RxBleConnection returns fixed bytes for each characteristic read and
 * records writes in written in arrival order. The command's callback stores its outcome in result.
 * Each test sets up its answers before calling claim, because claim runs execute straight away.
 */
package com.dradalor.bluetoothclaiming

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dradalor.bluetoothclaiming.command.BLEClaimingFailureCategory
import com.dradalor.bluetoothclaiming.command.ClaimDeviceCommand
import com.dradalor.bluetoothclaiming.command.LutBleCommand.CommandResult
import com.dradalor.bluetoothclaiming.interfaces.IBleAdvertiser
import com.dradalor.bluetoothclaiming.interfaces.IBleAnalyticsHelper
import com.dradalor.bluetoothclaiming.interfaces.OnBleScanErrorListener
import com.dradalor.bluetoothclaiming.rssiadjustment.IRssiAdjusterEvaluator
import com.dradalor.bluetoothclaiming.rssiadjustment.RssiAdjustingBLEAdvertiser
import com.dradalor.bluetoothclaiming.rssiadjustment.RssiAdjustment
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito.mock
import org.mockito.Mockito.never
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.math.BigInteger
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import javax.net.ssl.TrustManagerFactory
import kotlin.coroutines.CoroutineContext

@RunWith(RobolectricTestRunner::class)
class ClaimingEncodingTest {
    private val claimer = UUID.fromString("00112233-4455-6677-8899-aabbccddeeff")
    /**
     * LinkedHashMap keeps insertion order, which the first test compares against the expected
     * write sequence.
     */
    private val written = LinkedHashMap<UUID, ByteArray>()
    private val connection: RxBleConnection = mock(RxBleConnection::class.java)
    private val device: LutBleDevice = mock(LutBleDevice::class.java).also {
        `when`(it.connection).thenReturn(connection)
        `when`(it.formFactor).thenReturn(BleFormFactor.values().first())
    }
    /**
     * Set by the command's callback. It stays null if the callback never runs.
     */
    private var result: Triple<CommandResult, ClaimDeviceCommand.ClaimDeviceResponse?, BLEClaimingFailureCategory?>? = null

    /**
     * Reads return a four-byte IPv4 address, a two-byte joiner IID and the credential text. Any
     * other characteristic reads as [1].
     */
    private fun answerReads() {
        `when`(connection.readCharacteristic(any(UUID::class.java))).thenAnswer {
            when (it.arguments[0]) {
                ClaimDeviceCommand.STATIC_ADDRESS -> Single.just(byteArrayOf(192.toByte(), 168.toByte(), 1, 20))
                ClaimDeviceCommand.JOINER_IID -> Single.just(byteArrayOf(0x01, 0x02))
                ClaimDeviceCommand.JOINER_CREDENTIAL -> Single.just("J01NER".toByteArray())
                else -> Single.just(byteArrayOf(1))
            }
        }
    }

    private fun answerWrites(failing: UUID? = null) {
        `when`(connection.writeCharacteristic(any(UUID::class.java), any(ByteArray::class.java))).thenAnswer {
            val uuid = it.arguments[0] as UUID
            // A write to the failing characteristic errors without being stored, so written holds
            // only the writes made before it.
            if (uuid == failing) Single.error<ByteArray>(IOException("gatt write failed"))
            else Single.just(it.arguments[1] as ByteArray).doOnSuccess { bytes -> written[uuid] = bytes }
        }
    }

    /**
     * Only the PAN id varies between tests. The default two bytes are the accepted size.
     */
    private fun claim(panId: ByteArray = byteArrayOf(0x34, 0x12)) = ClaimDeviceCommand(claimer, "AAAA", panId,
        byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8), "net-1", 25L, TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()),
        false, false, mock(IBleAnalyticsHelper::class.java)) { commandResult, response, category ->
        result = Triple(commandResult, response, category)
    }.execute(device)

    @Test
    fun claimWritesEachCharacteristicInItsEncodingAndDecodesTheDeviceReplies() {
        answerReads()
        answerWrites()

        claim()

        assertEquals(listOf(ClaimDeviceCommand.SELF_ACTIVATION_TIMEOUT, ClaimDeviceCommand.CLAIMER_GUID, ClaimDeviceCommand.TIMESTAMP,
            ClaimDeviceCommand.NETWORK_NAME, ClaimDeviceCommand.PAN_ID, ClaimDeviceCommand.EXTENDED_PAN_ID,
            ClaimDeviceCommand.CHANNEL), written.keys.toList())
        // The self-activation timeout is written as 10 in two bytes, low byte first.
        assertArrayEquals(byteArrayOf(10, 0), written[ClaimDeviceCommand.SELF_ACTIVATION_TIMEOUT])
        // The claimer UUID goes out byte-reversed: its bytes 00 11 .. ff are written from ff down
        // to 00.
        assertArrayEquals(byteArrayOf(0xff.toByte(), 0xee.toByte(), 0xdd.toByte(), 0xcc.toByte(), 0xbb.toByte(), 0xaa.toByte(),
            0x99.toByte(), 0x88.toByte(), 0x77, 0x66, 0x55, 0x44, 0x33, 0x22, 0x11, 0x00), written[ClaimDeviceCommand.CLAIMER_GUID])
        assertArrayEquals("net-1".toByteArray(), written[ClaimDeviceCommand.NETWORK_NAME])
        assertArrayEquals(byteArrayOf(0x34, 0x12), written[ClaimDeviceCommand.PAN_ID])
        assertArrayEquals(byteArrayOf(25), written[ClaimDeviceCommand.CHANNEL])
        val (commandResult, response, category) = result!!
        assertEquals(CommandResult.COMMAND_SUCCESS, commandResult)
        assertNull(category)
        assertEquals("J01NER", response!!.joinerCredential)
        assertEquals(InetAddress.getByName("192.168.1.20"), response.staticAddress)
        // Rebuilds the timestamp with the low byte first. foldRight starts from the last byte, so
        // the first byte ends up lowest. For example, [0x01, 0x02] gives 0x0201 = 513.
        val timestamp = written[ClaimDeviceCommand.TIMESTAMP]!!.foldRight(0L) { byte, acc -> (acc shl 8) or (byte.toLong() and 0xff) }
        assertEquals(response.timestamp, timestamp)
        // Only a full success marks the device claimed.
        verify(device).setClaimed(true)
    }

    @Test
    fun aFailedWriteStopsTheClaimAndLeavesTheDeviceUnclaimed() {
        answerReads()
        answerWrites(failing = ClaimDeviceCommand.PAN_ID)

        claim()

        assertEquals(CommandResult.COMMAND_FAILURE, result!!.first)
        // PAN_ID fails, so CHANNEL, which comes after it, is never written.
        assertFalse(written.containsKey(ClaimDeviceCommand.CHANNEL))
        verify(device, never()).setClaimed(true)
    }

    @Test
    fun aPanIdOfTheWrongSizeWritesNothing() {
        answerWrites()

        // Three bytes instead of two is expected to be rejected before any write is made.
        claim(panId = byteArrayOf(1, 2, 3))

        assertEquals(CommandResult.COMMAND_FAILURE, result!!.first)
        assertEquals(emptyMap<UUID, ByteArray>(), written)
    }

    @Test
    fun aScanWithoutThePermissionToScanIsReportedAsAPermissionError() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        shadowOf((context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        // The scan permission is asked for in the manifest but not granted.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).apply {
            requestedPermissions = arrayOf(Manifest.permission.BLUETOOTH_SCAN)
            // The flags line up index by index with requestedPermissions.
            requestedPermissionsFlags = intArrayOf(0)
        }
        val reported = mutableListOf<String>()

        BleScanner(context, object : OnBleScanErrorListener {
            override fun onPermissionsErrorEncountered(error: Throwable) { reported += "permissions" }
            override fun onBluetoothScanFailed(error: Throwable) { reported += "scan failed" }
        }).start()

        // Only the permission callback fires. The scan-failure callback is not called.
        assertEquals(listOf("permissions"), reported)
    }

    @Test
    fun advertisementPacksThresholdTimeoutBrightnessDeviceSetAndModeIntoTheServiceUuid() {
        val uuid = BleAdvertisementData(-50, 5, ClaimingModeBrightnessEnum.High, BleMode.CLAIMING_MODE, BleWorkflow.TOUCHLESS,
            BleClaimingDeviceSet.LAMPS).toUUID()

        // 0xce: -50; 0x16: timeout 5 and brightness 2; 0x88: device set 2 at bit 2 and mode 2 at bit 6
        assertEquals(UUID.fromString("ce1688ff-64ef-4dc4-acb0-3c5b19238f29"), uuid)
    }

    @Test
    fun firmwareRevisionsOf128AndUpShowUnsigned() {
        // Little-endian: 0x85 is build "r", release 5; minor revision 0xc8 is 200
        assertEquals("01.200.03r05", CcxFwVersion(byteArrayOf(0x85.toByte(), 0x03, 0xc8.toByte(), 0x01)).getVersion())
    }

    @Test
    fun aSecondStartKeepsAdvertisingWhenTheReplacedAdjustmentLoopEnds() {
        // Runs coroutines only when drained, as a busy dispatcher would.
        val tasks = ConcurrentLinkedQueue<Runnable>()
        val dispatcher = object : CoroutineDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) { tasks.add(block) }
        }
        // Also runs blocks queued while draining, until the queue is empty.
        fun drain() { while (true) (tasks.poll() ?: break).run() }
        val calls = mutableListOf<String>()
        // Records each call so the test can see which starts, stops and restarts reached the
        // wrapped advertiser.
        val underlying = object : IBleAdvertiser {
            override var advertisementData = BleAdvertisementData(-50, 5, ClaimingModeBrightnessEnum.High, BleMode.CLAIMING_MODE,
                BleWorkflow.TOUCHLESS, BleClaimingDeviceSet.LAMPS)
            override fun restartWithAdvertisement(newAdvertisementData: BleAdvertisementData, coroutineScope: CoroutineScope) { calls += "restart" }
            override fun start(coroutineScope: CoroutineScope, onError: () -> Unit) { calls += "start" }
            override fun stop() { calls += "stop" }
        }
        val advertiser = RssiAdjustingBLEAdvertiser(underlying, object : IRssiAdjusterEvaluator {
            // NoChange keeps the adjustment loop from asking for restarts, so only start and stop
            // calls can appear.
            override fun howToAdjustRssi() = RssiAdjustment.NoChange
        }, dispatcher)
        val scope = CoroutineScope(Job())

        // The first start's loop is queued. The second start replaces it, and when the replaced
        // loop ends during drain it is expected not to stop the advertiser. The expected result is
        // two starts and no stop.
        advertiser.start(scope) {}
        drain()
        advertiser.start(scope) {}
        drain()

        assertEquals(listOf("start", "start"), calls)
    }
}
