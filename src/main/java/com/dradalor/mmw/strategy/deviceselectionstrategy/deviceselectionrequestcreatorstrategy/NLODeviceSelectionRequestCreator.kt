/*
 * Builds TaskComposer chains for device selection under an NLO identified by parentHref.
 * createParentAffectedDevice links a device's zone to the NLO, then chains fetchInitialData, which
 * reads presets, programming models when some preset lacks an association, and then tilt
 * assignments. save splits the holders two ways: plain devices are diffed into affected-resource
 * creates and deletes, and tilt changes on devices present in both lists become preset assignment
 * updates. The affected-resource group is queued before the tilt group. revertChanges reuses the
 * same device diff with the two lists swapped.
 */
package com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionrequestcreatorstrategy

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.mmw.business.callables.AffectedResourceCreateCallable
import com.dradalor.mmw.business.callables.AffectedResourceDeleteCallable
import com.dradalor.mmw.business.callables.NLOFadeFighterPropertiesPresetReadCallable
import com.dradalor.mmw.business.callables.NLOFadeFighterPropertiesTiltAssignmentReadCallable
import com.dradalor.mmw.business.callables.PresetAssignmentUpdateCallable
import com.dradalor.mmw.business.callables.ProgrammingModelReadCallable
import com.dradalor.mmw.communication.model.SceneDeviceHolder
import com.dradalor.mmw.datastore.dao.generated.AffectedResource
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.helper.nlo.NloHelper
import com.dradalor.mmw.helper.programminghelper.DiffGenerator
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.interfaces.ITaskInput
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * create supporting data and save device selection data in the correct order
 */
class NLODeviceSelectionRequestCreator(
    private val appContext: Context,
        private val parentHref: String
) : IDeviceSelectionRequestCreator {

    /**
     * The affected resource is queued before the supporting-data reads, so those reads follow a
     * completed link between the device's zone and the NLO.
     */
    override fun createParentAffectedDevice(device: Device): TaskComposer {
        val taskComposer = TaskComposer()
        val affectedResourceCreator = AffectedResource()
        affectedResourceCreator.setChildHref(device.zoneHref)
        affectedResourceCreator.setParentHref(parentHref)

        //create affected resource
        taskComposer.followWith(
                false, AffectedResourceCreateCallable(
                appContext, affectedResourceCreator
        ))
        //fetch supporting data
        taskComposer.followWith(false, fetchInitialData())
        return taskComposer
    }

    /**
     * The three reads are chained in sequence; the middle step is typed to take the preset list,
     * which fits as the output of the preset read before it.
     */
    override fun fetchInitialData(): TaskComposer {
        val taskComposer = TaskComposer()
        //fetch preset list
        taskComposer.followWith(
                false, NLOFadeFighterPropertiesPresetReadCallable(
                appContext, parentHref
        ))

        //if any preset lacks a programming model association, read all programming models of the NLO
        taskComposer.followWith(false, ITaskInput<List<Preset>, List<ProgrammingModelReadCallable>> {
            presets ->
            var programmingModelReadCallables: List<ProgrammingModelReadCallable> = emptyList()
            // Any preset with null or empty associations sets the result to one read per
            // programming model of the NLO. Later such presets rebuild the same list, so there is
            // at most one read per model. Example: presets P1 with two associations and P2 with
            // none, on an NLO with three models, give three callables.
            for (preset in presets) {
                val associations = preset
                    .programmingModelPresetAssociations
                if (associations == null || associations.isEmpty()) {
                    val nlo = NLO.load(parentHref)
                    programmingModelReadCallables = nlo.programmingModels.map { programmingModel ->
                        ProgrammingModelReadCallable(appContext, programmingModel)
                    }
                }
            }
            // The list is empty when there are no presets or when every preset already has
            // associations.
            programmingModelReadCallables
        })

        //refresh tilt Assignment
        taskComposer.followWith(
                false, NLOFadeFighterPropertiesTiltAssignmentReadCallable(
                appContext, parentHref
        ))
        return taskComposer
    }

    /**
     * Unlike the holder-based variant, this diff works on plain Device lists compared with ==.
     * Created devices get a new AffectedResource with their zone href as child, and deleted
     * devices have their stored one loaded and deleted when it exists.
     */
    @VisibleForTesting
    fun getAffectedResourceCallables(
            existingDevice: List<Device>, wantedDevice: List<Device>
    ): List<TimedCallable<*>> {
        val deviceDiffItems = DiffGenerator().getDiff(
                existingDevice, wantedDevice, object : DiffGenerator
        .ItemEquals<Device> {
            override fun equals(
                    existingItem: Device,
                    wantedItem: Device
            ): Boolean {
                return existingItem == wantedItem
            }
        })
        val timedCallables = ArrayList<TimedCallable<*>>()

        // create missing affected resources
        for (deviceDiffItem in deviceDiffItems.itemsCreated) {
            val affectedResource = AffectedResource()
            affectedResource.setChildHref(deviceDiffItem.zoneHref)
            affectedResource.setParentHref(parentHref)
            timedCallables.add(AffectedResourceCreateCallable(appContext, affectedResource))
        }

        // Remove removed affected resources
        for (deviceDiffItem in deviceDiffItems.itemsDeleted) {
            // A null load means nothing links this zone to the NLO, so no delete is queued.
            val affectedResource = AffectedResource.load(parentHref, deviceDiffItem.zoneHref)
            if (affectedResource != null) {
                timedCallables.add(AffectedResourceDeleteCallable(appContext, affectedResource))
            }
        }
        return timedCallables
    }

    /**
     * Pairs each wanted holder with every existing holder that has an equal device. When the tilt
     * differs and the NLO has an assignment for that zone, it queues an update. Example: existing
     * (D, tilt 10) and wanted (D, tilt 20) give one update carrying tilt 20. Devices found in only
     * one list produce nothing here; the affected-resource diff handles them. A device listed
     * twice among the existing holders yields two updates.
     */
    @VisibleForTesting
    fun getPresetAssignmentUpdateCallables(
            existingSceneDeviceHolders: List<SceneDeviceHolder>,
            wantedSceneDeviceHolders: List<SceneDeviceHolder>
    ): List<PresetAssignmentUpdateCallable> {
        //load all NLO tilt assignments, keyed by zone href
        val tiltAssignments = NloHelper.getAllNLOTiltAssignments(parentHref)

        val presetAssignmentUpdateCallables =
            ArrayList<PresetAssignmentUpdateCallable>()
        for (wantedLesSceneDevice in wantedSceneDeviceHolders) {
            for (existingLesSceneDevice in existingSceneDeviceHolders) {
                if (wantedLesSceneDevice.device == existingLesSceneDevice.device) {
                    // The map is keyed by zone href, and a zone with no assignment returns null,
                    // so its tilt change is skipped.
                    val tiltAssignment = tiltAssignments[wantedLesSceneDevice.device.zoneHref]
                    if (wantedLesSceneDevice.tilt != existingLesSceneDevice.tilt && tiltAssignment != null) {
                        val presetAssignment =
                            TiltAssignment()
                        // The new object carries the existing assignment's href and only the
                        // wanted tilt and zone, so it describes that assignment rather than a new
                        // one.
                        presetAssignment.setHref(tiltAssignment.getHref())
                        val wantedTilt = wantedLesSceneDevice.tilt
                        presetAssignment.setTilt(wantedTilt)
                        val zone: Zone =
                            Zone(wantedLesSceneDevice.device.zoneHref)
                        presetAssignment.setZone(zone)
                        // The preset comes from the stored assignment, so the tilt is updated
                        // within the preset that already holds it.
                        presetAssignmentUpdateCallables.add(
                            PresetAssignmentUpdateCallable(appContext, tiltAssignment.getPreset(), presetAssignment)
                        )
                    }
                }
            }
        }
        return presetAssignmentUpdateCallables
    }

    /**
     * The arguments are swapped, with modified devices treated as existing and the originals as
     * wanted. Devices added since the original become deletes, and devices removed become creates.
     * Example: original [A] and modified [A, B] queue only the deletion of B's affected resource.
     */
    override fun revertChanges(originalDevices: List<Device>, modifiedDevice: List<Device>): TaskComposer {
        val affectedResourceCallables =
            getAffectedResourceCallables(modifiedDevice, originalDevices)
        val taskComposer = TaskComposer()
        // With no differences, the returned composer has no steps.
        if (affectedResourceCallables.isNotEmpty()) {
            val taskComposer1 = TaskComposer()
            taskComposer1.followInParallel(false, null, null, affectedResourceCallables)
            taskComposer.followWith(false, taskComposer1)
        }
        return taskComposer
    }

    override fun save(
            existingSceneDeviceHolders: List<SceneDeviceHolder>,
            wantedSceneDeviceHolders: List<SceneDeviceHolder>
    ): TaskComposer {
        // Holders are unwrapped to devices in order; tilt is dropped here and compared separately
        // by the preset assignment step.
        val existingDevice: MutableList<Device> = ArrayList()
        for (sceneDeviceHolder in existingSceneDeviceHolders) {
            existingDevice.add(sceneDeviceHolder.device)
        }
        val wantedDevices: MutableList<Device> = ArrayList()
        for (sceneDeviceHolder in wantedSceneDeviceHolders) {
            wantedDevices.add(sceneDeviceHolder.device)
        }
        val affectedResourceCallables: List<TimedCallable<*>> =
            getAffectedResourceCallables(existingDevice, wantedDevices)
        // Both callable lists are built now from stored tilt assignments, before any queued task
        // runs.
        val presetAssignmentUpdateCallables =
            getPresetAssignmentUpdateCallables(existingSceneDeviceHolders, wantedSceneDeviceHolders)
        val taskComposer = TaskComposer()
        // Each group is added only when non-empty. Affected-resource changes always precede tilt
        // updates, and both empty lists give a composer with no steps.
        if (affectedResourceCallables.isNotEmpty()) {
            val aff = TaskComposer()
            aff.followInParallel(false, null, null, affectedResourceCallables)
            taskComposer.followWith(false, aff)
        }
        if (presetAssignmentUpdateCallables.isNotEmpty()) {
            val preset = TaskComposer()
            preset.followInParallel(false, null, null, presetAssignmentUpdateCallables)
            taskComposer.followWith(false, preset)
        }
        return taskComposer
    }

}
