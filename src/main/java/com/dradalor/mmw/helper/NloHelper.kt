package com.dradalor.mmw.helper

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.datastore.dao.converter.AstronomicOffsetConverter
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment
import com.dradalor.mmw.datastore.dao.generated.Time
import com.dradalor.model.enums.TimeEventTypeEnum
import com.dradalor.sharedutils.CommonUtils

import kotlin.jvm.JvmStatic

import org.joda.time.Duration
import org.joda.time.Period

/**
 * Miscellaneous utility functions related to NLO.
 */
object NloHelper {

    /**
     * Valid only when both times share an event type and the end is at or before the start. Mixed
     * types always give false.
     */
    @JvmStatic
    fun areValidTimeInputs(startTime: Time, endTime: Time): Boolean {
        if (endTime.eventType == startTime.eventType) {  //time event type must be same i.e. both are astronomic or fixed time.
            var isTimeInputValid = false
            if (endTime.eventType == TimeEventTypeEnum.FixedTime) {
                // Fixed times compare as time since midnight. For example, start 22:00 is 1320 min
                // and end 06:00 is 360 min, so the pair is valid.
                val startDuration = Period().plusHours(startTime.hours.toInt()).plusMinutes(startTime.minutes.toInt()).toStandardDuration()
                val endDuration = Period().plusHours(endTime.hours.toInt()).plusMinutes(endTime.minutes.toInt()).toStandardDuration()
                isTimeInputValid = endDuration <= startDuration
            }
            // Astronomic offsets are comparable only under the same astronomic type. Otherwise the
            // result stays false.
            if (endTime.eventType == TimeEventTypeEnum.Astronomic && startTime.astronomicType == endTime.astronomicType) {
                val startDuration = AstronomicOffsetConverter().convertToEntityProperty(startTime.astronomicOffset)
                val endDuration = AstronomicOffsetConverter().convertToEntityProperty(endTime.astronomicOffset)
                isTimeInputValid = endDuration <= startDuration

            }
            return isTimeInputValid
        }
        return false
    }

    /**
     * Keeps Device entries with a set tilt-only wood blind type, in input order. Other entries are
     * skipped.
     */
    @JvmStatic
    fun filterListForTiltOnlyWoodBlinds(allDevices: List<Any?>): List<Device> {
        val tiltOnlyWoodBlinds: MutableList<Device> = ArrayList()
        for (anyDevice in allDevices) {
            if (anyDevice is Device) {
                val device = anyDevice
                if (device.deviceType != null) {
                    val deviceType: DeviceTypeEnum = device.deviceType!!
                    if (DeviceUtils.isTiltOnlyWoodBlind(deviceType))
                        tiltOnlyWoodBlinds.add(anyDevice)
                }
            }
        }
        return tiltOnlyWoodBlinds
    }

    /**
     * Determine if assisted sunlight optimization set up should be displayed.
     *
     * @param tiltOnlyWoodBlindInSetupSession List of all tilt only wood shades added to the current NLO Setup session. Does NOT include previously paired tilt only wood shades.
     * @return True if assisted sunlight optimization set up should be displayed.
     */
    @JvmStatic
    fun firstTimeNloSetUp(tiltOnlyWoodBlindInSetupSession: List<Device>): Boolean {
        // Trims the stored list, not the argument. Removal matches by equality.
        val tiltOnlyWoodBlindsList = Device.loadAllTiltOnlyShade()
        tiltOnlyWoodBlindsList.removeAll(tiltOnlyWoodBlindInSetupSession)

        // True when no stored tilt-only shade lies outside this session, including when none are
        // stored.
        return tiltOnlyWoodBlindsList.size <= 0
    }

    /**
     * Keyed by zone href, so when several preset actions assign one zone, the last visited wins. A
     * missing NLO gives an empty map.
     */
    @JvmStatic
    fun getAllNLOTiltAssignments(nloHref: String): HashMap<String, TiltAssignment> {
        val existingTiltAssignments = HashMap<String, TiltAssignment>()

        val nlo = NLO.load(nloHref)
        if (nlo != null && nlo.programmingModels != null) {
            for (programmingModel in nlo.programmingModels) {
                for (presetAction in programmingModel.presetActionMap.values) {
                    for (tiltAssignment in presetAction.tiltAssignments) {
                        existingTiltAssignments[tiltAssignment.zoneHref] = tiltAssignment
                    }
                }
            }
        }

        return existingTiltAssignments
    }

    /*
     * Whether or not the NLO setup flow should be loaded.
     * 1. At least one of the given tilt only wood blinds must have a facade on its zone.
     * 2. An NLO with a non-empty href must exist.
     */
    @JvmStatic
    fun showNloSetupFlow(tiltOnlyWoodBlinds: List<Device>): Boolean {
        val nlo = NLO.load()

        val activeTiltOnlyWoodBlinds: MutableList<Device> = ArrayList()
        for (device in tiltOnlyWoodBlinds) {
            if (device.zone!!.facade != null) {
                activeTiltOnlyWoodBlinds.add(device)
            }
        }

        // Needs a blind with a facade and a loaded NLO with a non-empty href.
        return !(CommonUtils.isNullOrEmpty(activeTiltOnlyWoodBlinds) || nlo == null || !CommonUtils.isNotNullOrEmpty(nlo.href))
    }

    fun nloIsValid(nlo: NLO): Boolean {
        return nlo.startTime != null && nlo.endTime != null && nlo.enabledState != null
    }

    fun nloEligibleDevicesExist(): Boolean {
        val nloEligibleDevices = Device.loadAllNloEligible()
        return nloEligibleDevices != null && nloEligibleDevices.size > 0
    }

    fun nloHasAffectedDevices(nlo: NLO): Boolean {
        return nlo.affectedDevices != null && nlo.affectedDevices.size > 0
    }
}
