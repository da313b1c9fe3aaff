/*
 * Backs the scene widget configuration screen. On each resume it asks a configuration strategy for
 * the widget's favorite scene and zone counts and publishes them through screenState, showing
 * Loading first and then Data, or Error when no strategy exists. The first load with a strategy
 * also stores those counts as a baseline. Selection clicks publish intents from the same strategy
 * through selectionScreen. setWidgetZoneProfileAttributes sorts the favorite zones by type, writes
 * analytics profile attributes and tags an event with net changes measured against that baseline,
 * which falls back to 0 if no load has run.
 */
package com.dradalor.mmw.presenter

import android.app.Application
import android.content.Intent
import android.view.View

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.ZoneHelper
import com.dradalor.mmw.strategy.widgetconfiguration.IWidgetConfigurationStrategy
import com.dradalor.mmw.strategy.widgetconfiguration.WidgetConfigurationStrategyFactory
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.unifiedbackend.analytics.AnalyticsBucketHelper

import kotlinx.coroutines.launch

/**
 * Implements LifecycleObserver so that, once added as an observer of a lifecycle, the annotated
 * loader runs on every ON_RESUME.
 */
class SceneWidgetConfigurationViewModel(application: Application,
                                        private val widgetConfigurationStrategyFactory: WidgetConfigurationStrategyFactory) :
        AndroidViewModel(application), LifecycleObserver {

    private val _screenState = MutableLiveData<ScreenState<Unit, Int, WidgetConfigurationData>>()
    private val _selectionScreen = MutableLiveData<Intent>()
    /**
     * Baseline counts stay null until the first load that has a strategy, and are never
     * overwritten after that, so later resumes do not move the starting point for net-change
     * reporting.
     */
    private var oldNumberOfScenes: Int? = null
    private var oldNumberOfZones: Int? = null

    /**
     * Resolved once on first access and reused. A null result makes every load publish Error and
     * every selection click publish null.
     */
    private val widgetConfigurationStrategy: IWidgetConfigurationStrategy? by lazy {
        widgetConfigurationStrategyFactory.getStrategy()
    }

    val screenState: LiveData<ScreenState<Unit, Int, WidgetConfigurationData>>
        get() = _screenState

    val selectionScreen: LiveData<Intent>
        get() = _selectionScreen

    /**
     * Fires on every resume, so returning from a selection screen reloads the counts and refreshes
     * the section visibility.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun loadWidgetConfigData() {
        viewModelScope.launch {
            // Loading is published before the strategy is queried, so observers always see it
            // ahead of the Data or Error that replaces it.
            _screenState.value = ScreenState.Loading(R.string.progress_message_loading)
            _screenState.value =
                    widgetConfigurationStrategy?.let {
                        val numberOfFavoriteScenes = it.getWidgetNumberFavoriteScenes()
                        val numberOfFavoriteZones = it.getWidgetNumberFavoriteZones()
                        // Visibility depends on the combined count. For example, 0 scenes plus 0
                        // zones gives GONE, while 2 scenes plus 0 zones gives VISIBLE.
                        val scenesDevicesSectionVisibility =
                                getScenesDevicesSectionVisibility(numberOfFavoriteScenes + numberOfFavoriteZones)

                        ScreenState.Data(
                                WidgetConfigurationData(
                                        numberOfFavoriteScenes,
                                        numberOfFavoriteZones,
                                        scenesDevicesSectionVisibility))
                    } ?: run {
                        ScreenState.Error()
                    }
            widgetConfigurationStrategy?.let {
                // The strategy is queried again here instead of reusing the values above, and each
                // baseline is filled only while still null.
                if (oldNumberOfScenes == null) {
                    oldNumberOfScenes = it.getWidgetNumberFavoriteScenes()
                }
                if (oldNumberOfZones == null) {
                    oldNumberOfZones = it.getWidgetNumberFavoriteZones()
                }
            }
        }
    }

    private fun getScenesDevicesSectionVisibility(numberOfFavorites: Int) =
            if (numberOfFavorites > 0) View.VISIBLE else View.GONE

    fun selectScenesClicked() {
        // Observers receive null when there is no strategy.
        _selectionScreen.value =
                widgetConfigurationStrategy?.getSceneSelectionIntent(
                        getApplication<Application>().applicationContext)
    }

    fun selectZonesClicked() {
        _selectionScreen.value =
                widgetConfigurationStrategy?.getZoneSelectionIntent(
                        getApplication<Application>().applicationContext)
    }

    fun setWidgetZoneProfileAttributes() {
        val widgetFavoriteZones = widgetConfigurationStrategy?.getWidgetFavoriteZones()
        val widgetFavoriteScenesNumber = widgetConfigurationStrategy?.getWidgetNumberFavoriteScenes() ?: 0

        var lightZones = 0
        var shadeZones = 0
        var fanZones = 0
        var otherZones = 0
        // Each zone lands in exactly one bucket, and the first matching check wins. A zone that is
        // both lighting and shade therefore counts only as a light.
        widgetFavoriteZones?.forEach { favoriteZone ->
            if (ZoneHelper.isLightingZone(favoriteZone.zone)) {
                lightZones++
            } else if (ZoneHelper.isShadeType(favoriteZone.zone.controlType)) {
                shadeZones++
            } else if (ZoneHelper.isFanZone(favoriteZone.zone)) {
                fanZones++
            } else {
                otherZones++
            }
        }
        DradalorAnalytics.setProfileAttribute(AnalyticsConstants.getString(R.string.analytics_profile_total_lights_in_widget), lightZones.toString())
        DradalorAnalytics.setProfileAttribute(AnalyticsConstants.getString(R.string.analytics_profile_total_shades_in_widget), shadeZones.toString())
        DradalorAnalytics.setProfileAttribute(AnalyticsConstants.getString(R.string.analytics_profile_total_fans_in_widget), fanZones.toString())
        DradalorAnalytics.setProfileAttribute(AnalyticsConstants.getString(R.string.analytics_profile_total_other_zones_in_widget), otherZones.toString())

        DradalorAnalytics.setProfileAttribute(AnalyticsConstants.getString(R.string.analytics_profile_total_scenes_in_widget), widgetFavoriteScenesNumber.toString())
        DradalorAnalytics.setProfileAttribute(AnalyticsConstants.getString(R.string.analytics_profile_total_zones_in_widget), widgetFavoriteZones?.size.toString())

        // Net change in favorites since the configuration was first loaded
        addWidgetUpdatedAnalyticEvent(
                widgetFavoriteScenesNumber - (oldNumberOfScenes ?: 0),
                lightZones + shadeZones + fanZones + otherZones - (oldNumberOfZones ?: 0))
    }

    /**
     * Both deltas may be negative, for example when favorites were removed. They are bucketized
     * before being attached, so the event carries ranges rather than exact counts.
     */
    private fun addWidgetUpdatedAnalyticEvent(netScenesChange: Int, netZonesChange: Int) {
        val widgetAnalyticEvent = AnalyticEvent(
                AnalyticsConstants.getString(R.string.analytics_widget_configuration_update))
        widgetAnalyticEvent.addAttribute(
                AnalyticsConstants.getString(R.string.analytics_widget_net_scenes),
                AnalyticsBucketHelper.bucketizeCount(netScenesChange))
        widgetAnalyticEvent.addAttribute(
                AnalyticsConstants.getString(R.string.analytics_widget_net_zones),
                AnalyticsBucketHelper.bucketizeCount(netZonesChange))
        DradalorAnalytics.tagAnalyticEvent(widgetAnalyticEvent)
    }

    class SceneWidgetConfigurationViewModelFactory(
            private val application: Application,
            private val widgetConfigurationStrategyFactory: WidgetConfigurationStrategyFactory): ViewModelProvider.Factory {
        /**
         * modelClass is ignored, and this view model is returned for any requested class through
         * an unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SceneWidgetConfigurationViewModel(application, widgetConfigurationStrategyFactory) as T
        }
    }
}
