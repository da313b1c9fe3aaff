/*
 * Reads and writes a virtual button's scene tile icon, falling back to IconHelper's default scene
 * icon when the stored name does not resolve through safeValueOf. Saving writes the icon's enum
 * name, persists the button, then asks AppNotificationManager to refresh the scene notification
 * and the widget.
 */
package com.dradalor.mmw.strategy.sceneimage

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity
import com.dradalor.mmw.datastore.dao.generated.VirtualButton
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

/**
 * Strategy class to handle setting scene tile image for virtual buttons.
 */
class VirtualButtonSceneImageStrategy(val scene: VirtualButton) : ISceneImageStrategy {
    /**
     * Fetches current scene tile image.
     */
    override fun getIcon(): DomainObjectIcon {
        return IconHelper.safeValueOf(scene.icon) ?: IconHelper.getDefaultSceneIcon()
    }

    /**
     * Saves updated icon to datastore.
     */
    override fun saveIcon(context: Context, icon: DomainObjectIcon) {
        // The enum name is stored so that getIcon can map it back through safeValueOf.
        scene.icon = icon.name
        scene.insert()
        sendNotification(context, scene)
    }

    @VisibleForTesting
    fun sendNotification(context: Context, scene: VirtualButton) {
        // Both checks must pass, and the null check comes first, so a null showInNotification
        // skips the notification.
        if (UserPreferenceEntity.load().isSceneNotificationEnabled && scene.showInNotification != null && scene.showInNotification) {
            AppNotificationManager.showSceneNotification(context)
        }
        if (scene.shouldShowInWidget() != null && scene.shouldShowInWidget()) {
            AppNotificationManager.updateWidget(context, false)
        }
    }
}
