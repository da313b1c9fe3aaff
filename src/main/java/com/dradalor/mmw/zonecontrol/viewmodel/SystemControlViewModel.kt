/*
 * Turns taps and long presses on gallery items into one-shot LiveData events that show, expand or
 * hide a dimmed zone-control LAG. Each item is mapped to a zone href, which the injected
 * IZoneControlLAGSource resolves to a LAG. With continuous interaction enabled, a long press shows
 * the LAG when it starts and tracks how far the finger drifts. On release it posts hide or expand,
 * and a tap toggles the LAG's active state. With continuous interaction disabled, long presses do
 * nothing, and a tap both shows and expands the LAG.
 */
package com.dradalor.mmw.zonecontrol.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.zonecontrol.lag.DimmedZoneControlLAG

import kotlin.math.pow
import kotlin.math.sqrt

class SystemControlViewModel(
    private val continuousInteractionEnabled: Boolean,
    private val lagSource: IZoneControlLAGSource
) : ViewModel() {

    /**
     * Each event is wrapped in ConsumableEvent so an observer handles every show, expand or hide
     * once. Values are posted, so they can be set from any thread.
     */
    private val _showDimmedZoneControlLAGData: MutableLiveData<ConsumableEvent<DimmedZoneControlLAG>> by lazy {
        MutableLiveData()
    }

    private val _expandDimmedZoneControlLAGData: MutableLiveData<ConsumableEvent<Unit>> by lazy {
        MutableLiveData()
    }

    private val _hideDimmedZoneControlLAGData: MutableLiveData<ConsumableEvent<Unit>> by lazy {
        MutableLiveData()
    }

    /**
     * Set only while a continuous long press is in progress. While it is null, onLongPressChanged
     * leaves shouldCollapse false.
     */
    private var initialTouchPosition: Pair<Float, Float>? = null
    private var shouldCollapse: Boolean = false
    /**
     * A device resolves through the zone it belongs to. Any other item type, or a device without a
     * zone, gives null and therefore no LAG.
     */
    private val GalleryItemViewModel.zoneHref: String?
        get() = when (item) {
            is Device -> (item as Device).zone?.href
            is Zone -> (item as Zone).href
            else -> null
        }

    val expandDimmedZoneControlLAGData: LiveData<ConsumableEvent<Unit>>
        get() = _expandDimmedZoneControlLAGData

    val hideDimmedZoneControlLAGData: LiveData<ConsumableEvent<Unit>>
        get() = _hideDimmedZoneControlLAGData

    val showDimmedZoneControlLAGData: LiveData<ConsumableEvent<DimmedZoneControlLAG>>
        get() = _showDimmedZoneControlLAGData

    fun isContinuousInteractionSupported(viewModel: GalleryItemViewModel): Boolean {
        return lagSource.isSupported(viewModel)
    }

    // Once the touch has moved further than the threshold from its start, the release collapses instead of expanding.
    fun onLongPressChanged(xPosition: Float, yPosition: Float) {
        // This is the straight-line distance from the start point. Starting from (0, 0), a move to
        // (60, 80) is exactly 100 and does not pass the limit, while a move to (61, 80) does. Once
        // true, the flag stays true until the next start or stop.
        shouldCollapse = shouldCollapse || initialTouchPosition?.let {
            sqrt((it.first.toDouble() - xPosition).pow(2.0) + (it.second.toDouble() - yPosition).pow(2.0)) > 100.0
        } ?: false
    }

    fun onLongPressStarted(viewModel: GalleryItemViewModel, x: Float, y: Float) {
        if (continuousInteractionEnabled) {
            initialTouchPosition = Pair(x, y)
            shouldCollapse = false
            // Nothing is posted when the item has no zone href or when the source knows no LAG for
            // it.
            viewModel.zoneHref?.let { lagSource.getDimmedZoneControlLAG(it) }?.let {
                _showDimmedZoneControlLAGData.postValue(ConsumableEvent(it))
            }
        }
    }

    fun onLongPressStopped() {
        if (continuousInteractionEnabled) {
            initialTouchPosition = null
            // The start point and the flag are both reset here, so the next long press begins with
            // no drift recorded.
            if (shouldCollapse) {
                _hideDimmedZoneControlLAGData.postValue(ConsumableEvent(Unit))
            } else {
                _expandDimmedZoneControlLAGData.postValue(ConsumableEvent(Unit))
            }
            shouldCollapse = false
        }
    }

    fun onTap(viewModel: GalleryItemViewModel) {
        viewModel.zoneHref?.let { lagSource.getDimmedZoneControlLAG(it) }?.let {
            // With continuous interaction disabled, a single tap both shows and expands the LAG,
            // doing the work of a long-press start and release together.
            if (continuousInteractionEnabled) {
                it.active.toggle()
            } else {
                _showDimmedZoneControlLAGData.postValue(ConsumableEvent(it))
                _expandDimmedZoneControlLAGData.postValue(ConsumableEvent(Unit))
            }
        }
    }

    companion object {
        /**
         * Holds the same value as the distance limit compared in onLongPressChanged.
         */
        const val CHANGE_THRESHOLD = 100
    }
}
