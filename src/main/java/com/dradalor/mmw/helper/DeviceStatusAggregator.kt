/*
 * Gathers the problems of one device, or of each member of a DeviceGroup, into a single observable
 * list and keeps it in step with DeviceStatusManager. The constructor seeds the list from each
 * device's problem list and subscribes to that list. Later notifications either add new problems
 * or remove the ones passed along.
 */
package com.dradalor.mmw.helper

import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.datastore.dao.model.DeviceGroup
import com.dradalor.mmw.helper.support.problems.IProblem
import com.dradalor.mmw.interfaces.IDevice
import com.dradalor.sharedutils.ObservableMutableList

import java.util.ArrayList
import java.util.Observable
import java.util.Observer

class DeviceStatusAggregator(private val iDevice: IDevice, private val deviceStatusManager: DeviceStatusManager) : Observer {
    val problems = ObservableMutableList<IProblem>()
    private val devices: MutableList<IDevice> = ArrayList()

    init {
        if (iDevice is DeviceGroup) {
            devices.addAll(iDevice.getDevices())
        } else {
            devices.add(iDevice)
        }

        // Each device's problem list is fetched twice, once to copy its current problems and once
        // to register this aggregator as its observer.
        for (referenceable in devices) {
            problems.addAll(deviceStatusManager.getProblemsForDevice(referenceable.href))
            deviceStatusManager.getProblemsForDevice(referenceable.href).addObserver(this)
        }
    }

    /**
     * A null arg adds only those problems from the notifying list not already present, so repeated
     * notifications do not duplicate entries. A non-null arg is taken as the removed problems and
     * is removed from the combined list.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg == null) {
            val newProblems: MutableList<IProblem> =
                (o as ObservableMutableList<IProblem>).filter { !problems.contains(it) }.toMutableList()
            problems.addAll(newProblems)
        } else {
            problems.removeAll(arg as Collection<IProblem>)
        }
    }
}
