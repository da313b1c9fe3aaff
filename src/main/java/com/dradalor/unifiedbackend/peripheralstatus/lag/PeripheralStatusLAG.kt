/*
 * Turns repository flows of peripherals and HVAC units into six observable status attributes for
 * lights, shades and thermostats. Two coroutines launched at construction collect those flows, and
 * each emission recomputes the matching attributes through setData. Each write copies the
 * attribute's existing data, so only the value and the access mode change. All six attributes
 * start with no value and AccessMode.NONE, and their action calls the matching expand callback.
 */
package com.dradalor.unifiedbackend.peripheralstatus.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.peripheralstatus.HvacPeripheral
import com.dradalor.unifiedbackend.peripheralstatus.Peripheral
import com.dradalor.unifiedbackend.peripheralstatus.repository.IPeripheralRepo
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The scope runs both collectors and is handed to every attribute, so cancelling it stops all
 * updates.
 */
class PeripheralStatusLAG(
    private val coroutineScope: CoroutineScope,
    private val repo: IPeripheralRepo,
    private val expandLights: () -> Unit,
    private val expandShades: () -> Unit,
    private val expandThermostats: () -> Unit,
) {
    /**
     * The short and long variants share a concept and a callback and differ only in the label
     * format that updateLights writes.
     */
    val lightsShort = OptionalAttribute<String, Unit>(
        coroutineScope,
        OptionalData(null, AccessMode.NONE, Concept.LIGHTS),
        { expandLights() }
    )

    val lightsLong = OptionalAttribute<String, Unit>(
        coroutineScope,
        OptionalData(null, AccessMode.NONE, Concept.LIGHTS),
        { expandLights() }
    )

    val shadesShort = OptionalAttribute<String, Unit>(
        coroutineScope,
        OptionalData(null, AccessMode.NONE, Concept.SHADES),
        { expandShades() }
    )

    val shadesLong = OptionalAttribute<String, Unit>(
        coroutineScope,
        OptionalData(null, AccessMode.NONE, Concept.SHADES),
        { expandShades() }
    )

    /**
     * Filled only when exactly one HVAC unit is reported; thermostats is filled only when two or
     * more are.
     */
    val currentTemperature = OptionalAttribute<Float, Unit>(
        coroutineScope,
        OptionalData(null, AccessMode.NONE, Concept.TEMPERATURE),
        { expandThermostats() }
    )

    val thermostats = OptionalAttribute<Int, Unit>(
        coroutineScope,
        OptionalData(null, AccessMode.NONE, Concept.HVACS),
        { expandThermostats() }
    )

    init {
        coroutineScope.launch {
            // A null emission passes null to both updaters, which then set NONE on their
            // attributes.
            repo.peripherals.collect {
                updateLights(it?.filter { it.type.isLight() })
                updateShades(it?.filter { it.type.isShade() })
            }
        }

        coroutineScope.launch {
            repo.hvac.collect {
                updateThermostats(it)
            }
        }
    }

    private fun updateLights(status: List<Peripheral>?) {
        status.let {
            // Null or empty gives NONE; a non-empty list with no fresh light gives RX with a null
            // value. For example, two stale lights give RX and null.
            if (it == null || !it.any { it.isFresh }) {
                val accessMode = if (it.isNullOrEmpty()) AccessMode.NONE else AccessMode.RX
                lightsShort.setData(lightsShort.data.copy(null, accessMode))
                lightsLong.setData(lightsLong.data.copy(null, accessMode))
                return
            }
            // Counts fresh lights whose isActive() is exactly true, so null counts as off. For
            // example, fresh lights reporting true, false and null count as 1.
            val lightsOn = it.filter { it.isFresh && (it.isActive() == true) }.size
            val casetaLabel = if (lightsOn == 0)
                L10n.homeLightStatusIconAllOffText()
            else
                L10n.homeLightStatusIconTitleCasetaFormat(lightsOn)
            Logger.info("$LOGGER_TAG updateLights(): $lightsOn lights are on")
            // The long label uses the singular text for exactly 1 and the plural format for any
            // higher count, while the short label uses one format for every nonzero count.
            val nighthawkLabel = when (lightsOn) {
                0 -> L10n.homeLightStatusIconAllOffText()
                1 -> L10n.homeLightStatusIconTitleNighthawkSingular(lightsOn)
                else -> L10n.homeLightStatusIconTitleNighthawkPluralFormat(lightsOn)
            }
            lightsShort.setData(lightsShort.data.copy(casetaLabel, AccessMode.RX))
            lightsLong.setData(lightsLong.data.copy(nighthawkLabel, AccessMode.RX))
        }
    }

    private fun updateShades(status: List<Peripheral>?) {
        status.let {
            // Applies the same null, empty and stale rules as updateLights.
            if (it == null || !it.any { it.isFresh }) {
                val accessMode = if (it.isNullOrEmpty()) AccessMode.NONE else AccessMode.RX
                shadesShort.setData(shadesShort.data.copy(null, accessMode))
                shadesLong.setData(shadesLong.data.copy(null, accessMode))
                return
            }
            // Active shades are counted as open; a count of zero selects the all-closed text.
            val shadesOn = it.filter { it.isFresh && (it.isActive() == true) }.size
            val casetaLabel = if (shadesOn == 0)
                L10n.homeShadeStatusIconAllClosedText()
            else
                L10n.homeShadeStatusIconTitleCasetaFormat(shadesOn)
            val nighthawkLabel = when (shadesOn) {
                0 -> L10n.homeShadeStatusIconAllClosedText()
                1 -> L10n.homeShadeStatusIconTitleNighthawkSingular(shadesOn)
                else -> L10n.homeShadeStatusIconTitleNighthawkPluralFormat(shadesOn)
            }
            shadesShort.setData(shadesShort.data.copy(casetaLabel, AccessMode.RX))
            shadesLong.setData(shadesLong.data.copy(nighthawkLabel, AccessMode.RX))
        }
    }

   private fun updateThermostats(status: List<HvacPeripheral>?) {
        // Only the first unit can supply a temperature; it is null when the list is null or empty.
        status?.firstOrNull().let {
            if (it == null) {
                currentTemperature.setData(currentTemperature.data.copy(null, AccessMode.NONE))
                thermostats.setData(thermostats.data.copy(null, AccessMode.NONE))
            }
            else if (status!!.size == 1) {
                currentTemperature.setData(currentTemperature.data.copy(it.currentTemp?.value, AccessMode.RX))
                // Only the mode changes, so any previous count stays stored but hidden.
                thermostats.setData(thermostats.data.copy(mode = AccessMode.NONE))
            }
            else {
                currentTemperature.setData(currentTemperature.data.copy(mode = AccessMode.NONE))
                // With three units, thermostats becomes 3 with RX, and currentTemperature keeps
                // its old value under NONE.
                thermostats.setData(thermostats.data.copy(status!!.size, AccessMode.RX))
            }
        }
    }
}
