/*
 * Declares the device selection operations, each of which returns a TaskComposer for the caller to
 * run rather than doing the work itself.
 */
package com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionrequestcreatorstrategy

import com.dradalor.mmw.communication.model.SceneDeviceHolder
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.taskframework.TaskComposer

/**
 * create supporting data and save device selection data in the correct order
 */
interface IDeviceSelectionRequestCreator {

    fun createParentAffectedDevice(device: Device): TaskComposer

    fun fetchInitialData(): TaskComposer

    /**
     * Implementations diff the two holder lists, so the same list passed twice yields no changes.
     */
    fun save(
            existingSceneDeviceHolders: List<SceneDeviceHolder>,
            wantedSceneDeviceHolders: List<SceneDeviceHolder>
    ): TaskComposer

    fun revertChanges(originalDevices: List<Device>, modifiedDevice: List<Device>): TaskComposer

}
