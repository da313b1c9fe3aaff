/*
 * Drives a music-reactive lighting screen. It gets an audio-control object from the shared IO
 * manager, starts it, and copies its color, brightness, color-mode and sensitivity streams into
 * LiveData for the UI. The user's choices of area, color mode and sensitivity go back to that
 * object as inputs or list indexes, and valid choices also tag analytics events. `lag` stays null
 * until startAudioListener runs, and every control call uses safe calls, so those calls do nothing
 * before then.
 */
package com.dradalor.mmw.audiocontrol.viewmodel

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.audiocontrol.data.VisualizerWrapper
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.helper.ZoneHelper
import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.audio.data.model.AudioControlColor
import com.dradalor.unifiedbackend.audio.data.model.AudioControlSensitivity
import com.dradalor.unifiedbackend.audio.lag.AudioControlLAG
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

@AlphaFeatureExperimental
class SickMusicScreenViewModel(application: Application) : AndroidViewModel(application),
    LifecycleObserver {

    var lag: AudioControlLAG? = null
    // Leaf areas that contain no fan zones
    val areaLiveData: LiveData<List<Area>> = liveData {
        // The source is attached before the area list is filled, so the filtered list assigned on
        // the next line reaches observers. The list loads when areaLiveData first becomes active.
        emitSource(_areaLiveData)
        _areaLiveData.value =
            Area.loadAll().filter { it.isLeaf && it.zones.none { z -> ZoneHelper.isFanZone(z) } }
    }
    val brightnessLiveData: MutableLiveData<Int>
        get() = _brightnessLiveData
    val colorEngineLiveData: MutableLiveData<ListAttributeData<AudioControlColor, Unit>?>
        get() = _colorEngineLiveData
    val colorLiveData: MutableLiveData<Int>
        get() = _colorLiveData
    val permissionStatus: MutableLiveData<PermissionStatus>
        get() = _permissionStatus
    val selectedAreaLiveData: MutableLiveData<Area?>
        get() = _selectedAreaLiveData
    val sensitivityLiveData: MutableLiveData<ListAttributeData<AudioControlSensitivity, Unit>?>
        get() = _sensitivityLiveData
    private val _colorLiveData: MutableLiveData<Int> = MutableLiveData(0xFF00FFFF.toInt())
    private val _brightnessLiveData: MutableLiveData<Int> = MutableLiveData(0)
    private val _colorEngineLiveData = MutableLiveData<ListAttributeData<AudioControlColor, Unit>?>(null)
    private val _sensitivityLiveData =
        MutableLiveData<ListAttributeData<AudioControlSensitivity, Unit>?>(null)
    private val _areaLiveData: MutableLiveData<List<Area>> = MutableLiveData(listOf())
    private val _selectedAreaLiveData: MutableLiveData<Area?> = MutableLiveData(null)
    /**
     * Stays DENIED until checkPermissions posts GRANTED or REQUESTED.
     */
    private val _permissionStatus: MutableLiveData<PermissionStatus> =
        MutableLiveData(PermissionStatus.DENIED)

    /**
     * A null area clears the selection and sends an empty string as the href.
     */
    fun changeAreaToControl(area: Area?) {
        selectedAreaLiveData.postValue(area)
        lag?.areaToControl?.input(area?.href ?: "")
    }

    /**
     * The index stays null when the color is null or is missing from the latest color-mode list,
     * and select(null) is still sent. For example, with a list [A, B, C], choosing B tags an event
     * and selects 1, while choosing D tags nothing and selects null.
     */
    fun changeColorSelection(color: AudioControlColor?) {
        var index: Int? = null
        color?.let { selectedColor ->
            if (_colorEngineLiveData.value?.list?.contains(color) == true) {
                AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_audio_color_change)).apply {
                    addAttribute(
                        AnalyticsConstants.getString(R.string.analytics_attr_audio_color),
                        selectedColor.toString()
                    )
                    DradalorAnalytics.tagAnalyticEvent(this)
                }
                index = _colorEngineLiveData.value?.list?.indexOf(selectedColor)
            }
        }
        lag?.colorMode?.select(index)
    }

    /**
     * Works like changeColorSelection, but checks against the latest sensitivity list.
     */
    fun changeSensitivity(sens: AudioControlSensitivity?) {
        var index: Int? = null
        sens?.let { selectedSens ->
            if (_sensitivityLiveData.value?.list?.contains(sens) == true) {
                AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_audio_sensitivity_change)).apply {
                    addAttribute(
                        AnalyticsConstants.getString(R.string.analytics_attr_audio_sensitivity),
                        selectedSens.toString()
                    )
                    DradalorAnalytics.tagAnalyticEvent(this)
                }
                index = _sensitivityLiveData.value?.list?.indexOf(selectedSens)
            }
        }
        lag?.sensitivity?.select(index)
    }

    fun checkPermissions(permissionContext: Context) {
        // Both MODIFY_AUDIO_SETTINGS and RECORD_AUDIO must be granted; if either is missing, the
        // status becomes REQUESTED. postValue lets this run off the main thread.
        if (ContextCompat.checkSelfPermission(
                permissionContext,
                Manifest.permission.MODIFY_AUDIO_SETTINGS
            )
            == PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(
                permissionContext,
                Manifest.permission.RECORD_AUDIO
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            permissionStatus.postValue(PermissionStatus.GRANTED)
        } else {
            permissionStatus.postValue(PermissionStatus.REQUESTED)
        }
    }

    fun pauseAudioListener() {
        // Has no effect until startAudioListener has created `lag`.
        lag?.pause?.input(Unit)
    }

    fun startAudioListener() {

        // Each call builds a new audio control with a fresh VisualizerWrapper and replaces the
        // previous reference.
        lag = SharedIOManager.getInstance().system.getAudioControl(VisualizerWrapper())

        lag?.play?.input(Unit)
        // The observers run on Dispatchers.IO, so results reach LiveData through postValue. Hue is
        // passed as is, saturation is scaled from 0–100 to 0–1, and value is fixed at 1. For
        // example, hue 120 with saturation 50 gives HSV [120, 0.5, 1].
        viewModelScope.launch(Dispatchers.IO) {
            lag?.color?.observe {
                (it.value)?.let { hsvData ->
                    colorLiveData.postValue(
                        Color.HSVToColor(
                            floatArrayOf(
                                hsvData.hue,
                                (hsvData.saturation / 100f),
                                1f
                            )
                        )
                    )
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            lag?.brightness?.observe {
                // Converts a 0–100 percentage to 0–255 with integer division, then clamps it. For
                // example, 50 gives 12750 / 100 = 127, and 120 gives 306, which is clamped to 255.
                val newBrightness: Int = max(0, min(255, (it.value * 255 / 100)))
                brightnessLiveData.postValue(newBrightness)
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            lag?.colorMode?.observe {
                // changeColorSelection checks against this list and takes indexes from it.
                colorEngineLiveData.postValue(it)
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            lag?.sensitivity?.observe {
                sensitivityLiveData.postValue(it)
            }
        }
    }

    fun stopAudioListener() {
        // Like pause, this has no effect before startAudioListener.
        lag?.stop?.input(Unit)
    }

    /**
     * DENIED appears only as the initial status; checkPermissions posts only GRANTED or REQUESTED.
     */
    enum class PermissionStatus {
        GRANTED,
        REQUESTED,
        DENIED
    }
}
