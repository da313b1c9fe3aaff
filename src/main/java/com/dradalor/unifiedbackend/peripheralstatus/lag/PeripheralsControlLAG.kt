/*
 * Builds the Home screen's control state for either lights or shades from a shared flow of
 * peripheral lists: a status label, an activate-all button, a deactivate-all button and the
 * peripherals list, each held as a live attribute. The private constructor is reached only through
 * the companion's lights and shades factories, which choose the flow, the repository actions and
 * the localized labels. The init block creates the four attributes and then launches a collector,
 * so each emission runs update. Update recomputes the list, the status text and every access mode
 * from the emitted list.
 */
package com.dradalor.unifiedbackend.peripheralstatus.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * LAG for controlling peripherals (either lights or shades).
 *
 *
 * This is specifically used for the main Home screen, which shows
 * the status of lights and shades.
 */
class PeripheralsControlLAG private constructor(
    private val coroutineScope: CoroutineScope,
    private val concept: Concept, // LIGHTS, SHADES
    private val peripheralFlow: SharedFlow<List<PeripheralLAG>?>,
    private val onDeactivateAll: () -> Unit,
    private val deactivateLabel: String, // deactivate peripheral label
    private val onActivateAll: (() -> Unit)? = null,
    private val activateLabel: String = "", // activate peripheral label
    private val activeLabel: (count: Int) -> String, // active peripheral label
) {
    // the count and list of the active peripherals
    // the value will be used to update 3 UI components:
    // - the status label for no, one or several active peripherals
    val status: BasicAttribute<String, Unit>
    // - the activate (open/on) all button - disable (hide) if everything is on (open)
    val activateAll: BasicAttribute<String, Unit>
    // - the deactivate (close/off) all button - disable (hide) if everything is off (close)
    val deactivateAll: BasicAttribute<String, Unit>
    /**
     * For lights, this holds active lights plus those already listed; for shades, it holds every
     * emitted peripheral.
     */
    val peripherals: ListAttribute<PeripheralLAG, Unit>

    init {
        status = BasicAttribute(
            coroutineScope,
            data = BasicData("",AccessMode.NONE, Concept.SUMMARY),
        )
        // When onActivateAll is null, uiChange is null, so the button has no action; update also
        // keeps its mode at NONE in that case.
        activateAll = BasicAttribute(
            coroutineScope,
            data = BasicData(activateLabel, AccessMode.NONE, concept),
            uiChange = onActivateAll?.let { { _ -> onActivateAll() } }
        )
        deactivateAll = BasicAttribute(
            coroutineScope,
            data = BasicData(deactivateLabel, AccessMode.NONE, concept),
            uiChange = { _ -> onDeactivateAll() }
        )
        peripherals = ListAttribute(coroutineScope,
            data = ListAttributeData(null, emptyList(), AccessMode.NONE, concept),
        )
        // The attributes are all assigned before collection starts because update reads their
        // data; collection runs as long as coroutineScope stays active.
        coroutineScope.launch {
            peripheralFlow.collect { update(it) }
        }
    }

    private fun update(newValue: List<PeripheralLAG>?) {
        // A null list hides all four attributes by setting their mode to NONE, while their last
        // values and lists are kept.
        if (newValue == null) {
            status.setData(status.data.copy(mode = AccessMode.NONE))
            activateAll.setData(activateAll.data.copy(mode = AccessMode.NONE))
            deactivateAll.setData(deactivateAll.data.copy(mode = AccessMode.NONE))
            peripherals.setData(peripherals.data.copy(mode = AccessMode.NONE))
        } else {
            // Counts the entries whose active attribute value is true; for example, three lights
            // with one on gives activeCount 1.
            val activeCount = newValue.filter {
                it.active.data.value
            }.count()
            // For lights, the list is sticky: a light joins once it is active and stays while
            // contains finds it in the previous list, even after it turns off, until it is absent
            // from newValue. For example, a previous list of [A] and a new list of A off, B off
            // and C on gives [A, C].
            peripherals.setData(peripherals.data.copy(list = if (concept == Concept.LIGHTS) {
                newValue.filter {
                    // only return active lights, OR
                    it.active.data.value ||
                            // already in the list
                            peripherals.data.list.contains(it)
                }.also {
                    Logger.info("$LOGGER_TAG update(): new peripheral list size = ${it.size}")
                }
            } else {
                // for shades, return all peripherals always
                newValue
            }, mode = AccessMode.R))
            // Sets the status value to activeLabel(activeCount) and makes it readable with R.
            status.setData(status.data.copy(activeLabel(activeCount), AccessMode.R))
            // The deactivate-all button gets RX only when at least one peripheral is active;
            // otherwise it gets R.
            deactivateAll.setData(deactivateAll.data.copy(mode = if (activeCount > 0) {
                AccessMode.RX
            } else {
                // no active peripheral
                AccessMode.R
            }))
            // The activate-all button stays NONE without an action. It gets RX when some
            // peripheral is inactive; for example, four shades with all four open gives R.
            activateAll.setData(activateAll.data.copy(mode = if (onActivateAll == null) {
                AccessMode.NONE
            } else if (activeCount < newValue.size) {
                AccessMode.RX
            } else {
                // no non-active/open peripheral
                AccessMode.R
            }))
        }
    }

    companion object {
        /**
         * Lights get no activate-all action. When the flag is true, deactivation uses the group
         * lighting level call instead of turnAllLightsOff.
         */
        internal fun lights(
            coroutineScope: CoroutineScope,
            peripheralLAGManager: PeripheralLAGManager,
            isColorTuneDimmedLevelSupported: Boolean = false, // turn lights off through the group lighting level
        ) = with (peripheralLAGManager) {
            PeripheralsControlLAG(
                coroutineScope = coroutineScope,
                concept = Concept.LIGHTS,
                peripheralFlow = lightLAGs,
                onDeactivateAll = if (isColorTuneDimmedLevelSupported)
                    peripheralRepo::turnGroupLightingLevelAllLightsOff
                else
                    peripheralRepo::turnAllLightsOff,
                deactivateLabel = L10n.btnTitleAllOff(),
                activeLabel = { count ->
                    when (count) {
                        // A count of 0 shows the all-off text, 1 shows the singular form and any
                        // larger count shows the plural format.
                        0 -> L10n.homeLightStatusIconAllOffText()
                        1 -> L10n.homeLightStatusIconTitleNighthawkSingular(count)
                        else -> L10n.homeLightStatusIconTitleNighthawkPluralFormat(count)
                    }
                },
            )
        }

        /**
         * Shades supply both open and close actions, so both buttons can reach RX.
         */
        internal fun shades(
            coroutineScope: CoroutineScope,
            peripheralLAGManager: PeripheralLAGManager,
        ) = with (peripheralLAGManager) {
            PeripheralsControlLAG(
                coroutineScope = coroutineScope,
                concept = Concept.SHADES,
                peripheralFlow = shadeLAGs,
                onDeactivateAll = peripheralRepo::closeAllShades,
                deactivateLabel = L10n.btnTitleAllClose(),
                onActivateAll = peripheralRepo::openAllShades,
                activateLabel = L10n.btnTitleAllOpen(),
                activeLabel = { count ->
                    when (count) {
                        0 -> L10n.homeShadeStatusIconAllClosedText()
                        1 -> L10n.homeShadeStatusIconTitleNighthawkSingular(count)
                        else -> L10n.homeShadeStatusIconTitleNighthawkPluralFormat(count)
                    }
                },
            )
        }
    }
}
