package com.dradalor.unifiedbackend.firmwareupdate.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

import kotlinx.coroutines.CoroutineScope

/** Firmware Update areas and groups are containers for devices and other areas/groups.
 * Children are other firmware update area/group objects; device serials are held per object. */
class FirmwareAreaLAG(namePar: String = "", hrefPar: String = "", childrenPar: List<FirmwareAreaLAG> = mutableListOf(),
                      deviceSerialsPar: List<Long> = mutableListOf(), private val loadAction: () -> Unit,
                      private val startAction: (List<Long>) -> Unit, private val coroutineScope: CoroutineScope) {
    /** The name of the object. */
    val name = BasicAttribute(coroutineScope, BasicData(namePar, AccessMode.R, Concept.UNKNOWN)) { loadAction() }

    /** The canonical URL reference to the object. */
    val href = BasicAttribute(coroutineScope, BasicData(hrefPar, AccessMode.R, Concept.UNKNOWN)) { loadAction() }

    /** A list of the object's direct, non-recursive children. */
    val children = ListAttribute(coroutineScope, ListAttributeData(null, childrenPar, AccessMode.R))

    /** Serial numbers of the devices directly contained in this object. */
    val deviceSerials = ListAttribute(coroutineScope, ListAttributeData(null, deviceSerialsPar, AccessMode.R))

    /**
     * Setting this invokes the load action.
     */
    val onLoad = BasicAttribute(coroutineScope, BasicData(Unit, AccessMode.RW, Concept.UNKNOWN)) { loadAction() }

    /**
     * Setting this starts the update of all devices contained at and below _this_.
     */
    val onStart = BasicAttribute(coroutineScope, BasicData(Unit, AccessMode.RW, Concept.UNKNOWN)) {
        // The serials are collected when onStart is set, so they reflect the tree at that moment
        // rather than at construction.
        startAction(containedDeviceSerials)
    }

    /** deviceSerials for _this_ and all children keys in the sub-tree rooted by this, in a list */
    internal val containedDeviceSerials: List<Long> get() {
        // Serials are added in breadth-first order, this object's own first. For example, this
        // object [1] with children A [2, 3] and B [4] gives [1, 2, 3, 4]. Duplicates are kept.
        val serials = mutableListOf<Long>()
        val subTree = mutableListOf(this)
        while (subTree.isNotEmpty()) {
            // Removing from the front while appending children at the back makes the walk level by
            // level.
            val head = subTree.removeFirst()
            serials.addAll(head.deviceSerials.data.list)
            subTree.addAll(head.children.data.list)
        }
        return serials
    }

    /**
     * Get the number of devices contained at and below _this_
     */
    val numContainedDevices: Int get() {
        // This uses the same walk as containedDeviceSerials, so the result always equals
        // containedDeviceSerials.size without building the list.
        var count = 0
        val subTree = mutableListOf(this)
        while (subTree.isNotEmpty()) {
            val head = subTree.removeFirst()
            count += head.deviceSerials.data.list.count()
            subTree.addAll(head.children.data.list)
        }
        return count
    }

    /**
     * Given another FirmwareAreaLAG, set its data into self.
     */
    internal fun setFromOther(other: FirmwareAreaLAG) {
        // Each attribute's data is replaced whole. Children and serials are taken as given, not
        // merged with the current ones.
        name.setData(other.name.data)
        href.setData(other.href.data)
        children.setData(other.children.data)
        deviceSerials.setData(other.deviceSerials.data)
    }
}
