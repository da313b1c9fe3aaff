/*
 * Turns the difference between existing and wanted scene device holders into affected-resource
 * create and delete callables under one parent href. save runs those callables as a single
 * parallel step. Holders are matched by their device. Each created device gets a new
 * AffectedResource that links its zone href to the parent href. Each deleted device has its stored
 * AffectedResource loaded and deleted only when one exists.
 */
package com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionrequestcreatorstrategy

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.mmw.business.callables.AffectedResourceCreateCallable
import com.dradalor.mmw.business.callables.AffectedResourceDeleteCallable
import com.dradalor.mmw.communication.model.SceneDeviceHolder
import com.dradalor.mmw.datastore.dao.generated.AffectedResource
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.helper.programminghelper.DiffGenerator
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * create supporting data and save device selection data in the correct order
 */
class DeviceSelectionRequestCreator(
    private val appContext: Context,
    private val parentHref: String
) : IDeviceSelectionRequestCreator {

    override fun createParentAffectedDevice(device: Device): TaskComposer {
        val taskComposer = TaskComposer()

        return taskComposer
    }

    override fun fetchInitialData(): TaskComposer {
        return TaskComposer()
    }

    @VisibleForTesting
    fun getAffectedResourceCallables(
        existingSceneDeviceHolders: List<SceneDeviceHolder>,
        wantedSceneDeviceHolders: List<SceneDeviceHolder>
    ): List<TimedCallable<*>> {
        // Two holders count as the same item when their devices are equal with ==, so a holder
        // whose tilt alone changed lands in neither itemsCreated nor itemsDeleted and produces no
        // callable here.
        val deviceDiffItems = DiffGenerator().getDiff(
            existingSceneDeviceHolders, wantedSceneDeviceHolders,
            object : DiffGenerator.ItemEquals<SceneDeviceHolder> {
                override fun equals(
                    existingItem: SceneDeviceHolder,
                    wantedItem: SceneDeviceHolder
                ): Boolean {
                    return existingItem.device == wantedItem.device
                }
            })
        val timedCallables = ArrayList<TimedCallable<*>>()

        // create missing affected resources
        for (deviceDiffItem in deviceDiffItems.itemsCreated) {
            val affectedResource = AffectedResource()
            // The pair of the device's zone href as child and parentHref as parent is the same key
            // that AffectedResource.load uses below, which lets a later delete find the row this
            // creates.
            affectedResource.setChildHref(deviceDiffItem.device.zoneHref)
            affectedResource.setParentHref(parentHref)
            timedCallables.add(AffectedResourceCreateCallable(appContext, affectedResource))
        }

        // Remove removed affected resources
        for (deviceDiffItem in deviceDiffItems.itemsDeleted) {
            val affectedResource =
                AffectedResource.load(parentHref, deviceDiffItem.device.zoneHref)
            // A device with no stored affected resource under this parent is skipped, so deleting
            // a device that was never linked queues nothing.
            if (affectedResource != null) {
                timedCallables.add(AffectedResourceDeleteCallable(appContext, affectedResource))
            }
        }
        // Creates are listed before deletes; each callable stands alone, and none depends on
        // another's result.
        return timedCallables
    }

    override fun revertChanges(
        originalDevices: List<Device>,
        modifiedDevice: List<Device>
    ): TaskComposer {
        return TaskComposer()
    }

    override fun save(
        existingSceneDeviceHolders: List<SceneDeviceHolder>,
        wantedSceneDeviceHolders: List<SceneDeviceHolder>
    ): TaskComposer {
        // The callables are built when save is called, so the delete lookups read stored data as
        // it is at that moment, not when the composer later runs.
        val affectedResourceCallables = getAffectedResourceCallables(
            existingSceneDeviceHolders,
            wantedSceneDeviceHolders
        )
        val taskComposer = TaskComposer()
        // Every create and delete is queued as one parallel step on a fresh composer, so no
        // ordering between them should be relied on.
        taskComposer.followInParallel(false, null, null, affectedResourceCallables)

        return taskComposer
    }
}
