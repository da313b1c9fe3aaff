/*
 * Checks that AbleUseCaseDirector, started on the runBlocking scope, gives its presenter a devices
 * screen that lists only those entries of the repo's first list that also appear in its second.
 * The test joins the job returned by start before asserting, so the presenter has already been
 * called.
 */
package com.dradalor.unifiedbackend.able

import com.dradalor.unifiedbackend.able.lag.AbleLAG
import com.dradalor.unifiedbackend.able.repo.AbleRepo
import com.dradalor.unifiedbackend.able.usecase.AbleUseCaseDirector
import com.dradalor.unifiedbackend.able.usecase.IAbleUseCasePresenter
import java.lang.ref.Reference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The ABLE device list: the system's devices also heard over Bluetooth, then a selection. */
class AbleUseCaseDirectorTest {
    private val kitchen = DeviceDataModel("0x01", "Kitchen", "-40 dBm")
    private val hall = DeviceDataModel("0x02", "Hall", "-45 dBm")
    private val porch = DeviceDataModel("0x03", "Porch", "-50 dBm")

    @Test
    fun theListHoldsTheSystemDevicesHeardOverBluetoothAndTakesASelection() = runBlocking {
        var shown: AbleLAG? = null
        val presenter = object : IAbleUseCasePresenter {
            override fun showDeviceListScreen(ableLAG: AbleLAG) { shown = ableLAG }
        }
        // The expected result is kitchen then porch, which follows the first list's order, not the
        // second's where porch comes first; hall (only in the first) and 0x09 (only in the second)
        // are dropped.
        val repo = AbleRepo(listOf(kitchen, hall, porch), listOf(porch, DeviceDataModel("0x09", "Other", "-30 dBm"), kitchen))

        AbleUseCaseDirector(this, presenter, repo).start().join()
        Reference.reachabilityFence(presenter) // the director holds its presenter weakly: a GC meanwhile dropped the list

        val screen = shown!!.devicesScreen
        assertEquals(listOf(kitchen, porch), screen.data.list)
        assertNull(screen.data.item)
        // Index 1 is porch, not hall, because the selection indexes the shown list rather than the
        // repo's first list.
        screen.select(1)
        assertEquals(porch, screen.data.item)
    }
}
