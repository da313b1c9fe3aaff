/*
 * Models one dimmable zone as live attributes that a UI can read and write, bridging them to
 * IDimmedZoneControlRepo and to levels reported on statusUpdates. When the UI changes the level,
 * the level and active attributes update at once. The repo gets only the last level of a burst,
 * through a debounced shared flow collected in the first init block. Toggling active sends a
 * full-on or full-off level straight to the repo, and raise and lower start or stop continuous
 * movement. Reported levels overwrite both level and active.
 */
package com.dradalor.unifiedbackend.zonecontrol.lag

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData
import com.dradalor.unifiedbackend.liveattribute.bool.BoolAttribute
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DAttribute
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DData
import com.dradalor.unifiedbackend.zonecontrol.data.repo.IDimmedZoneControlRepo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class DimmedZoneControlLAG(
    private val coroutineScope: CoroutineScope,
    private val dimmedZoneControlRepo: IDimmedZoneControlRepo,
    private val statusUpdates: Flow<Int>,
    private val href: ZoneHref,
    name: String,
    icon: DomainObjectIcon?,
    parentAreaName: String,
    initialLevel: Int
) {

    /**
     * Holds no initial value so the debounced collector sends nothing to the repo until a level is
     * set through the level attribute.
     */
    private val levelCommandFlow = MutableSharedFlow<Int?>()

    init {
        // Declared after levelCommandFlow so the flow exists when this collector starts; with the
        // 50 ms timeout, levels 10, 20 and 30 set 20 ms apart produce a single goTo with 30.
        coroutineScope.launch {
            // Only the last level of a quick series of changes is sent to the repo
            levelCommandFlow
                .debounce(DEBOUNCE_TIMEOUT_MILLIS)
                .collect { nullableLevel ->
                    if (nullableLevel != null) {
                        dimmedZoneControlRepo.goTo(
                            href,
                            nullableLevel
                        )
                    }
                }
        }
    }

    val name = BasicAttribute(
        coroutineScope,
        BasicData(
            value = name,
            mode = AccessMode.R,
            concept = Concept.NAME
        )
    )

    val icon = OptionalAttribute(
        coroutineScope,
        OptionalData<DomainObjectIcon>(
            value = icon,
            mode = AccessMode.R,
            concept = Concept.ICON
        )
    )

    val parentAreaName = BasicAttribute(
        coroutineScope,
        BasicData(
            value = parentAreaName,
            mode = AccessMode.R,
            concept = Concept.AREA
        )
    )

    val level = Int1DAttribute(
        observerScope = coroutineScope,
        intData = Int1DData(
            value = initialLevel,
            min = MIN_LEVEL,
            max = MAX_LEVEL,
            mode = AccessMode.RW,
            concept = Concept.BRIGHTNESS
        ),
        uiChange = { newLevelValue ->
            updateZoneDebouncedWith(newLevelValue)
        }
    )

    /**
     * Starts true for any nonzero initial level, so 40 gives true and 0 gives false; a UI change
     * bypasses debouncing and commands 100 or 0 directly.
     */
    val active = BoolAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = initialLevel != MIN_LEVEL,
            mode = AccessMode.RW,
            concept = Concept.POWERED
        ),
        uiChange = { on: Boolean ->
            if (on) updateZoneWith(MAX_LEVEL) else updateZoneWith(MIN_LEVEL)
        }
    )

    init {
        // Placed after level and active are declared, so updateAttributesFor never reaches those
        // properties before they are initialized.
        coroutineScope.launch {
            // Collection of statusUpdates ends when coroutineScope is cancelled
            statusUpdates.collect { newLevel ->
                updateAttributesFor(newLevel = newLevel)
            }
        }
    }

    val raise = BasicAttribute<Boolean, Unit>(
        observerScope = coroutineScope,
        data = BasicData(
            value = false,
            mode = AccessMode.W,
            concept = Concept.RAISE
        ),
        uiChange = {
            if (it) {
                // True starts movement toward higher levels; false ends it with stop, the same
                // call lower uses when released.
                coroutineScope.launch {
                    dimmedZoneControlRepo.raise(href)
                }
            } else {
                coroutineScope.launch {
                    dimmedZoneControlRepo.stop(href)
                }
            }
        }
    )

    val lower = BasicAttribute<Boolean, Unit>(
        observerScope = coroutineScope,
        data = BasicData(
            value = false,
            mode = AccessMode.W,
            concept = Concept.LOWER
        ),
        uiChange = {
            if (it) {
                coroutineScope.launch {
                    dimmedZoneControlRepo.lower(href)
                }
            } else {
                coroutineScope.launch {
                    dimmedZoneControlRepo.stop(href)
                }
            }
        }
    )

    internal fun updateAttributesFor(newLevel: Int) {
        // Level and active are always set together here, keeping active false exactly when the
        // level is 0.
        level.setData(
            level.data.copy(value = newLevel)
        )
        active.setData(
            active.data.copy(value = (newLevel != MIN_LEVEL))
        )
    }

    private fun updateZoneDebouncedWith(newLevel: Int) {
        // The emit runs in its own coroutine so the UI callback does not wait on the debounced
        // collector, and the attributes change immediately rather than after the repo call.
        coroutineScope.launch {
            levelCommandFlow.emit(newLevel)
        }
        updateAttributesFor(newLevel = newLevel)
    }

    private fun updateZoneWith(newLevel: Int) {
        // Unlike the level path, this command is not debounced, and the attributes show the new
        // level before goTo has completed.
        coroutineScope.launch {
            dimmedZoneControlRepo.goTo(
                href,
                newLevel
            )
        }
        updateAttributesFor(newLevel = newLevel)
    }

    companion object {
        /**
         * Levels range from 0 to 100; the timeout is the quiet period debounce waits for before
         * forwarding the latest level.
         */
        private const val DEBOUNCE_TIMEOUT_MILLIS = 50L
        private const val MIN_LEVEL = 0
        private const val MAX_LEVEL = 100
    }
}
