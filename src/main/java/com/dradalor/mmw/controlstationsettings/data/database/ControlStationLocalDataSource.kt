/*
 * Reads and writes control station records in the local store. get loads a ControlStation by href
 * and turns it into a ControlStationModel paired with an AreaSummary built from the station's
 * attached Area record. insertControlStation builds a new record from a model, resets the linked
 * area's control stations, flags the record for sync, inserts it and refreshes it. updateName
 * renames an existing record and reports whether one was found.
 */
package com.dradalor.mmw.controlstationsettings.data.database

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.controlstationsettings.data.datasource.IControlStationLocalDataSource

class ControlStationLocalDataSource : IControlStationLocalDataSource {

    /**
     * Returns null if the station has no href, or if its area record is missing or lacks an href
     * or name. A missing station name becomes an empty string.
     */
    private fun convertControlStationToEditControlStationModel(
        controlStation: ControlStation
    ): Pair<ControlStationModel, IAreaSummary>? {
        val controlStationHref = ControlStationHref(controlStation.getHref() ?: return null)
        // The model's associated area comes from the station's own area href, separately from the
        // Area record summarised below.
        val associatedArea = if (controlStation.getAreaHref() != null) LeapResource(
            AreaHref(controlStation.getAreaHref()!!)
        ) else null
        val controlStationName = controlStation.getName() ?: ""
        var parentAreaData: Area? = controlStation.getArea()
        var areaSummary: AreaSummary? = null
        if (parentAreaData != null) {
            var href: String? = parentAreaData.getHref()
            var name: String? = parentAreaData.getName()
            if (parentAreaData != null && href != null && name != null) {
                val areaHref = AreaHref(href)
                var parentAreaHref: LeapResource<AreaHref>? = null
                if(parentAreaData.getParentAreaHref() != null) {
                    parentAreaHref = LeapResource(AreaHref(parentAreaData.getParentAreaHref()!!))
                }
                val isLeaf = parentAreaData.getIsLeaf()
                // The Int goes through Long to UInt, so a stored -1 becomes 4294967295 rather than
                // failing.
                val sortOrder = parentAreaData.getSortOrder().toLong().toUInt()
                areaSummary = AreaSummary(
                    areaHref,
                    name,
                    parentAreaHref,
                    isLeaf,
                    sortOrder
                )
            }
        }
        // Reached when there is no area record or it lacks an href or name, so the whole pair is
        // dropped even though the station itself loaded.
        if (areaSummary == null) {
            LutLog.e(
                LOGGER_TAG,
                "ParentAreaData is null - returning null control station data"
            )
            return null
        }
        val controlStationModel =
            ControlStationModel(controlStationHref, controlStationName, associatedArea)
        return Pair(controlStationModel, areaSummary)
    }

    /* Get functions */
    override fun get(controlStationHref: String): Pair<ControlStationModel, IAreaSummary>? {
        // Returns null when no record exists for the href.
        val controlStation = ControlStation.load(controlStationHref) ?: return null
        return convertControlStationToEditControlStationModel(controlStation)
    }

    override fun insertControlStation(controlStationModel: ControlStationModel) {
        val controlStation = ControlStation(controlStationModel.href.url)
        controlStation.setName(controlStationModel.Name)
        controlStation.setAreaHref(controlStationModel.AssociatedArea?.href?.url)
        // Runs only when the model names an associated area and that area loads.
        controlStation.getAreaHref()?.let { href ->
            Area.load(href)?.let { area ->
                area.resetControlStations()
            }
        }
        // The sync flag is set before insert so the stored row carries it.
        controlStation.setNeedsSync(true)
        controlStation.insert()
        controlStation.refresh()
    }

    override fun updateName(controlStationHref: String, name: String): Boolean {
        val controlStation = ControlStation.load(controlStationHref)
        if(controlStation != null) {
            controlStation.setName(name)
            // The rename is saved through insert, the same call used for new stations; with no
            // match for the href, nothing is written and false is returned.
            controlStation.insert()
            return true
        } else {
            return false
        }
    }
}
