/*
 * Adapts a ControlStation to IFavoritable with only a home-screen favorite. showOnHomeScreen and
 * homeScreenSortOrder act on a staged favorite seeded from deviceFavorite, and insert() reconciles
 * it with the stored one before saving the station. Icons are read through IconHelper from the
 * station and written to its first keypad device, so home and widget icons share one value. Widget
 * and active members return fixed values and ignore writes.
 */
package com.dradalor.mmw.decorator

import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.Favorite
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.interfaces.IFavoritable

class FavoriteControlStation(val controlStation: ControlStation) : IFavoritable {
    override var name: String? = controlStation.name
    override var href: String? = controlStation.href

    private var homeFavorite: Favorite? = controlStation.deviceFavorite

    /**
     * With no keypad devices the write is skipped. Otherwise the device is saved at once,
     * independent of insert().
     */
    private fun setIcon(value: String) {
        controlStation.keypadDevices.firstOrNull()?.run {
            icon = value
            insert()
        }
    }

    /**
     * The getter derives the icon from the station through IconHelper and does not read a field
     * held here.
     */
    override var homeScreenIcon: String
        get() {
            val iconEnum = IconHelper.getIconEnum(controlStation)
            return iconEnum.name
        }
        set(value) {
            setIcon(value)
        }

    /**
     * Long.MAX_VALUE without a favorite, and a write is dropped in that case.
     */
    override var homeScreenSortOrder: Long
        get() = homeFavorite?.sortOrder ?: Long.MAX_VALUE
        set(value) {
            homeFavorite?.sortOrder = value
        }

    override var showOnHomeScreen: Boolean
        get() = homeFavorite != null
        set(value) {
            // Setting true when a favorite is already staged keeps it.
            if (value && homeFavorite == null) {
                homeFavorite = Favorite()
            } else if (!value) {
                homeFavorite = null
            }
        }

    override var widgetIcon: String
        get() = homeScreenIcon
        set(value) {
            setIcon(value)
        }

    /**
     * Fixed values; the station is never shown in the widget.
     */
    override var widgetSortOrder: Long?
        get() = 0
        set(@Suppress("UNUSED_PARAMETER") value) = Unit

    override var showInWidget: Boolean
        get() = false
        set(@Suppress("UNUSED_PARAMETER") value) = Unit

    override var isActive: Boolean
        get() = false
        set(@Suppress("UNUSED_PARAMETER") value) = Unit

    /**
     * A stored favorite is deleted and unlinked once the staged one is cleared, and a newly staged
     * one is inserted and then linked. The station is saved last.
     */
    override fun insert() {
        // Upd homeFavorite value
        controlStation.deviceFavorite?.let {
            if (homeFavorite == null) {
                it.delete()
                controlStation.deviceFavorite = null
            }
        } ?: run {
            if (homeFavorite != null) {
                homeFavorite!!.insert()
                controlStation.deviceFavorite = homeFavorite
            }
        }
        controlStation.insert()
    }
}
