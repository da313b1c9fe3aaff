/*
 * Wraps a Button as a favorite and a scene. The home-screen and widget favorites are staged in two
 * fields, seeded from the button's stored favorites, and the visibility, sort-order and icon
 * members act only on those staged objects. insert() then reconciles the staged favorites with the
 * stored ones and saves the button last. The icon setters save their staged favorite at once.
 * Enabled and active state come from the associated LED, notification members return fixed values,
 * and trigger sends a single-tap request for the button's href.
 */
package com.dradalor.mmw.decorator

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler
import com.dradalor.mmw.common.enums.LedStateEnum
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.datastore.dao.generated.Favorite
import com.dradalor.mmw.extension.resourceName
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.interfaces.IFavoritable
import com.dradalor.mmw.interfaces.IScene
import com.dradalor.uicomponents.gesture.ViewActionEnum

/**
 * A [IFavoritable] implementation for Button.
 */
class FavoriteButton(val button: Button) : IFavoritable, IScene {
    /**
     * Read once at construction, so later changes to the button's name or href are not seen here.
     */
    override var name: String? = button.resourceName()
    override var href: String? = button.href

    override fun trigger(context: Context) {
        // With a null href no request is sent.
        button.href?.let { RequestHandler().requestButtonAction(it, ViewActionEnum.SINGLE_TAP) }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var homeFavorite: Favorite? = button.appSceneFavorite

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var widgetFavorite: Favorite? = button.widgetSceneFavorite

    /**
     * Equality and hashCode both delegate to the wrapped button, so two wrappers of the same
     * button count as equal whatever their staged favorites hold.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? FavoriteButton)?.button == button
    }

    override fun hashCode(): Int = button.hashCode()

    /**
     * Home is reconciled first, then widget, and the button is saved last, after its favorite
     * links have been updated. When stored and staged are both non-null, no favorite is deleted or
     * inserted here.
     */
    override fun insert() {
        // homeFavorite holds the pending value
        button.appSceneFavorite?.let {
            // Example: showOnHomeScreen was set to false, so a stored favorite exists but the
            // staged one is null; the stored row is deleted and unlinked.
            if (homeFavorite == null) {
                it.delete()
                button.appSceneFavorite = null
            }
        } ?: run {
            // Example: showOnHomeScreen was set to true where nothing was stored; the new favorite
            // is inserted before it is linked to the button.
            if (homeFavorite != null) {
                homeFavorite!!.insert()
                button.appSceneFavorite = homeFavorite
            }
        }

        // widgetFavorite holds the pending value
        button.widgetSceneFavorite?.let {
            if (widgetFavorite == null) {
                it.delete()
                button.widgetSceneFavorite = null
            }
        } ?: run {
            if (widgetFavorite != null) {
                widgetFavorite!!.insert()
                button.widgetSceneFavorite = widgetFavorite
            }
        }
        button.insert()
    }

    /**
     * Falls back to the default scene icon when there is no home favorite.
     */
    override fun getIcon(): String = homeScreenIcon

    override fun getEnableState(): EnableStateEnum {
            // A button without an associated LED is disabled; an LED that is on or flashing enables it.
            return if (button.associatedLed == null) {
                EnableStateEnum.Disabled
            } else {
                when (button.associatedLed.state) {
                    LedStateEnum.On, LedStateEnum.NormalFlash, LedStateEnum.RapidFlash -> EnableStateEnum.Enabled
                    else -> EnableStateEnum.Disabled
                }
            }
        }

    /**
     * Writes are ignored; the enable state is only ever derived from the LED.
     */
    override fun setEnableState(@Suppress("UNUSED_PARAMETER") value: EnableStateEnum) = Unit

    /**
     * True only for an LED that is On, NormalFlash or RapidFlash.
     */
    override var isActive: Boolean
        get() = (getEnableState() == EnableStateEnum.Enabled)
        set(@Suppress("UNUSED_PARAMETER") value) = Unit

    override fun getSortOrder(): Long = homeScreenSortOrder

    override fun setSortOrder(value: Long) {
        homeScreenSortOrder = value
    }

    /**
     * Reports Long.MAX_VALUE without a home favorite, and a write is dropped in that case.
     */
    override var homeScreenSortOrder: Long
        get() = homeFavorite?.sortOrder ?: Long.MAX_VALUE
        set(value) {
            homeFavorite?.sortOrder = value
        }

    override var showOnHomeScreen: Boolean
        get() = homeFavorite != null
        set(value) {
            // A new home favorite copies the widget favorite's icon, so both places show the same
            // icon. Setting true when one already exists keeps it.
            if (value && homeFavorite == null) {
                homeFavorite = Favorite().also { it.icon = widgetFavorite?.icon }
            } else if (!value) {
                homeFavorite = null
            }
        }

    /**
     * Unlike the show flags, which wait for insert(), this setter inserts the staged favorite
     * right away.
     */
    override var homeScreenIcon: String
        get() = homeFavorite?.icon ?: IconHelper.getDefaultSceneIcon().name
        set(value) {
            homeFavorite?.icon = value
            homeFavorite?.insert()
        }

    override var showInWidget: Boolean
        get() = widgetFavorite != null
        set(value) {
            if (value && widgetFavorite == null) {
                widgetFavorite = Favorite().also { it.icon = homeFavorite?.icon }
            } else if (!value) {
                widgetFavorite = null
            }
        }

    /**
     * The getter never returns null: with no widget favorite it gives Long.MAX_VALUE.
     */
    override var widgetSortOrder: Long?
        get() = widgetFavorite?.sortOrder ?: Long.MAX_VALUE
        set(value) {
            widgetFavorite?.sortOrder = value
        }

    override var widgetIcon: String
        get() = widgetFavorite?.icon ?: IconHelper.getDefaultSceneIcon().name
        set(value) {
            widgetFavorite?.icon = value
            widgetFavorite?.insert()
        }

    /**
     * Notification members are fixed and ignore writes.
     */
    override fun getShowInNotification(): Boolean = false

    override fun setShowInNotification(@Suppress("UNUSED_PARAMETER") value: Boolean) = Unit

    override fun getNotificationSortOrder(): Long? = 0

    override fun setNotificationSortOrder(@Suppress("UNUSED_PARAMETER") value: Long?) { }
}
