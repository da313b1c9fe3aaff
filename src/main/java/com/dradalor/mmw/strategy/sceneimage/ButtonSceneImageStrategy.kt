package com.dradalor.mmw.strategy.sceneimage

import android.content.Context
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

/**
 * Strategy class to handle setting scene tile image for buttons. This class handles setting app scene favorite icons.
 */
class ButtonSceneImageStrategy(val scene: Button) : ISceneImageStrategy {
    /**
     * Fetches current scene tile image.
     */
    override fun getIcon(): DomainObjectIcon {
        // An icon name that IconHelper cannot map falls back to the default scene icon, so this
        // never returns null.
        return IconHelper.safeValueOf(scene.appSceneFavorite.icon) ?: IconHelper.getDefaultSceneIcon()
    }

    /**
     * Saves updated icon to datastore.
     */
    override fun saveIcon(context: Context, icon: DomainObjectIcon) {
        // The icon is stored by enum name on the app scene favorite, then insert() persists the
        // button.
        scene.appSceneFavorite.icon = icon.name
        scene.insert()
    }
}
