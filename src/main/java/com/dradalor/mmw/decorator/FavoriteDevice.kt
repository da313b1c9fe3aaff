/*
 * Adapts a Device to IFavoritable with only a home-screen favorite. The favorite is staged in a
 * field seeded from deviceFavorite, and insert() reconciles it with the stored one before saving
 * the device. Icons live on the device itself and are saved immediately when set. Home and widget
 * icons share one value. Widget and active members are fixed.
 */
package com.dradalor.mmw.decorator

import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Favorite
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.interfaces.IFavoritable

class FavoriteDevice(val device: Device) : IFavoritable {
    override var name: String? = device.name
    override var href: String? = device.href
    private var favorite: Favorite? = device.deviceFavorite

    /**
     * Saves the device at once, so an icon change persists even if insert() is never called.
     */
    private fun setIcon(value: String) {
        device.icon = value
        device.insert()
    }

    /**
     * The value is derived by IconHelper from the device; both icon getters return it.
     */
    override var homeScreenIcon: String
        get() {
            val iconEnum = IconHelper.getIconEnum(device)
            return iconEnum!!.name
        }
        set(value) {
            setIcon(value)
        }

    /**
     * Long.MAX_VALUE without a favorite, and a write is dropped in that case.
     */
    override var homeScreenSortOrder: Long
        get() = favorite?.sortOrder ?: Long.MAX_VALUE
        set(value) {
            favorite?.sortOrder = value
        }

    override var showOnHomeScreen: Boolean
        get() = favorite != null
        set(value) {
            // Setting true when a favorite is already staged keeps it, along with its sort order.
            if (value && favorite == null) {
                favorite = Favorite()
            } else if (!value) {
                favorite = null
            }
        }

    override var widgetIcon: String
        get() = homeScreenIcon
        set(value) {
            setIcon(value)
        }

    /**
     * Fixed values; writes are ignored.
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
     * Deletes and unlinks a stored favorite once the staged one is null, or inserts and links a
     * newly staged one. The device is saved last, after its link changes.
     */
    override fun insert() {
        // Upd favorite value
        device.deviceFavorite?.let {
            if (favorite == null) {
                it.delete()
                device.deviceFavorite = null
            }
        } ?: run {
            if (favorite != null) {
                favorite!!.insert()
                device.deviceFavorite = favorite
            }
        }
        device.insert()
    }
}
