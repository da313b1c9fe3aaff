/*
 * Looks up a scene's stored record once, at construction, and then reads or writes its icon.
 * getIcon turns the stored icon name into a DomainObjectIcon. saveIcon writes the icon's name back
 * and stores the record. For virtual buttons it then refreshes the scene notification and the
 * widget.
 */
package com.dradalor.mmw.repositories

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.logginglib.LutLog
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity
import com.dradalor.mmw.datastore.dao.generated.VirtualButton
import com.dradalor.mmw.datastore.dao.model.BaseDO
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.notification.AppNotificationManager

class SceneImageRepo(sceneHref: String) {

    @VisibleForTesting
    var entity: BaseDO? = getEntity(sceneHref)

    fun getIcon(): DomainObjectIcon {
        val iconString = when (entity) {
            is Button -> (entity as Button).getAppSceneFavorite().icon
            is VirtualButton -> (entity as VirtualButton).icon
            else -> {
                null
            }
        }
        // Null, from an unsupported entity or an unresolved name, falls back to the default scene
        // icon.
        return IconHelper.safeValueOf(iconString) ?: IconHelper.getDefaultSceneIcon()
    }

    fun saveIcon(context: Context, icon: DomainObjectIcon) {
        when (entity) {
            is Button -> {
                val button = entity as Button
                val aspFav = button.appSceneFavorite
                // On a Button the icon sits on its appSceneFavorite. No notification follows.
                aspFav.icon = icon.name
                button.insert()
            }
            is VirtualButton -> {
                val vb = entity as VirtualButton
                vb.icon = icon.name
                vb.insert()
                sendNotification(context, vb)
            }
            else -> LutLog.d(LOGGER_TAG, "Entity type is not supported by the SceneImageRepo")
        }
    }

    @VisibleForTesting
    fun sendNotification(context: Context, scene: VirtualButton) {
        val userSettings = UserPreferenceEntity.load()
        // Needs the global setting on and the scene's flag non-null and true.
        if(userSettings.isSceneNotificationEnabled && scene.showInNotification != null && scene.showInNotification) {
            AppNotificationManager.showSceneNotification(context)
        }
        // This check does not depend on the notification setting.
        if(scene.shouldShowInWidget() != null && scene.shouldShowInWidget()) {
            AppNotificationManager.updateWidget(context, false)
        }
    }

    private fun getEntity(btnHref: String): BaseDO? {
        // VirtualButton is tried first, so it wins if both match the href.
        return VirtualButton.load(btnHref) ?: Button.load(btnHref)
    }
}
