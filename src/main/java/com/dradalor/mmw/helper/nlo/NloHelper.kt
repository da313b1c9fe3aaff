package com.dradalor.mmw.helper.nlo

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.callables.NLOStatusSubscribeCallable
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.datastore.dao.converter.AstronomicOffsetConverter
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.Time
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.model.enums.TimeEventTypeEnum
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.taskframework.interfaces.TimedCallable
import org.joda.time.Period
import java.util.HashMap

/**
 * Static helper class for handling logic related to NLO.
 */
object NloHelper {
    /**
     * Returns whether the startTime and endTime are valid.
     *
     * @return true if they are valid otherwise returns false.
     */
    @JvmStatic
    fun areValidTimeInputs(startTime: Time, endTime: Time): Boolean {
        // Stays false when the two event types differ, so a fixed time paired with an astronomic
        // time is always invalid.
        var isValid = false

        if (endTime.eventType == startTime.eventType) {
            if (endTime.eventType == TimeEventTypeEnum.FixedTime) {
                val startTimeDuration = Period().plusHours(startTime.hours)
                    .plusMinutes(startTime.minutes)
                    .toStandardDuration()

                val endTimeDuration = Period().plusHours(endTime.hours)
                    .plusMinutes(endTime.minutes)
                    .toStandardDuration()

                // End must not be later than start, in minutes from midnight. Start 22:00 (1320)
                // with end 06:00 (360) is valid. Start 06:00 with end 22:00 is not. Equal times
                // are valid.
                isValid = endTimeDuration <= startTimeDuration
            }

            // Astronomic times are compared only when both use the same astronomicType. If the
            // types differ, the result stays false. The converted offsets follow the same end <=
            // start rule.
            if (endTime.eventType == TimeEventTypeEnum.Astronomic && startTime.astronomicType == endTime.astronomicType) {
                val startTimeOffsets = AstronomicOffsetConverter().convertToEntityProperty(
                    startTime.astronomicOffset
                )

                val endTimeOffsets = AstronomicOffsetConverter().convertToEntityProperty(
                    endTime.astronomicOffset
                )

                isValid = endTimeOffsets <= startTimeOffsets
            }
        }

        return isValid
    }

    /**
     * Filter out tilt only Wood Blinds.
     *
     * @param allDevices devices to filter.
     * @return a list of devices that are Wood Blinds and Tilt only control type.
     */
    @JvmStatic
    fun filterListForTiltOnlyWoodBlinds(allDevices: List<Any>): List<Device> =
        allDevices.mapNotNull { it as? Device }
            .filter { it.deviceType?.let { deviceType -> DeviceUtils.isTiltOnlyWoodBlind(deviceType) } ?: return@filter false }

    /**
     * Returns true if every tilt only shade is part of the given setup session.
     */
    @JvmStatic
    fun firstTimeNloSetUp(tiltOnlyWoodBlindInSetupSession: List<Device>): Boolean {
        // The loaded list is modified in place, and removeAll matches by equals. The result is
        // also true when no tilt-only shade exists at all.
        val blinds = Device.loadAllTiltOnlyShade()
        blinds.removeAll(tiltOnlyWoodBlindInSetupSession)

        return blinds.size <= 0
    }

    /**
     * Will calculate all the Tilt Assignments set up for a given [NLO] and store them into a [HashMap].
     *
     * @return A [HashMap] of <ZoneHref, Tilt Assignment for that Zone>
     * @see HashMap
     * @see TiltAssignment
     */
    @JvmStatic
    fun getAllNLOTiltAssignments(nloHref: String): HashMap<String, TiltAssignment> {
        val nlotiltAssignments = HashMap<String, TiltAssignment>()
        // A missing NLO or null programmingModels yields an empty map.
        val nloModels = NLO.load(nloHref)?.programmingModels

        // When several tilt assignments share a zoneHref, the last one visited overwrites the
        // earlier ones.
        nloModels?.forEach { nloModel ->
            nloModel.presetActionMap.values.forEach { presetGroup ->
                presetGroup.tiltAssignments.forEach { tiltAssignment ->
                    tiltAssignment.zoneHref.let { zoneHref ->
                        nlotiltAssignments[zoneHref] = tiltAssignment
                    }
                }
            }
        }

        return nlotiltAssignments
    }

    /**
     * Creates a status subscription callable list and returns it from an NLO list.
     */
    @JvmStatic
    fun getStatusSubscriptionCallables(nloList: List<NLO>): List<TimedCallable<*>> =
        nloList.map { NLOStatusSubscribeCallable(it) }

    @JvmStatic
    fun getConfiguredNLOs(nloList: List<NLO>): List<NLO> {
        // NLOs with a null or blank href are dropped without logging. Those with null or empty
        // affectedResources are logged as errors and also dropped. Input order is kept.
        val configuredNloList = nloList.filterNot { it.href.isNullOrBlank() }
            .partition { !it.affectedResources.isNullOrEmpty() }
            .also { partition ->
                partition.second.forEach {
                    LutLog.e(LOGGER_TAG, "${it.href} it has no affected resources")
                }
            }
            .first
        return configuredNloList
    }

    @JvmStatic
    fun nloIsValid(nlo: NLO): Boolean {
        return nlo.startTime != null && nlo.endTime != null && nlo.enabledState != null
    }

    @JvmStatic
    fun nloHasAffectedDevices(nlo: NLO): Boolean {
        return !nlo.affectedDevices.isNullOrEmpty()
    }

    @JvmStatic
    fun nloEligibleDevicesExist(): Boolean {
        val nloEligibleDevices = Device.loadAllNloEligible()
        // A null result from loadAllNloEligible counts as no eligible devices.
        return nloEligibleDevices != null && nloEligibleDevices.isNotEmpty()
    }

    @JvmStatic
    fun showNloSetupFlow(tiltOnlyWoodBlinds: List<Device>): Boolean {
        val nlo = NLO.load()

        // Only blinds whose zone has a non-null facade count toward the setup flow.
        val wiredNloEligibleDevices = tiltOnlyWoodBlinds.filter {
            it.zone?.facade != null
        }

        // True only when at least one such blind exists and a stored NLO has an href.
        return !(CommonUtils.isNullOrEmpty(wiredNloEligibleDevices) || nlo == null || !CommonUtils.isNotNullOrEmpty(nlo.href))
    }

    fun isZoneNLOCompatible(zone: Zone): Boolean {
        // Exact, case-sensitive match on these two control type strings only.
        return zone.controlType == "Tilt"
            || zone.controlType == "ShadeWithTilt"
    }
}
