/*
 * Turns a scene into the icon name and display name shown to the user, and loads a scene from a
 * type string and href. The same sceneType strings ("SmartAway", "FavoriteButton", "Event") pick
 * the branch everywhere, so a new scene type must be added to each when block; any other type
 * falls back to the scene's own icon and name.
 */
package com.dradalor.mmw.helper

import android.content.Context

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.datastore.dao.generated.VirtualButton
import com.dradalor.mmw.decorator.FavoriteButton
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.IScene

import kotlin.jvm.JvmStatic

object SceneHelper {
    @JvmStatic
    fun getSceneIconName(scene: IScene?): String {
        if (scene == null) {
            return IconHelper.getDefaultSceneIcon().name
        }

        // The FavoriteButton cast assumes sceneType matches the real class; this path uses the
        // home screen icon, while the widget path uses widgetIcon.
        return when (scene.sceneType) {
            "SmartAway" -> IconHelper.getSystemAwayIcon().name
            "FavoriteButton" -> (scene as FavoriteButton).homeScreenIcon
            else -> scene.icon
        }
    }

    @JvmStatic
    fun getSceneName(context: Context, scene: IScene?): String {
        if (scene == null) {
            LutLog.e(LOGGER_TAG, "Scene is null, Could not retrieve its name")
            // A null scene gets a fixed placeholder name; any other scene that is not SmartAway
            // must have a non-null name, since it is asserted with !!.
            return "Scene"
        }

        return if (scene.sceneType == "SmartAway")
            context.getString(R.string.secure_away_title)
        else scene.name!!
    }

    // Loads the scene for the given type; unknown types load as a virtual button
    @JvmStatic
    fun loadScene(sceneType: String?, sceneHref: String?): IScene? {
        when(sceneType) {
            "FavoriteButton" -> {
                val favoriteButton = Button.load(sceneHref)
                // The loaded Button is wrapped so callers get it as an IScene; a missing button
                // gives null.
                return if (favoriteButton != null)
                    FavoriteButton(favoriteButton)
                else
                    null
            }
            "SmartAway" -> {
                return SystemAway.load(sceneHref)
            }
            "Event" -> {
                return Event.load(sceneHref)
            }
            else -> {
                return VirtualButton.load(sceneHref)
            }
        }
    }

    /**
     * Unlike getSceneIconName, a null icon also falls back here, e.g. a FavoriteButton with no
     * widgetIcon returns the default scene icon name.
     */
    fun getSceneWidgetIconName(scene: IScene?): String {
        var sceneIcon : String? = null

        if (scene != null) {
            sceneIcon = when (scene.sceneType) {
                "SmartAway" -> IconHelper.getSystemAwayIcon().name
                "FavoriteButton" -> (scene as FavoriteButton).widgetIcon
                else -> scene.icon
            }
        }

        return sceneIcon ?: IconHelper.getDefaultSceneIcon().name
    }
}
