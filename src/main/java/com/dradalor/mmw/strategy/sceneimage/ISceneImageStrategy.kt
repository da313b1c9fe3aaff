package com.dradalor.mmw.strategy.sceneimage

import android.content.Context
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

/**
 * Strategy interface for scene tile image.
 */
interface ISceneImageStrategy {
    /**
     * Returns domain object icon.
     */
    fun getIcon(): DomainObjectIcon
    /**
     * Saves domain object icon.
     */
    fun saveIcon(context: Context, icon: DomainObjectIcon)
}
