/*
 * Tracks a pending scene icon choice against the icon currently stored by an ISceneImageStrategy.
 * On save it tags an analytics event naming both icons, then writes the new icon through the
 * strategy. The nested factory passes the strategy into the constructor.
 */
package com.dradalor.mmw.presenter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.R
import com.dradalor.mmw.strategy.sceneimage.ISceneImageStrategy
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

class SceneImageViewModel(application: Application, val sceneImageStrategy: ISceneImageStrategy) : AndroidViewModel(application) {
    /**
     * Starts equal to the stored icon, so hasIconChanged stays false until the UI assigns a
     * different one.
     */
    var selectedIcon: DomainObjectIcon = sceneImageStrategy.getIcon()

    fun getIcon(): DomainObjectIcon {
        return sceneImageStrategy.getIcon()
    }

    fun hasIconChanged(): Boolean {
        // The comparison is against a fresh call to the strategy each time, not against a copy
        // cached at construction.
        return !CommonUtils.safeEquals(selectedIcon, getIcon())
    }

    fun saveChanges() {
        val analyticEvent = AnalyticEvent(getApplication<Application>().getString(R.string.analytics_scene_icon_changed))
        // The existing icon is read before saveIcon runs, so the event records both the old and
        // the new name.
        analyticEvent.addAttribute(getApplication<Application>().getString(R.string.analytics_existing_icon), getIcon().name)
        analyticEvent.addAttribute(getApplication<Application>().getString(R.string.analytics_attr_new_icon), selectedIcon.name)
        DradalorAnalytics.tagAnalyticEvent(analyticEvent)
        sceneImageStrategy.saveIcon(getApplication(), selectedIcon)
    }

    class SceneImageViewModelFactory(private val application: Application, private val sceneImageStrategy: ISceneImageStrategy) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so this factory returns a SceneImageViewModel whatever class
            // is requested.
            return SceneImageViewModel(application, sceneImageStrategy) as T
        }
    }
}
